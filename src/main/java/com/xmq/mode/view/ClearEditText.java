package com.xmq.mode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field; a long press clears it. */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(android.view.View v) {
				setText("");
				return true;
			}
		});
	}
}
