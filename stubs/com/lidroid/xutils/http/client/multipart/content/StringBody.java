/*
 * Stand-in for xUtils' StringBody (com.lidroid.xutils), which no registry serves: a text part in
 * UTF-8, encoded by httpmime.
 */
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.entity.ContentType;

import java.io.UnsupportedEncodingException;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) throws UnsupportedEncodingException {
		super(text, ContentType.create("text/plain", "UTF-8"));
	}
}
