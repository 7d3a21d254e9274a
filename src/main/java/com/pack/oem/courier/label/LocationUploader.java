package com.pack.oem.courier.label;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.R;
import com.xmq.mode.bean.JsonResponse;

/** Sends the courier's last known position (kept by LocationService) to the backend. */
public class LocationUploader {

	/**
	 * Blocks until the backend answers: run it off the main thread. True when the backend took the
	 * position, false when none is known yet or the backend refused it.
	 */
	public static boolean upload(Context context) {
		PrefUtil prefs = PrefUtil.getInstance();
		String latitude = prefs.getString(context, "latitude", "");
		String longitude = prefs.getString(context, "longitude", "");
		if (latitude.isEmpty()) {
			return false;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("latitude", latitude);
		params.addBodyParameter("longitude", longitude);
		JsonResponse response = HttpTask.request(context.getString(R.string.server_url) + "/user/location", params);
		return response != null && response.isSuccess();
	}
}
