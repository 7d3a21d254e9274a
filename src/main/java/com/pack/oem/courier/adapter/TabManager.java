/*
 * Switches between tab fragments in one container by hiding the current one and then showing or
 * adding the chosen one. Each fragment is added only once and keeps its views after that. The
 * constructor shows tab 0, so the list must not be empty.
 */
package com.pack.oem.courier.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.xmq.mode.fragment.BaseFragment;

import java.util.ArrayList;

/** Shows one of the tab fragments at a time in the container. */
public class TabManager {
	private final Activity activity;
	private final ArrayList<BaseFragment> fragments;
	private final int containerId;
	/**
	 * Stays -1 until the first tab is shown; getCurrentFragment returns null only in that state.
	 */
	private int current = -1;

	public TabManager(Activity activity, ArrayList<BaseFragment> fragments, int containerId) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		showTab(0);
	}

	public Fragment getCurrentFragment() {
		return current < 0 ? null : fragments.get(current);
	}

	public void showTab(int index) {
		// Choosing the tab already shown does nothing, so no empty transaction is committed.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments.get(current));
		}
		BaseFragment fragment = fragments.get(index);
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(containerId, fragment);
		}
		transaction.commit();
		// Runs the transaction at once, so isAdded is already true on the next switch and the
		// fragment is shown rather than added twice.
		activity.getFragmentManager().executePendingTransactions();
		current = index;
	}
}
