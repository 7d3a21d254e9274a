package com.zfj.courier.bean;

/** 寄件 or 派件 */
public enum ExpressType {
	sender, receiver
}
