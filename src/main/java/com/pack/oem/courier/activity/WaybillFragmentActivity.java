package com.pack.oem.courier.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pack.oem.courier.R;
import com.pack.oem.courier.base.BaseWaybillViewFragment;
import com.pack.oem.courier.fragment.WaybillRecvFragment;
import com.xmq.mode.activity.CompontUtilActivity;

/** 运单: shows the pickup form of the order in its extras (waybill_center), or another page of it. */
public class WaybillFragmentActivity extends CompontUtilActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout center = new FrameLayout(this);
		center.setId(R.id.waybill_center);
		setContentView(center);
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			replace(R.id.waybill_center, WaybillRecvFragment.class, extras == null ? new Bundle() : extras);
		}
	}

	/** Shows a new fragment of the class in the container; back comes to the one shown before. */
	public void replace(int containerId, Class<? extends Fragment> fragmentClass, Bundle args) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (getFragmentManager().findFragmentById(containerId) != null) {
			transaction.addToBackStack(null);
		}
		transaction.replace(containerId, Fragment.instantiate(this, fragmentClass.getName(), args)).commit();
		getFragmentManager().executePendingTransactions();
	}

	public void back() {
		finish();
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getFragmentManager().findFragmentById(R.id.waybill_center);
		if (fragment instanceof BaseWaybillViewFragment && ((BaseWaybillViewFragment) fragment).handleBack()) {
			return;
		}
		super.onBackPressed();
	}
}
