/*
 * build() must come first: it creates the builder that setCancelable, setTitle and setItems write
 * to, and calling them earlier throws a NullPointerException. The outside-touch setting is kept in
 * a field because it is applied to the created dialog in show().
 */
package com.pack.oem.courier.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Picks one item of a list; the setters chain after build(), then show(). */
public class ListPickerDialog {
	private final Context context;
	private final OnItemSelectListener listener;
	private AlertDialog.Builder builder;
	/**
	 * False unless set; read only when show() creates the dialog.
	 */
	private boolean canceledOnTouchOutside;

	public interface OnItemSelectListener {
		void onItemSelected(int position);
	}

	public ListPickerDialog(Context context, OnItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Calling build() again drops the earlier title, items and cancelable setting, but keeps
	 * canceledOnTouchOutside.
	 */
	public ListPickerDialog build() {
		builder = new AlertDialog.Builder(context);
		return this;
	}

	public ListPickerDialog setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public ListPickerDialog setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		return this;
	}

	public ListPickerDialog setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ListPickerDialog setItems(String[] items) {
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into the array given to setItems; the builder's list closes
				// the dialog on the tap.
				listener.onItemSelected(which);
			}
		});
		return this;
	}

	public void show() {
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}
}
