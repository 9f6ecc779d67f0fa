/*
 * Chooses which player and render view the base video view uses, based on the view's tag.
 * onConfigureParams clears the four inherited flags and parses a "test:<n>" tag into a Type
 * through fromValue. It then sets one player flag and one view flag from that Type. The chosen
 * Type stays in a field after the call.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.util.AttributeSet;

// 测试用：可通过 view 的 tag（格式 "test:<n>"）选择播放器与渲染视图的组合
//type: 0:使用系统media player + surfaceview
//      1:使用系统media player + textureview
//      2:使用系统mediacodec + surfaceview
//      3:使用系统mediacodec + textureview
//      其他值按 0 处理
public class IjkVideoViewForTest extends IjkVideoView  {
    /**
     * Each constant stores its numeric code, 0 to 5, in value.
     */
    public enum Type {
        androidMediaPlayer_surfaceview(0),
        androidMediaPlayer_textureview(1),
        mediacodec_surfaceview(2),
        mediacodec_textureview(3),
        soft_surfaceview(4),
        soft_textureview(5)
        ;

        int value = 0;
        Type(int value) {
            this.value = value;
        }

        /**
         * Only codes 0 to 3 map to their own constant. Any other code, including 4 and 5, yields
         * androidMediaPlayer_surfaceview, so the soft_ constants are never returned here; for
         * example, fromValue(5) gives androidMediaPlayer_surfaceview.
         */
        static Type fromValue(int value){
            Type type = androidMediaPlayer_surfaceview;
            switch (value) {
                case 0:
                    type = androidMediaPlayer_surfaceview;
                    break;
                case 1:
                    type = androidMediaPlayer_textureview;
                    break;
                case 2:
                    type = mediacodec_surfaceview;
                    break;
                case 3:
                    type = mediacodec_textureview;
                    break;
                default:
                    type = androidMediaPlayer_surfaceview;
                    break;
            }

            return type;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Used when the tag supplies no "test:" code. Because onConfigureParams overwrites and keeps
     * it, a later call without a tag reuses the last parsed type.
     */
    Type type = Type.mediacodec_surfaceview;

    public IjkVideoViewForTest(Context context) {
        super(context);
    }

    public IjkVideoViewForTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoViewForTest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigureParams() {
        // Clearing all four flags first keeps values from an earlier call from carrying over.
        usingAndroidPlayer = false;
        usingMediaCodec = false;
        enableSurfaceView = false;
        enableTextureView = false;

        Object tag = getTag();
        if (tag instanceof String) {
            String test = (String)tag;
            if (test.startsWith("test:")) {
                // replace strips every "test:" and parseInt reads the rest, so "test:3" selects
                // mediacodec_textureview. A non-numeric rest such as "test:x" makes parseInt throw
                // NumberFormatException.
                type = Type.fromValue(Integer.parseInt(test.replace("test:","")));
            }
        }
        if (type == null) {
            type = Type.androidMediaPlayer_surfaceview;
        }

        switch (type) {
            case androidMediaPlayer_surfaceview:
                usingAndroidPlayer = true;
                enableSurfaceView = true;
                break;
            case androidMediaPlayer_textureview:
                usingAndroidPlayer = true;
                enableTextureView = true;
                break;
            case mediacodec_surfaceview:
                usingMediaCodec = true;
                enableSurfaceView = true;
                break;
            case mediacodec_textureview:
                usingMediaCodec = true;
                enableTextureView = true;
                break;
            // The soft_ types reach this branch and leave all four flags false.
            default:
                break;
        }
    }
}
