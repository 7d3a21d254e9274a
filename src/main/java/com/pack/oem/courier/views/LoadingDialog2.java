package com.pack.oem.courier.views;

import android.app.Dialog;
import android.content.Context;

/** The sorting screen's result dialog, closed by its ok_button. */
public class LoadingDialog2 extends Dialog {

	public LoadingDialog2(Context context) {
		super(context);
	}
}
