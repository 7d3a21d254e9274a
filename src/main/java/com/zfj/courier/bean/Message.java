/*
 * A push message carrying only its integer type, handed to MessageListener.
 */
package com.zfj.courier.bean;

/** 推送消息 */
public class Message {
	public int type;
}
