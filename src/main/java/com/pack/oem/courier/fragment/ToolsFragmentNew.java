package com.pack.oem.courier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pack.oem.courier.activity.SearchOrderActivity;
import com.pack.oem.courier.activity.SendScanActivity;

import storemanager.activity.FenJianOrderActivity;

/** 工具: the numbered tool screens; a tap or the digit key opens one. */
public class ToolsFragmentNew extends ToolsFragment implements AdapterView.OnItemClickListener {
	private static final String[] NAMES = { "1. 扫描派件", "2. 分拣", "3. 运单查询" };
	private static final Class<?>[] TOOLS = { SendScanActivity.class, FenJianOrderActivity.class, SearchOrderActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, NAMES));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), TOOLS[position]));
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		int index = keyCode - KeyEvent.KEYCODE_1;
		if (index < 0 || index >= TOOLS.length) {
			return false;
		}
		startActivity(new Intent(getActivity(), TOOLS[index]));
		return true;
	}
}
