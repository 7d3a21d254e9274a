package com.xmq.mode.picture.bean;

/** A picked or taken photo file. */
public class Photo {
	public String path;

	public Photo(String path) {
		this.path = path;
	}
}
