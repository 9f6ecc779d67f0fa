// Stand-in for ijkplayer's example widget tv.danmaku.ijk.media.example.widget.media.IjkVideoView (its native player
// can't run here): a plain frame that keeps the play state; an opened uri reports an error to the error listener, so
// mediaplayer/view/VideoView moves on to the next player type.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Only play state is kept here: start, pause and seekTo record values without any media behind
 * them, and getDuration and getBufferPercentage stay 0, whereas ijkplayer's example view forwards
 * these calls to its native media player.
 */
public class IjkVideoView extends FrameLayout {
    public enum Type { HD_TEXTURE, SOFT_TEXTURE }

    protected boolean usingAndroidPlayer;
    protected boolean usingMediaCodec;
    protected boolean enableSurfaceView;
    protected boolean enableTextureView;

    private IMediaPlayer.OnErrorListener errorListener;
    private int session;
    private boolean playing;
    private int position;

    public IjkVideoView(Context context) { super(context); }

    public IjkVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public IjkVideoView(Context context, Type type) { super(context); }

    protected void onConfigureParams() { }

    protected int updateSession() { return ++session; }

    protected boolean checkSesstion(int id) { return id == session; }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) { errorListener = listener; }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) { }

    public void setVideoPath(String path) { setVideoURI(Uri.parse(path), null); }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        onConfigureParams();
        final int id = session;
        post(() -> {
            if (id == session && errorListener != null) errorListener.onError(null, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        });
    }

    public void start() { playing = true; }

    public void pause() { playing = false; }

    public void seekTo(int millis) { position = millis; }

    public void stopPlayback() { playing = false; session++; }

    public void release(boolean clearTargetState) { playing = false; session++; }

    public boolean isPlaying() { return playing; }

    public int getDuration() { return 0; }

    public int getCurrentPosition() { return position; }

    public int getBufferPercentage() { return 0; }

    public boolean canPause() { return true; }

    public boolean canSeekBackward() { return true; }

    public boolean canSeekForward() { return true; }
}
