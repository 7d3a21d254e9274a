package com.pack.oem.courier.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pack.oem.courier.app.CompontApplication;
import com.xmq.mode.fragment.BaseFragment;

/** 个人中心: the courier's name and the money collected; needRefresh makes it read them again. */
public class UserCentetFragment extends BaseFragment {
	public static boolean needRefresh;
	private TextView infoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		infoView = new TextView(getActivity());
		infoView.setPadding(32, 32, 32, 32);
		showCourier();
		return infoView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && needRefresh) {
			needRefresh = false;
			showCourier();
		}
	}

	private void showCourier() {
		infoView.setText("快递员: " + CompontApplication.courier.realName + "\n今日收款: " + CompontApplication.courier.sumMoney + "元");
	}

	/** The page has no numbered entries, so no key opens anything. */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}
