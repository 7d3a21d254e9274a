package com.pack.oem.courier.base;

import android.content.pm.ActivityInfo;

import com.xmq.mode.activity.CompontUtilActivity;

/**
 * A page made of fragments (TabManager). After setContentView a page calls initBase, initHeader and
 * initContent, in that order; a page with a header or content of its own overrides those two.
 */
public class PackFragmentActivity extends CompontUtilActivity {

	/** The app's pages stand upright. */
	protected void initBase() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void initHeader() {
	}

	protected void initContent() {
	}
}
