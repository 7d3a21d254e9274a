/*
 * Lists scanned delivery orders in the platform's one-line row layout, each row showing the item's
 * toString text; the caller owns the list.
 */
package com.pack.oem.courier.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pack.oem.courier.bean.SendScanEntity;

import java.util.List;

/** Rows of 扫描派件的运单, each as its text. */
public class ScanEntityAdapter extends ArrayAdapter<SendScanEntity> {

	public ScanEntityAdapter(Context context, List<SendScanEntity> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
