/*
 * Holds a response's status code, its parsed JSON body and any exception raised while getting it.
 */
package app.upload.model;

import org.json.JSONObject;

/**
 * 包装json的返回结果
 */
public class JsonResponse {

	private int code;
	private JSONObject json;
	private Exception error;

	public JsonResponse(int code, JSONObject json, Exception error) {
		super();
		this.code = code;
		this.json = json;
		this.error = error;
	}

	public int getCode() {
		return code;
	}

	public JSONObject getJson() {
		return json;
	}

}
