// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.common.media.player.BasePlayer (plays one item at a time through MediaPlayer).
package com.qiyukf.uikit.common.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public abstract class BasePlayer<T> {
    protected final Context context;
    protected final Player mediaPlayer = new Player();
    protected PlayItem currentItem;
    private int streamType = AudioManager.STREAM_MUSIC;

    public BasePlayer(Context context, boolean speakerOn) {
        this.context = context;
    }

    public boolean playItem(PlayItem item, int audioType, boolean autoPlay, long startTime) {
        if (item == null || item.getFilePath() == null) {
            return false;
        }
        mediaPlayer.stop();
        currentItem = item;
        streamType = audioType;
        onStartPlay(item);
        mediaPlayer.start(item.getFilePath(), audioType, startTime);
        return true;
    }

    public int getStreamType() {
        return streamType;
    }

    protected abstract void onStartPlay(PlayItem item);

    protected void onPlayFinished(PlayItem item) {
    }

    protected void clearItem(PlayItem item) {
        if (currentItem != null && item != null && currentItem.isSameItem(item)) {
            currentItem = null;
        }
    }

    public void stopAll() {
        mediaPlayer.stop();
        currentItem = null;
    }

    public void onStop() {
        stopAll();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public class PlayerListener {
        private final Player player;
        private final PlayItem item;

        public PlayerListener(Player player, PlayItem item) {
            this.player = player;
            this.item = item;
        }

        public boolean isActive() {
            return player.listener == this && currentItem == item;
        }

        public void onCompletion() {
            onPlayFinished(item);
            clearItem(item);
        }

        public void onError(String what) {
            clearItem(item);
        }

        public void onInterrupt() {
            clearItem(item);
        }
    }

    public static class Player {
        private MediaPlayer player;
        private BasePlayer<?>.PlayerListener listener;

        public void setListener(BasePlayer<?>.PlayerListener listener) {
            this.listener = listener;
        }

        void start(String path, int streamType, long startTime) {
            final BasePlayer<?>.PlayerListener l = listener;
            try {
                player = new MediaPlayer();
                player.setAudioStreamType(streamType);
                player.setDataSource(path);
                player.setOnCompletionListener(mp -> { if (l != null) l.onCompletion(); });
                player.setOnErrorListener((mp, what, extra) -> { if (l != null) l.onError("error " + what); return true; });
                player.prepare();
                player.seekTo((int) startTime);
                player.start();
            } catch (Exception e) {
                if (l != null) {
                    l.onError(String.valueOf(e));
                }
            }
        }

        void stop() {
            if (player != null) {
                boolean wasPlaying = isPlaying();
                player.release();
                player = null;
                if (wasPlaying && listener != null) {
                    listener.onInterrupt();
                }
            }
        }

        boolean isPlaying() {
            try {
                return player != null && player.isPlaying();
            } catch (IllegalStateException e) {
                return false;
            }
        }
    }
}
