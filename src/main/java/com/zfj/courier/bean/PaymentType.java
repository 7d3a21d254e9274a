package com.zfj.courier.bean;

/** 付款方: the order's freightType is ordinal() + 1, so sender is 1 and receiver 2. */
public enum PaymentType {
	sender, receiver
}
