/*
 * Upload credential record: bucket, object, token, expiry, scene, file expiry, short URL and app
 * key. It converts to and from JSON objects with snake_case keys (file_expire, short_url,
 * app_key), either one at a time or as a JSON array string. Parsing passes through fromJson and
 * writing through buildJson, so each field maps to the same key in both directions.
 */
package app.upload.model;

import app.im.report.util.JsonUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadToken {

	private String bucket;

	private String obj;

	private String token;

	private int expire;

	private String scene;
	
	private long fileExpire;
	
    private String shortUrl;

    private String appKey;
	
	/**
	 * Null entries are skipped because buildJson returns null for them, so [a, null, b] yields a
	 * two-element array. A null list throws from the for-each loop.
	 */
	public static String toJsonArray(List<UploadToken> list) {
		JSONArray jsonArray = new JSONArray();
		for (UploadToken item : list) {
			JSONObject jsonObject = buildJson(item);
			if (jsonObject != null) {
				jsonArray.put(jsonObject);
			}
		}
		return jsonArray.toString();
	}

	/**
	 * Returns null for a null object, which lets parse and parseList pass through unreadable
	 * input.
	 */
	private static UploadToken fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		UploadToken token = new UploadToken();
		token.bucket = JsonUtils.getString(jsonObject, "bucket");
		token.token = JsonUtils.getString(jsonObject, "token");
		token.obj = JsonUtils.getString(jsonObject, "obj");
		token.expire = JsonUtils.getInt(jsonObject, "expire");
		token.scene = JsonUtils.getString(jsonObject, "scene");
		token.fileExpire = JsonUtils.getLong(jsonObject, "file_expire");
		token.shortUrl = JsonUtils.getString(jsonObject, "short_url");
		token.appKey = JsonUtils.getString(jsonObject, "app_key");
		return token;
	}

	/**
	 * The item must not be null, since buildJson would return null and toString would then throw.
	 */
	public static String toJson(UploadToken item) {
        JSONObject jsonObject = buildJson(item);
		return jsonObject.toString();
	}

	/**
	 * A null or empty string gives an empty list. Any exception stops the loop silently and
	 * returns the tokens parsed so far: if the third element is not an object, getJSONObject
	 * throws and the list holds only the first two.
	 */
	public static ArrayList<UploadToken> parseList(String str) {
		ArrayList<UploadToken> archiveKeyTokenInfos = new ArrayList<>();
		if (!TextUtils.isEmpty(str)) {
            try {
				JSONArray jsonArray = JsonUtils.toJsonArray(str);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					UploadToken token = fromJson(item);
					if (token != null) {
						archiveKeyTokenInfos.add(token);
					}
				}
			} catch (Exception e) {
			}
		}
		return archiveKeyTokenInfos;
	}
	
	/**
	 * Every field is written except short_url, which is added only when non-empty, so reading back
	 * an item with an empty short URL leaves shortUrl unset.
	 */
	private static JSONObject buildJson(UploadToken item) {
		if (item == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		JsonUtils.putString(jsonObject, "bucket", item.bucket);
		JsonUtils.putString(jsonObject, "token", item.token);
		JsonUtils.putString(jsonObject, "obj", item.obj);
		JsonUtils.putInt(jsonObject, "expire", item.expire);
		JsonUtils.putString(jsonObject, "scene", item.scene);
		JsonUtils.putLong(jsonObject, "file_expire", item.fileExpire);
		if (!TextUtils.isEmpty(item.shortUrl)) {
			JsonUtils.putString(jsonObject, "short_url", item.shortUrl);
        }
		JsonUtils.putString(jsonObject, "app_key", item.getAppKey());
		return jsonObject;
	}

	/**
	 * Whatever toJsonObject returns for the string goes to fromJson, so a null there yields a null
	 * token.
	 */
	public static UploadToken parse(String str) {
		JSONObject jsonObject = JsonUtils.toJsonObject(str);
		return fromJson(jsonObject);
	}
	public long getFileExpire() {
		return fileExpire;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}
	
	public void setFileExpire(long fileExpire) {
		this.fileExpire = fileExpire;
	}
	
	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
