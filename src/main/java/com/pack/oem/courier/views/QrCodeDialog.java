package com.pack.oem.courier.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pack.oem.courier.R;

/**
 * 微信扫码支付: a text (the waybill number or the amount) over the QR code; weixin_sure (paid, ask
 * the status) and weixin_cancel close it and go to the listener.
 */
public class QrCodeDialog extends Dialog implements View.OnClickListener {
	private final View.OnClickListener listener;

	public QrCodeDialog(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
		setCancelable(false);
	}

	public void showQrCode(String text, Bitmap qrCode) {
		LinearLayout column = DialogViews.column(getContext());
		DialogViews.text(column, "微信扫码支付  " + text);
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(qrCode);
		column.addView(image);
		DialogViews.button(column, R.id.weixin_sure, "已支付", this);
		DialogViews.button(column, R.id.weixin_cancel, "取消支付", this);
		setContentView(column);
		show();
	}

	public void show(String money, Bitmap qrCode) {
		showQrCode(money + "元", qrCode);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		listener.onClick(v);
	}
}
