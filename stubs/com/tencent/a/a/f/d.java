/*
 * Billing stand-in for the WeChat SDK's API object (obfuscated as com.tencent.a.a.f.d): it opens
 * no WeChat and pays nothing. The requests it is handed are kept in REQUESTS; whether a trade is
 * paid is only ever the backend's answer.
 */
package com.tencent.a.a.f;

import java.util.ArrayList;
import java.util.List;

public class d {
	public static final List<com.tencent.a.a.e.a> REQUESTS = new ArrayList<com.tencent.a.a.e.a>();

	/** Hands a pay request to WeChat; false, as no WeChat is there to take it. */
	public boolean a(com.tencent.a.a.e.a request) {
		REQUESTS.add(request);
		return false;
	}
}
