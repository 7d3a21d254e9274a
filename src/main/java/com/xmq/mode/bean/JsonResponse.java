package com.xmq.mode.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the backend: respCode ("0000" is success), respMsg and the payload, all at the top
 * level of one JSON object, which getData() and getJson() both return.
 */
public class JsonResponse {
	public static final String SUCCESS = "0000";
	private final JSONObject json;

	public JsonResponse(JSONObject json) {
		this.json = json;
	}

	public static JsonResponse parse(String text) throws JSONException {
		return new JsonResponse(new JSONObject(text));
	}

	/** An answer made on this device when the request got none, carrying the failure text. */
	public static JsonResponse failure(String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("respCode", "-1").put("respMsg", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JsonResponse(json);
	}

	public JSONObject getData() {
		return json;
	}

	public JSONObject getJson() {
		return json;
	}

	public String getCode() {
		return json.optString("respCode");
	}

	public String getMessage() {
		return json.optString("respMsg");
	}

	public boolean isSuccess() {
		return SUCCESS.equals(getCode());
	}
}
