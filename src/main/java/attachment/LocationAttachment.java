/*
 * Location attachment holding latitude, longitude and a title, read from and written to JSON under
 * "lat", "lng" and "title". Unlike file attachments it has no storage path, and toJson writes the
 * same fields whatever the sendEvent flag is.
 */
package attachment;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 地理位置类
 */
public class LocationAttachment implements Attachment {

    // 如果新增字段，注意更新toJson
    private double latitude; // 纬度

    private double longitude; // 经度

    private String title; // 位置描述


    public LocationAttachment() {
    }

    public LocationAttachment(String jsonStr) {
        parseJson(jsonStr);
    }

    private void parseJson(String jsonStr) {
        JSONObject json = JsonUtils.toJsonObject(jsonStr);
        latitude = JsonUtils.getDouble(json, "lat");
        longitude = JsonUtils.getDouble(json, "lng");
        title = JsonUtils.getString(json, "title");
    }


    @Override
    public String toJson(boolean sendEvent) {
        JSONObject json = new JSONObject();

        try {
            json.put("lat", latitude);
            json.put("lng", longitude);
            // A null title drops the key, because org.json's put removes a key for a null value.
            json.put("title", title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
