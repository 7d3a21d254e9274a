package com.pack.oem.courier.listener;

import com.xmq.mode.bean.JsonResponse;

/** Gets the backend's answer to an HttpTask, on the main thread. */
public interface RequestListener {
	void onRequestResult(int requestCode, JsonResponse response, boolean success);
}
