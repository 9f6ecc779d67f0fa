/*
 * Video message attachment that adds width, height and duration, under "w", "h" and "dur", to
 * BaseAttachment's file fields. Its local files go under the video media type. It uses the same
 * dimension keys as ImageAttachment and the same duration key as AudioAttachment.
 */
package attachment;

import app.util.JsonUtils;
import app.util.storage.AttachType;

import org.json.JSONObject;

/**
 * 视频消息附件
 */
public class VideoAttachment extends BaseAttachment {

    private long duration; //时长

    private int width; // 视频宽度

    private int height; // 视频高度

    public VideoAttachment() {
    }

    public VideoAttachment(String jsonStr) {
        super(jsonStr);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void parseExtra(JSONObject obj) {
        // Runs inside BaseAttachment's JSON constructor. These fields have no initializers, so the
        // parsed values survive the subclass constructor.
        width = JsonUtils.getInt(obj, "w");
        height = JsonUtils.getInt(obj, "h");
        duration = JsonUtils.getInt(obj, "dur");
    }

    @Override
    protected void writeExtra(JSONObject obj) {
        JsonUtils.putInt(obj, "w", width);
        JsonUtils.putInt(obj, "h", height);
        JsonUtils.putLong(obj, "dur", duration);
    }

    @Override
    protected AttachType getMediaType() {
        return AttachType.TYPE_VIDEO;
    }

    public long getDuration() {
        return duration;
    }
}
