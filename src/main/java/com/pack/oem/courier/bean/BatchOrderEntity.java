package com.pack.oem.courier.bean;

/** An order taken in a batch: status 0 submitting, 1 taken, 2 failed. */
public class BatchOrderEntity extends SendScanEntity {

	@Override
	public String toString() {
		return time + "  " + order + "  " + (status == 0 ? "提交中" : status == 1 ? "已收件" : "失败");
	}
}
