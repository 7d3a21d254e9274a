/*
 * Collects a list of sub-order numbers. It seeds the list from the content extra, appends each
 * scanned or typed number not already present, and returns the whole list joined with commas when
 * the bottom button is pressed. The list and the adapter share one ArrayList, so addNumber only
 * has to notify the adapter after appending. After each scan the scanner is restarted after a
 * delay, so more codes can be read on the same visit.
 */
package com.pack.oem.courier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.pack.oem.courier.R;
import com.zfj.courier.base.BaseScanCodeActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 扫描子单号: starts from the sub-order numbers in "content" (comma or line separated), adds each
 * code read or typed once, and returns them all, comma separated, as "data".
 */
public class SubNumberScanActivity extends BaseScanCodeActivity {
	/**
	 * Backing list of the list view; the adapter holds this same instance.
	 */
	private final ArrayList<String> numbers = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tvTitle)).setText("扫描子单号");
		String content = getIntent().getStringExtra("content");
		// Newlines become commas before splitting, so "A\nB,C" gives A, B, C. A null extra acts as
		// an empty string, and blank pieces are dropped, so ",,\n" seeds nothing.
		for (String number : Arrays.asList((content == null ? "" : content).replace("\n", ",").split(","))) {
			if (!number.trim().isEmpty()) {
				numbers.add(number.trim());
			}
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers);
		((ListView) findViewById(R.id.number_list)).setAdapter(adapter);
		findViewById(R.id.handle_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.handle_send).setOnClickListener(this);
		findViewById(R.id.ibLeft).setOnClickListener(this);
		findViewById(R.id.bottom_btn).setOnClickListener(this);
	}

	@Override
	public void onScanResult(Result result, Bundle bundle) {
		addNumber(result.getText());
		// Scanning resumes after 1000 ms, so several codes can be read one after another.
		restartScanDelayed(1000);
	}

	private void addNumber(String number) {
		// This is an exact, case-sensitive match on the string. A repeat only shows a toast and
		// leaves the list unchanged.
		if (numbers.contains(number)) {
			showToast("子单号重复");
		} else {
			numbers.add(number);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.handle_send) {
			EditText input = (EditText) findViewById(R.id.number_input_edit_handle);
			String number = input.getText().toString().trim();
			if (!number.isEmpty()) {
				addNumber(number);
				// The field is cleared even when the number was a repeat, ready for the next
				// entry.
				input.setText("");
			}
		} else if (id == R.id.bottom_btn) {
			// The numbers are joined in list order; an empty list returns an empty string, not a
			// missing extra.
			setResult(RESULT_OK, new Intent().putExtra("data", String.join(",", numbers)));
			finishActivity();
		} else if (id == R.id.ibLeft) {
			finishActivity();
		}
	}
}
