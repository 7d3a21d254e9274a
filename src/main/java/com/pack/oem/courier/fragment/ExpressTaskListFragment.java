package com.pack.oem.courier.fragment;

/** 任务: the open tasks a courier may take (shown when CompontApplication.isRoom). */
public class ExpressTaskListFragment extends MyTaskFragment {
	public static boolean needRefresh;

	public ExpressTaskListFragment() {
		taskType = "open";
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && needRefresh) {
			needRefresh = false;
			refresh();
		}
	}
}
