/*
 * Adds no behaviour to EditText; the constructor only passes the layout's context and attributes
 * on.
 */
package com.xmq.mode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The goods screen's receipt-number field. */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
