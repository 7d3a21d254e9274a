/*
 * Keeps a static list of listeners that pages add and remove, and on each broadcast builds a
 * Message whose type is the intent's "type" extra (0 when absent), handing it to every listener
 * registered at that moment.
 */
package com.pack.oem.courier.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zfj.courier.bean.Message;
import com.zfj.courier.listener.MessageListener;

import java.util.ArrayList;

/** Push messages (action com.pack.oem.courier.MESSAGE, extra type) for the registered pages. */
public class MsgReceiver extends BroadcastReceiver {
	/**
	 * Static, so it outlives each receiver instance; a listener added twice is called twice, and
	 * unregister drops one entry.
	 */
	private static final ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();

	public static void register(MessageListener listener) {
		listeners.add(listener);
	}

	public static void unregister(MessageListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message message = new Message();
		message.type = intent.getIntExtra("type", 0);
		// Iterating a copy lets a listener unregister itself during the call without a
		// ConcurrentModificationException.
		for (MessageListener listener : new ArrayList<MessageListener>(listeners)) {
			listener.onMessageReceived(message);
		}
	}
}
