package com.xmq.mode.module;

import android.app.Application;

import java.io.File;

/** The application object with the app's folders. */
public class BaseApplication extends Application {
	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** Working files, such as the compressed photos of an upload. */
	public File getTempDir() {
		return folder("temp");
	}

	/** Photos taken by the camera. */
	public File getImageDir() {
		return folder("images");
	}

	private File folder(String name) {
		File dir = new File(getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}
}
