/*
 * Each showTip builds and shows a new alert from the stored Context, with a fixed message and one
 * button that only closes it.
 */
package com.pack.oem.courier.views;

import android.app.AlertDialog;
import android.content.Context;

/** Tells the courier that the payment was dropped. */
public class TipDialog {
	private final Context context;

	public TipDialog(Context context) {
		this.context = context;
	}

	public void showTip() {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("运单信息已修改,本次支付已取消,请重新选择支付方式")
				.setPositiveButton("确定", null).show();
	}
}
