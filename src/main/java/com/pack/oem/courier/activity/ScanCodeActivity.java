/*
 * Gets one waybill number, either from the camera scanner of the base class or typed into the
 * handle field, and hands it back to the caller as the result before closing. The scan callback
 * and the send button both end in returnNumber, so whichever comes first ends the page. The back
 * button closes without setting a result.
 */
package com.pack.oem.courier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.Result;
import com.pack.oem.courier.R;
import com.zfj.courier.base.BaseScanCodeActivity;

/** 扫描运单号: returns the first code read, or the number typed, as "yogapay_data". */
public class ScanCodeActivity extends BaseScanCodeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tvTitle)).setText("扫描运单号");
		findViewById(R.id.handle_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.ibLeft).setOnClickListener(this);
		findViewById(R.id.handle_send).setOnClickListener(this);
		// The bottom bar and button are hidden, so only a scan, the send button or back ends this
		// page.
		findViewById(R.id.bottom).setVisibility(View.GONE);
		findViewById(R.id.bottom_btn).setVisibility(View.GONE);
	}

	@Override
	public void onScanResult(Result result, Bundle bundle) {
		returnNumber(result.getText());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.handle_send) {
			String number = ((EditText) findViewById(R.id.number_input_edit_handle)).getText().toString().trim();
			// The text is trimmed first, so a field holding only spaces counts as empty and shows
			// the prompt instead of returning.
			if (number.isEmpty()) {
				showToast("请输入运单号");
			} else {
				returnNumber(number);
			}
		} else if (v.getId() == R.id.ibLeft) {
			finishActivity();
		}
	}

	private void returnNumber(String number) {
		// The caller reads the number under yogapay_data; the waybill form's SCAN_REQUEST handler
		// is one such reader.
		setResult(RESULT_OK, new Intent().putExtra("yogapay_data", number));
		finishActivity();
	}
}
