package com.pack.oem.courier.bean;

/** A number scanned for dispatch: status 0 sending, 1 sent, 2 failed. */
public class SendScanEntity {
	protected String time;
	protected String order;
	protected int status;

	public void setTime(String time) {
		this.time = time;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOrder() {
		return order;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return time + "  " + order + "  " + (status == 0 ? "发送中" : status == 1 ? "成功" : "失败");
	}
}
