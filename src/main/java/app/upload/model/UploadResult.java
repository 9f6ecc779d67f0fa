/*
 * Outcome of one upload as handed to listener callbacks: caller data, file key, status code, name,
 * decoded message, token and any exception.
 */
package app.upload.model;

import android.util.Base64;

/**
 * 上传的结果
 */
public class UploadResult {

	private Object data;
	private int code;
	private String token;
	private Exception error;
	private String key;
	private String name;
	
	// 构造时对传入的消息做Base64解码
	private String message;

	public UploadResult(Object data, String file, int code, String name, String message, String token, Exception error) {
		super();
		this.data = data;
		this.key = file;
		this.code = code;
		this.name = name;
		// The message must be Base64 text, since invalid input makes android.util.Base64 throw.
		// The decoded bytes become a String in the platform default charset.
		this.message = new String(Base64.decode(message, Base64.DEFAULT));
		this.token = token;
		this.error = error;
	}

	public Object getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public String getToken() {
		return token;
	}

	public Exception getError() {
		return error;
	}
}
