package com.pack.oem.courier.bean;

/** One row of an order search. statusTv: 1 waiting for pickup, 2 picked up, 7 exception. */
public class SpExpress {
	public String expressId;
	public String lgcOrderNo;
	public String statusTv;
	public String statusText;
	public String sendAddr;
	public String revAddr;

	@Override
	public String toString() {
		return (lgcOrderNo.isEmpty() ? expressId : lgcOrderNo) + "  " + statusText + "\n寄: " + sendAddr + "\n收: " + revAddr;
	}
}
