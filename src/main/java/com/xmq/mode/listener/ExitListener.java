package com.xmq.mode.listener;

/** Told once the app has closed its pages. */
public interface ExitListener {
	void onExit();
}
