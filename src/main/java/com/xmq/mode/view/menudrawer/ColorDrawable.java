package com.xmq.mode.view.menudrawer;

/** A solid colour, as a popup's background. */
public class ColorDrawable extends android.graphics.drawable.ColorDrawable {

	public ColorDrawable(int color) {
		super(color);
	}
}
