package com.xmq.mode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pack.oem.courier.label.PrefUtil;
import com.pack.oem.courier.listener.RequestListener;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.listener.ExitListener;

/**
 * The app's base activity: clicks, backend answers, toasts, dialogs, settings, opening and closing
 * pages. The helpers that the screens call under several names all lead to one of these.
 */
public class CompontUtilActivity extends Activity implements View.OnClickListener, RequestListener {

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRequestResult(int requestCode, JsonResponse response, boolean success) {
	}

	public Context getContext() {
		return this;
	}

	public Context getContextCompat() {
		return this;
	}

	public Activity getActivity() {
		return this;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int textRes) {
		showToast(getString(textRes));
	}

	public String getResString(int res) {
		return getString(res);
	}

	public String getServerUrl(int res) {
		return getString(res);
	}

	public PrefUtil getPrefs() {
		return PrefUtil.getInstance();
	}

	public PrefUtil getSharedPrefs() {
		return getPrefs();
	}

	public PrefUtil getSettings() {
		return getPrefs();
	}

	public PrefUtil getSharedConfig() {
		return getPrefs();
	}

	public void finishActivity() {
		finish();
	}

	public void closePage() {
		finishActivity();
	}

	public void goBack() {
		finishActivity();
	}

	public void openActivity(Intent intent) {
		startActivity(intent);
	}

	public void openActivity(Context context, Class<?> activity) {
		openActivity(new Intent(context, activity));
	}

	public void openActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/** An alert with one button; listener may be null. */
	public void showDialog(int titleRes, String message, int buttonRes, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setTitle(titleRes).setMessage(message).setPositiveButton(buttonRes, listener).show();
	}

	/** Closes every page of the app, then tells listener, if any. */
	public void exitApp(ExitListener listener) {
		finishAffinity();
		if (listener != null) {
			listener.onExit();
		}
	}
}
