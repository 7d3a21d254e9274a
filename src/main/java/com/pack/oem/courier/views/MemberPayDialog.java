/*
 * Shows the postage and insurance fee from the constructor above phone and password fields.
 * Confirm refuses an empty field with a toast and leaves the dialog open; otherwise it closes the
 * dialog, then passes both values to the listener given to showDialog.
 */
package com.pack.oem.courier.views;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/** 会员支付: asks the member's phone and password. */
public class MemberPayDialog extends Dialog {
	private final String postage, poundtage;

	public interface OnMemberPayListener {
		void onMemberPay(String phone, String pwd);
	}

	public MemberPayDialog(Context context, String postage, String poundtage) {
		super(context);
		this.postage = postage;
		this.poundtage = poundtage;
	}

	public void showDialog(final OnMemberPayListener listener) {
		LinearLayout column = DialogViews.column(getContext());
		DialogViews.text(column, "会员支付  运费:" + postage + "  保价费:" + poundtage);
		final EditText phone = DialogViews.edit(column, "会员手机号", InputType.TYPE_CLASS_PHONE);
		final EditText pwd = DialogViews.edit(column, "会员密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		DialogViews.button(column, View.NO_ID, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is trimmed for the check and for the result, the password is not, so a
				// password of only spaces passes and is handed on as typed.
				if (phone.getText().toString().trim().isEmpty() || pwd.getText().toString().isEmpty()) {
					Toast.makeText(getContext(), "请输入会员手机号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Closed before the listener runs, so the listener sees no open member dialog.
				dismiss();
				listener.onMemberPay(phone.getText().toString().trim(), pwd.getText().toString());
			}
		});
		setContentView(column);
		show();
	}
}
