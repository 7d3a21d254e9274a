package com.pack.oem.courier.fragment;

import android.view.KeyEvent;

import com.xmq.mode.fragment.BaseFragment;

/** The tools tab: the main screen hands it the keys pressed. */
public abstract class ToolsFragment extends BaseFragment {

	/** True when the key opened something. */
	public abstract boolean handleKeyEvent(int keyCode, KeyEvent event);
}
