package com.pack.oem.courier.label;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.listener.RequestListener;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.Logger;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST to the backend on a worker thread. The wait text shows while it runs; the answer reaches
 * the listener's onRequestResult on the main thread under the request code, successful when its
 * respCode is "0000". On failure the fail text is shown, with the backend's message when it
 * answered; with no answer the listener gets a failure carrying the fail text. Any thread may
 * build and send one.
 */
public class HttpTask {
	private final Object host;
	private final RequestListener listener;
	private final int waitRes, failRes;
	private int requestCode;
	private final boolean showLoading;
	private ProgressDialog waitDialog;

	/** host is the Activity or Fragment that shows the wait text. */
	public HttpTask(Object host, RequestListener listener, int waitRes, int failRes, int requestCode) {
		this(host, listener, waitRes, failRes, requestCode, true);
	}

	public HttpTask(Object host, RequestListener listener, int waitRes, int failRes, int requestCode, boolean showLoading) {
		this.host = host;
		this.listener = listener;
		this.waitRes = waitRes;
		this.failRes = failRes;
		this.requestCode = requestCode;
		this.showLoading = showLoading;
	}

	public void post(final String url, final RequestParams params) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				Activity activity = activity();
				if (showLoading && activity != null && !activity.isFinishing()) {
					waitDialog = ProgressDialog.show(activity, null, activity.getString(waitRes), true, false);
				}
			}
		});
		new Thread() {
			@Override
			public void run() {
				final JsonResponse response = request(url, params);
				main.post(new Runnable() {
					@Override
					public void run() {
						deliver(response);
					}
				});
			}
		}.start();
	}

	public void send(String url, RequestParams params) {
		post(url, params);
	}

	public void execute(String url, RequestParams params) {
		post(url, params);
	}

	public void sendRequest(String url, RequestParams params, int requestCode) {
		this.requestCode = requestCode;
		post(url, params);
	}

	private Activity activity() {
		return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
	}

	private void deliver(JsonResponse response) {
		Activity activity = activity();
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		String failText = activity == null ? "" : activity.getString(failRes);
		if (response == null) {
			response = JsonResponse.failure(failText);
		} else if (!response.isSuccess()) {
			failText += ": " + response.getMessage();
		}
		if (!response.isSuccess() && activity != null) {
			Toast.makeText(activity, failText, Toast.LENGTH_SHORT).show();
		}
		listener.onRequestResult(requestCode, response, response.isSuccess());
	}

	/** Posts params (none when null) to url and waits for the answer; null when none came. */
	public static JsonResponse request(String url, RequestParams params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out;
			if (params != null) {
				HttpEntity entity = params.getEntity();
				connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
				out = connection.getOutputStream();
				entity.writeTo(out);
			} else {
				out = connection.getOutputStream();
			}
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			}
			String text = body.toString("UTF-8");
			Logger.d(url + " -> " + text);
			return JsonResponse.parse(text);
		} catch (Exception e) {
			Logger.d(url + " failed: " + e);
			return null;
		}
	}
}
