/*
 * States of a waybill; a new Express starts as waitReceive.
 */
package com.zfj.courier.bean;

/** 运单状态 */
public enum ExpressStatus {
	waitReceive, received, sending, signed, exception, refused, canceled
}
