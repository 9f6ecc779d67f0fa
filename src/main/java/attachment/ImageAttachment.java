/*
 * Image message attachment that adds pixel width and height, stored as "w" and "h", to
 * BaseAttachment's file fields. Its local files go under the image media type.
 */
package attachment;

import app.util.JsonUtils;
import app.util.storage.AttachType;

import org.json.JSONObject;

/**
 * 图片消息附件
 */
public class ImageAttachment extends BaseAttachment {

    private int width;
    private int height;


    public ImageAttachment() {
    }

    public ImageAttachment(String jsonStr) {
        super(jsonStr);
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void parseExtra(JSONObject obj) {
        // Runs inside BaseAttachment's JSON constructor. width and height have no initializers, so
        // the parsed values are kept afterward.
        width = JsonUtils.getInt(obj, "w");
        height = JsonUtils.getInt(obj, "h");
    }

    @Override
    protected void writeExtra(JSONObject obj) {
        JsonUtils.putInt(obj, "w", width);
        JsonUtils.putInt(obj, "h", height);
    }

    @Override
    protected AttachType getMediaType() {
        return AttachType.TYPE_IMAGE;
    }

    public int getHeight() {
        return height;
    }
}
