/*
 * A TextView built from layout XML, since the attrs constructor is the only one, with one helper
 * that puts a drawable on the left.
 */
package com.pack.oem.courier.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text with an icon on its left. */
public class TextViewPlus extends TextView {

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sized to the drawable's intrinsic bounds; this also clears any top, right and bottom icons,
	 * and null removes the left one.
	 */
	public void setDrawableLeft(Drawable drawable) {
		setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}
}
