package com.pack.oem.courier.fragment;

import com.xmq.mode.fragment.BaseFragment;

/** The list of 全部 orders; needRefresh makes it reload when it shows next. */
public class ExpressAllListFragment extends BaseFragment {
	public static boolean needRefresh;
}
