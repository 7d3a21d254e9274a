package com.pack.oem.courier.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pack.oem.courier.bean.SpExpress;

import java.util.ArrayList;

/** Rows of an order search: number, status and addresses (mode 1, the only one). */
public class SpExpressAdapter extends ArrayAdapter<SpExpress> {
	public SpExpressAdapter(Context context, ArrayList<SpExpress> items, int mode) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
