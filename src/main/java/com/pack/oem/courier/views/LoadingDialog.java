/*
 * Each showConfirm builds new content: the title and message, then a cancel button that only
 * dismisses, and a confirm button with id dialog_show_sure wired to the constructor's listener.
 */
package com.pack.oem.courier.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.pack.oem.courier.R;

/** A confirmation: cancel closes it, the confirm button (dialog_show_sure) goes to the listener. */
public class LoadingDialog extends Dialog {
	private final View.OnClickListener listener;

	public LoadingDialog(Activity activity, int theme, View.OnClickListener listener) {
		super(activity, theme);
		this.listener = listener;
	}

	public void showConfirm(String title, String message, String cancel, String ok) {
		LinearLayout column = DialogViews.column(getContext());
		DialogViews.text(column, title);
		DialogViews.text(column, message);
		DialogViews.button(column, View.NO_ID, cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// This button does not close the dialog itself, so the listener must dismiss it; the id
		// lets a listener shared with other views recognise it.
		DialogViews.button(column, R.id.dialog_show_sure, ok, listener);
		setContentView(column);
		show();
	}
}
