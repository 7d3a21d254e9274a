package com.pack.oem.courier.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pack.oem.courier.bean.EmpCardBank;

import java.util.ArrayList;

/** Rows of 银行, each as its text. */
public class CardBankAdapter extends ArrayAdapter<EmpCardBank> {

	public CardBankAdapter(Context context, ArrayList<EmpCardBank> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	/** Shows banks instead of the rows shown so far. */
	public void setData(ArrayList<EmpCardBank> banks) {
		clear();
		addAll(banks);
	}
}
