package com.zfj.courier.listener;

import com.zfj.courier.bean.ExpressType;
import com.zfj.courier.bean.Message;

/**
 * Receives push messages. MsgReceiver calls onMessageReceived, which by default hands the message
 * to onMessage; a listener overrides the name it uses.
 */
public interface MessageListener {
	default boolean onMessageReceived(Message msg) {
		return onMessage(msg);
	}

	default boolean onMessage(Message msg) {
		return false;
	}

	default void onExpressTypeSelected(ExpressType type) {
	}
}
