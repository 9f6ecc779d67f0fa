/*
 * Carries what an upload needs: bucket, key and token for the target, the local file path, extra
 * string parameters and an optional file name. The five-argument constructor sets everything
 * except the name, which only setName assigns; the params map is kept as the same reference that
 * was passed in.
 */
package app.upload.model;

import java.util.Map;

/**
 * 上传请求参数
 */
public class UploadRequest {

	private String bucket;

	private String key;

	private String token;

	private String filePath;

	private Map<String, String> params;

	// 文件名称
	private String name;

	public UploadRequest() {
	}

	public UploadRequest(String bucket, String key, String token, String filePath, Map<String, String> params) {
		this.bucket = bucket;
		this.key = key;
		this.token = token;
		this.filePath = filePath;
		this.params = params;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

    public Map<String, String> getParams() {
        return params;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

	public String getBucket() {
		return bucket;
	}

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}
}
