package com.zfj.courier.bean;

import java.io.Serializable;

/** 运单照片: id is the server's id, empty for a photo taken on this device. */
public class ExpressPhoto implements Serializable {
	public String id;
	public String path;

	public ExpressPhoto(String id, String path) {
		this.id = id;
		this.path = path;
	}
}
