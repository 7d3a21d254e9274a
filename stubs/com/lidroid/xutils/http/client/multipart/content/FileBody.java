/*
 * Stand-in for xUtils' FileBody (com.lidroid.xutils), which no registry serves: a file part, encoded
 * by httpmime.
 */
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.entity.ContentType;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

	public FileBody(File file, String mimeType) {
		super(file, ContentType.create(mimeType), file.getName());
	}
}
