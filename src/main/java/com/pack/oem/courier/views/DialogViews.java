/*
 * Builds the plain pieces the dialogs are made of: a padded vertical column, plus text, edit and
 * button views created with the parent's context and appended to it. The order of the calls is
 * therefore the top-to-bottom order on screen, and each helper returns the new view for further
 * setup.
 */
package com.pack.oem.courier.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The plain views the app's small dialogs are made of. */
public class DialogViews {

	public static LinearLayout column(Context context) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Padding values here are raw pixels, while setTextSize below is in sp.
		column.setPadding(32, 32, 32, 32);
		return column;
	}

	public static TextView text(LinearLayout parent, String text) {
		TextView view = new TextView(parent.getContext());
		view.setText(text);
		view.setTextSize(16);
		view.setPadding(0, 8, 0, 8);
		parent.addView(view);
		return view;
	}

	public static EditText edit(LinearLayout parent, String hint, int inputType) {
		EditText edit = new EditText(parent.getContext());
		edit.setHint(hint);
		edit.setInputType(inputType);
		parent.addView(edit);
		return edit;
	}

	/**
	 * id may be View.NO_ID; a given id lets one shared listener tell buttons apart by getId().
	 */
	public static Button button(LinearLayout parent, int id, String text, View.OnClickListener listener) {
		Button button = new Button(parent.getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		parent.addView(button);
		return button;
	}
}
