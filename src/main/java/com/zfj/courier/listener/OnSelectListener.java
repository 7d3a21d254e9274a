/*
 * Callback that receives a picked string, such as a selected address.
 */
package com.zfj.courier.listener;

public interface OnSelectListener {
	void onSelect(String msg);
}
