package com.pack.oem.courier.label;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pack.oem.courier.R;
import com.pack.oem.courier.bean.AddressBean;
import com.xmq.mode.bean.JsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The courier's saved addresses, fetched from the backend and kept for the session. */
public class AddressLoader {
	private static ArrayList<AddressBean> addresses = new ArrayList<AddressBean>();

	public interface AddressCallback {
		void onAddressesLoaded(ArrayList<AddressBean> addresses);
	}

	public static ArrayList<AddressBean> getAddresses() {
		return addresses;
	}

	/**
	 * Hands the addresses to callback on the main thread: those kept, or, with refresh or none kept,
	 * the backend's (the kept ones when it does not answer).
	 */
	public static void load(Context context, final AddressCallback callback, boolean refresh) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (!refresh && !addresses.isEmpty()) {
			callback.onAddressesLoaded(addresses);
			return;
		}
		final String url = context.getString(R.string.server_url) + "/user/addressList";
		new Thread() {
			@Override
			public void run() {
				JsonResponse response = HttpTask.request(url, null);
				final ArrayList<AddressBean> loaded = new ArrayList<AddressBean>();
				JSONArray list = response == null ? null : response.getData().optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject o = list.optJSONObject(i);
					AddressBean address = new AddressBean();
					address.name = o.optString("name");
					address.phone = o.optString("phone");
					address.region = o.optString("region");
					address.address = o.optString("address");
					loaded.add(address);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!loaded.isEmpty()) {
							addresses = loaded;
						}
						callback.onAddressesLoaded(addresses);
					}
				});
			}
		}.start();
	}
}
