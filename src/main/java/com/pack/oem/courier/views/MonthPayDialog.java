/*
 * Asks a monthly account number, prefilled from the "monthNo" setting, or empty when none is
 * stored. Confirm trims the text and refuses an empty one with a toast; otherwise it closes the
 * dialog and hands the number to the listener. This dialog only reads "monthNo" and writes nothing
 * back.
 */
package com.pack.oem.courier.views;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pack.oem.courier.label.PrefUtil;

/** 月结支付: asks the monthly account, offering the one used last ("monthNo"). */
public class MonthPayDialog extends Dialog {

	public interface OnMonthPayListener {
		void onMonthAccount(String accountMonth);
	}

	public MonthPayDialog(Context context) {
		super(context);
	}

	public void showDialog(final OnMonthPayListener listener) {
		LinearLayout column = DialogViews.column(getContext());
		DialogViews.text(column, "月结支付");
		final EditText account = DialogViews.edit(column, "月结账号", InputType.TYPE_CLASS_TEXT);
		// Read anew on each showDialog call, so a value stored since the last call shows up.
		account.setText(PrefUtil.getInstance().getString(getContext(), "monthNo", ""));
		DialogViews.button(column, View.NO_ID, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String accountNo = account.getText().toString().trim();
				if (accountNo.isEmpty()) {
					Toast.makeText(getContext(), "请输入月结账号", Toast.LENGTH_SHORT).show();
					return;
				}
				dismiss();
				listener.onMonthAccount(accountNo);
			}
		});
		setContentView(column);
		show();
	}
}
