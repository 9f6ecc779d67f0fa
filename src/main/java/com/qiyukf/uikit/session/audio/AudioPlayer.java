/*
 * Plays voice messages through one shared player instance and can chain playback through unread
 * incoming audio in a list. playMessage starts a single message. setAutoPlay stores an adapter and
 * the current message, which the completion listener later hands to playNextAudio; that method
 * picks the next playable item, marks it read and plays it. resetPlayState clears this chaining
 * state on error, on interrupt, on stop, or when nothing further can play.
 */
package com.qiyukf.uikit.session.audio;

import android.content.Context;

import app.nim.session.callback.SdkFacade;
import attachment.AudioAttachment;
import msgenum.MessageType;
import msgenum.MsgDirection;
import msgenum.MsgStatus;
import msgenum.TransferStatus;
import model.ChatMessage2;
import app.nim.session.callback.service.ChatMessageService;

import com.qiyukf.uikit.UIKit;
import com.qiyukf.uikit.common.adapter.BaseListAdapter;
import com.qiyukf.uikit.common.media.player.BasePlayer;
import com.qiyukf.uikit.common.media.player.PlayItem;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.unicorn.util.storage.StorageUtil;

import java.util.List;

/**
 * 播放器
 */

public class AudioPlayer extends BasePlayer<ChatMessage2> {

    /**
     * Chaining state shared by setAutoPlay, the completion listener and playNextAudio;
     * resetPlayState clears all three together.
     */
    boolean autoPlay = false;
    BaseListAdapter adapter = null;
    ChatMessage2 playingMessage = null;
    private static AudioPlayer instance;

    private AudioPlayer(Context context) {
        super(context, true);
    }

    /**
     * Creates the instance lazily with double-checked locking; the context argument is ignored and
     * UIKit.getContext() is used instead.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer(UIKit.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Playback needs available external storage; otherwise a toast is shown and nothing plays.
     * When playItem accepts the item and the message still counts as playable (incoming,
     * downloaded, unread audio), it is marked read and the change is persisted.
     */
    private void startPlay(ChatMessage2 message, int audioType, boolean autoPlay, long startTime) {
        if (StorageUtil.isSdcardAvailable()) {
            PlayItem item = new AudioPlayItem(message);
            if (playItem(item, audioType, autoPlay, startTime)) {
                if (isPlayable(message)) {

                    message.setMsgStatus(MsgStatus.read);
                    SdkFacade.getService(ChatMessageService.class).updateMessage(message, false);
                }
            }
        } else {
            ToastUtil.showToast(R.string.ysf_audio_record_sdcard_not_exist_error);
        }
    }

    /**
     * Finds the current message by equals and starts the scan there, or at index 0 when it is
     * absent. It then takes the first playable item from that position on, the current one
     * included. Example: items [A, B, C] with current B, B already read and C unread: the first
     * loop stops at 1, B fails isPlayable, and C at 2 is chosen.
     */
    private boolean playNextAudio(BaseListAdapter adapter, ChatMessage2 message) {
        List<ChatMessage2> items = adapter.getItems();
        int index = 0;
        while (index < items.size()) {
            if (items.get(index).equals(message)) {
                break;
            }
            index++;
        }
        // 未找到当前消息时从头查找
        if (index >= items.size()) {
            index = 0;
        }
        while (index < items.size()) {
            if (isPlayable(items.get(index))) {
                break;
            }
            index++;
        }
        // No playable message remains, so chaining ends.
        if (index >= items.size()) {
            resetPlayState();
            return false;
        }
        ChatMessage2 next = items.get(index);
        AudioAttachment attachment = (AudioAttachment) next.getAttachment();
        if (instance == null || attachment == null) {
            return false;
        }
        if (next.getTransferStatus() != TransferStatus.transferred) {
            // 附件未下载则停止音频播放
            resetPlayState();
            return false;
        }
        if (next.getMsgStatus() != MsgStatus.read) {
            next.setMsgStatus(MsgStatus.read);
            SdkFacade.getService(ChatMessageService.class).updateMessage(next, false);
        }
        // Chained messages always start at position 0, with false passed as playItem's auto-play
        // argument. playingMessage then moves forward so the next completion continues from this
        // item, and the adapter redraws its rows.
        instance.startPlay(next, getStreamType(), false, 0);
        playingMessage = next;
        adapter.notifyDataSetChanged();
        return true;
    }

    final void resetPlayState() {
        setAutoPlay(false, null, null);
    }

    /**
     * This autoPlay argument goes to BasePlayer.playItem and is separate from the field of the
     * same name that drives chaining.
     */
    public void playMessage(long startTime, ChatMessage2 message, int audioType) {
        startPlay(message, audioType, true, startTime);
    }

    @Override
    protected void onStartPlay(final PlayItem item) {
        // A new listener is installed for each started item, and each callback returns at once
        // when isActive() is false.
        PlayerListener listener = new PlayerListener(mediaPlayer, item) {
            @Override
            public void onCompletion() {
                if (!isActive()) {
                    return;
                }
                onPlayFinished(item);
                boolean playSuccess = false;
                // Chains only when setAutoPlay supplied both an adapter and a message. If chaining
                // is off, or no next message started, the finished item is cleared and all
                // playback stops.
                if (autoPlay && adapter != null && playingMessage != null) {
                    playSuccess = playNextAudio(adapter, playingMessage);
                }
                if (!playSuccess) {
                    clearItem(currentItem);
                    stopAll();
                }
            }

            @Override
            public void onError(String what) {
                if (!isActive()) {
                    return;
                }
                super.onError(what);
                // Errors and interrupts also end chaining, so a later completion cannot continue
                // the sequence.
                resetPlayState();
            }

            @Override
            public void onInterrupt() {
                if (!isActive()) {
                    return;
                }
                super.onInterrupt();
                resetPlayState();
            }
        };
        mediaPlayer.setListener(listener);
    }

    public void setAutoPlay(boolean autoPlay, BaseListAdapter adapter, ChatMessage2 message) {
        this.autoPlay = autoPlay;
        this.adapter = adapter;
        playingMessage = message;
    }

    /**
     * Only incoming audio messages whose attachment is transferred and which are not yet read
     * qualify; this one rule drives both read-marking and chaining.
     */
    public boolean isPlayable(ChatMessage2 message) {
        return message.getMessageType() == MessageType.audio
                && message.getMsgDirection() == MsgDirection.In
                && message.getTransferStatus() == TransferStatus.transferred
                && message.getMsgStatus() != MsgStatus.read;
    }

    @Override
    public void onStop() {
        super.onStop();
        resetPlayState();
    }

    public ChatMessage2 getPlayingMessage() {
        // Returns the message only while isPlaying() is true and the current item is an
        // AudioPlayItem; otherwise it returns null.
        if (isPlaying() && AudioPlayItem.class.isInstance(currentItem)) {
            return ((AudioPlayItem) currentItem).getMessage();
        } else {
            return null;
        }
    }
}
