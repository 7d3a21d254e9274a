package com.xmq.mode.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class DialogUtil {

	public interface Callback {
		void onFinish();
	}

	/**
	 * Shows "操作成功" for a second, then closes it and calls back. Safe from any thread: the
	 * dialog is shown on the main thread.
	 */
	public static void showSuccess(final Activity activity, final Callback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("操作成功").show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						callback.onFinish();
					}
				}, 1000);
			}
		});
	}
}
