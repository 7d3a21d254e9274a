/*
 * Billing stand-in for the WeChat SDK's pay request (obfuscated as com.tencent.a.a.e.a, its fields
 * as the app sets them): appid (c_3), partner id, prepay id, package, nonce, timestamp, sign.
 */
package com.tencent.a.a.e;

public class a {
	public String c_3, d, e, h, f, g, i;
}
