/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils), which no registry serves: the body of one
 * POST, as form fields or as an entity such as a multipart body.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private HttpEntity bodyEntity;

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity entity) {
		bodyEntity = entity;
	}

	/** The body entity if one was set, else the fields form-encoded in UTF-8 (a null value as empty). */
	public HttpEntity getEntity() {
		if (bodyEntity != null) {
			return bodyEntity;
		}
		StringBuilder form = new StringBuilder();
		try {
			for (String[] param : bodyParams) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
			}
			ByteArrayEntity entity = new ByteArrayEntity(form.toString().getBytes("UTF-8"));
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			return entity;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
