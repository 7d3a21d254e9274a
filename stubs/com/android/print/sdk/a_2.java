/*
 * Device stand-in for the label printer SDK's printer address type (obfuscated as a_2 in the
 * SDK): which printer a label goes to.
 */
package com.android.print.sdk;

public class a_2 {
	public final String address;

	public a_2(String address) {
		this.address = address;
	}
}
