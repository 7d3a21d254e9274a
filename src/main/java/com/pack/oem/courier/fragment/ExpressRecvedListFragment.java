package com.pack.oem.courier.fragment;

import com.xmq.mode.fragment.BaseFragment;

/** The list of 已收件 orders; needRefresh makes it reload when it shows next. */
public class ExpressRecvedListFragment extends BaseFragment {
	public static boolean needRefresh;
}
