/*
 * Lists batch-pickup orders in the platform's one-line row layout, each row showing the item's
 * toString text; the caller owns the list.
 */
package com.pack.oem.courier.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pack.oem.courier.bean.BatchOrderEntity;

import java.util.List;

/** Rows of 批量收件的运单, each as its text. */
public class OrderListAdapter extends ArrayAdapter<BatchOrderEntity> {

	public OrderListAdapter(Context context, List<BatchOrderEntity> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
