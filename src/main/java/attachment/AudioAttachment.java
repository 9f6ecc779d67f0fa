/*
 * Audio message attachment that adds a duration, stored under the "dur" key, to the file fields it
 * inherits from BaseAttachment. Its local files go under the audio media type. The transcript and
 * played flag live only in memory: parseExtra and writeExtra never read or write them.
 */
package attachment;

import app.util.JsonUtils;
import app.util.storage.AttachType;

import org.json.JSONObject;

/**
 * 音频消息附件
 */
public class AudioAttachment extends BaseAttachment {

    /**
     * This field has no initializer. The parsed value from the base JSON constructor is therefore
     * not reset once that constructor returns.
     */
    private long duration; // 时长

    private String transcript; // 语音转文字

    private boolean played; // 语音是否已被播放

    public AudioAttachment() {
    }

    public AudioAttachment(String jsonStr) {
       super(jsonStr);
    }

    public long getDuration() {
        return duration;
    }

    public String getTranscript() {
        return transcript;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    @Override
    protected void parseExtra(JSONObject obj) {
        // Called from BaseAttachment's JSON constructor, after the shared fields have been read
        // from the same object.
        duration = JsonUtils.getInt(obj, "dur");
    }

    @Override
    protected void writeExtra(JSONObject obj) {
        JsonUtils.putLong(obj, "dur", duration);
    }

    @Override
    protected AttachType getMediaType() {
        return AttachType.TYPE_AUDIO;
    }

    public boolean isPlayed() {
        return played;
    }
}
