/*
 * Base fragment that forwards every backend answer unchanged to onHttpResult, which subclasses
 * override. Clicks do nothing unless overridden. Toasts use the hosting activity, and settings
 * come from the shared PrefUtil instance.
 */
package com.xmq.mode.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.pack.oem.courier.label.PrefUtil;
import com.pack.oem.courier.listener.RequestListener;
import com.xmq.mode.bean.JsonResponse;

/** A page of the app: clicks, backend answers (handed on to onHttpResult), toasts and settings. */
public class BaseFragment extends Fragment implements View.OnClickListener, RequestListener {

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRequestResult(int requestCode, JsonResponse response, boolean success) {
		onHttpResult(requestCode, response, success);
	}

	public void onHttpResult(int requestCode, JsonResponse response, boolean success) {
	}

	public void showToast(String text) {
		// Call only while attached; getActivity() returns null otherwise.
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int textRes) {
		showToast(getString(textRes));
	}

	public PrefUtil getPrefs() {
		return PrefUtil.getInstance();
	}
}
