package com.pack.oem.courier.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pack.oem.courier.R;

/** The outcome of a batch WeChat payment; after a failure, again shows the code and other pays cash. */
public class WeixinPayDialog extends Dialog {
	private final View.OnClickListener listener;

	public WeixinPayDialog(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
		setCancelable(false);
	}

	public void showSuccess() {
		LinearLayout column = DialogViews.column(getContext());
		DialogViews.text(column, "微信支付成功");
		setContentView(column);
		show();
	}

	public void showFailure() {
		LinearLayout column = DialogViews.column(getContext());
		DialogViews.text(column, "微信支付未完成");
		DialogViews.button(column, R.id.again, "继续微信支付", listener);
		DialogViews.button(column, R.id.other, "改用现金支付", listener);
		setContentView(column);
		show();
	}
}
