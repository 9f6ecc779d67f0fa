/*
 * Base for file-backed attachments. It reads path, hash, url, name, size, extension, sender,
 * expiry and the force-upload flag from a JSON string, and toJson writes them back. Subclasses
 * hook into both directions through parseExtra and writeExtra, and getMediaType picks their
 * storage type. getKey derives a cache key that getLocalPath and getThumbPath hand to
 * AttachPathHelper to find files on disk.
 */
package attachment;

import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.UrlUtils;
import app.util.storage.AttachPathHelper;
import app.util.storage.AttachType;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 文件类附件的基类
 */
public class BaseAttachment implements Attachment {

    // base field
    protected String url;
    protected String path;
    protected String md5; // 文件 md5
    protected String name; // 文件名
    protected long size; // 文件大小
    protected String ext; // 文件后缀名
    /**
     * Fixed default sender. setSender ignores empty input, so JSON without a "sen" value keeps
     * this default.
     */
    protected String sender = "nim_default_im";

    /**
     * expire has no setter and is only filled from JSON.
     */
    private long expire;

    protected boolean forceUpload = false;

    public BaseAttachment() {
    }

    public BaseAttachment(String jsonStr) {
        // parseJson calls the overridable parseExtra inside this constructor, before the
        // subclass's field initializers run. A subclass field given an initializer would overwrite
        // its parsed value.
        parseJson(jsonStr);
    }

    private void parseJson(String jsonStr) {
        JSONObject json = JsonUtils.toJsonObject(jsonStr);
        path = JsonUtils.getString(json, "path");
        md5 = JsonUtils.getString(json, "md5");
        url = JsonUtils.getString(json, "url");
        name = JsonUtils.getString(json, "name");
        size = JsonUtils.getLong(json, "size");
        ext = JsonUtils.getString(json, "ext");
        // Goes through setSender, so a missing or empty "sen" leaves the default sender in place.
        setSender(JsonUtils.getString(json, "sen"));
        forceUpload = JsonUtils.getBoolean(json, "force_upload");
        expire = JsonUtils.getLong(json, "expire");

        // Runs last, so subclass keys are read from the same object after all base fields are set.
        parseExtra(json);
    }

    /**
     * *************************** getter ***************************
     */
    public String getName() {
        return name;
    }

    public long getExpire() {
        return expire;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Key priority: a non-empty path gives FileUtils' key; otherwise an empty md5 falls back to
     * the url's key; otherwise the md5 itself is the key. Example: path empty and md5 "abc" gives
     * "abc".
     */
    public String getKey() {
        if (!TextUtils.isEmpty(path)) {
            return FileUtils.getKey(path);
        } else if (TextUtils.isEmpty(md5)) {
            return UrlUtils.getKey(url);
        } else {
            return md5;
        }
    }

    public String getMd5() {
        return md5;
    }

    public String getSender() {
        return sender;
    }

    public String getLocalPathIfExists() {
        String filepath = getLocalPath();
        File f = new File(filepath);
        // Returns null instead of the path when nothing exists there yet.
        if (!f.exists()) return null;

        return filepath;
    }

    public String getLocalPath() {
        // An explicit path wins. Otherwise the location comes from getKey and the subclass's media
        // type, so each attachment type maps to its own storage.
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return AttachPathHelper.getPath(getKey(), getMediaType());
    }

    public long getSize() {
        return size;
    }

    public String getThumbPathIfExists() {
        String filepath = getThumbPath();
        File f = new File(filepath);
        if (!f.exists()) return null;

        return filepath;
    }

    public String getThumbPath() {
        // Always uses the thumbnail image type, whatever the subclass's media type.
        return AttachPathHelper.getPath(getKey(), AttachType.TYPE_THUMB_IMAGE);
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceUpload() {
        return forceUpload;
    }


    /**
     * *************************** setter ***************************
     */

    public void setName(String name) {
        this.name = name;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * *************************** override ***************************
     */

    @Override
    public String toJson(boolean sendEvent) {
        JSONObject json = new JSONObject();
        try {
            // When sendEvent is true the local path is left out, so only a stored copy of the JSON
            // carries the device file location.
            if (!sendEvent && !TextUtils.isEmpty(path)) {
                json.put("path", path);
            }
            if (!TextUtils.isEmpty(md5)) {
                json.put("md5", md5);
            }

            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            // url and size are always put. org.json's put removes a key whose value is null, so a
            // null url still ends up absent.
            json.put("url", url);
            json.put("size", size);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", ext);
            }
            if (!TextUtils.isEmpty(sender)) {
                json.put("sen", sender);
            }
            // A zero or negative expire is treated as unset and is not written.
            if (expire > 0) {
                json.put("expire", expire);
            }

            json.put("force_upload", forceUpload);
            writeExtra(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public void setSender(String sender) {
        // A null or empty sender keeps the current value instead of clearing it.
        if (TextUtils.isEmpty(sender))
            return;

        this.sender = sender;
    }

    public void setPath(String path) {
        this.path = path;
    }

    protected void parseExtra(JSONObject obj) {
    }

    protected void writeExtra(JSONObject obj) {
    }

    protected AttachType getMediaType() {
        return AttachType.TYPE_FILE;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
