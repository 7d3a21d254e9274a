/*
 * Lists one button per entry of PayType.ALL in that order, each labelled with its name; a tap
 * closes the dialog and passes that PayType to the listener. A null waybill number leaves only the
 * header text.
 */
package com.pack.oem.courier.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pack.oem.courier.bean.PayType;

/** 选择支付方式: one button per pay type. */
public class PayCodeDialog extends Dialog {

	public interface OnPayTypeListener {
		void onPayTypeSelected(PayType type);
	}

	public PayCodeDialog(Context context, boolean cancelable) {
		super(context);
		// When cancelable, back closes the dialog without a choice and the listener is never
		// called.
		setCancelable(cancelable);
	}

	public void showPayTypes(String waybillNo, final OnPayTypeListener listener) {
		LinearLayout column = DialogViews.column(getContext());
		DialogViews.text(column, "选择支付方式  " + (waybillNo == null ? "" : waybillNo));
		for (final PayType type : PayType.ALL) {
			DialogViews.button(column, View.NO_ID, type.name, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onPayTypeSelected(type);
				}
			});
		}
		setContentView(column);
		show();
	}
}
