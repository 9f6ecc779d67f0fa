/*
 * Tracks attachment downloads started through the SDK attachment service and reports their outcome
 * to one listener. startDownload stores the abortable handle under the message's session ID. Two
 * observers, registered with the message service when the instance is built, match incoming status
 * and progress events against that map. A progress event updates progressMap and is forwarded. A
 * transferred status with the file on disk, or a failed status, fires the listener and clears both
 * maps for that session, and cancelDownload clears the same entries and aborts the handle.
 */
package com.qiyukf.unicorn.filedownload;

import app.im.sdk.client.message.AttachmentService;
import app.im.sdk.client.message.MessageService;
import attachment.BaseAttachment;
import model.ChatMessage2;
import model.SessionTimeRange;
import msgenum.TransferStatus;
import app.nim.session.callback.AbortableCallback;
import app.nim.session.callback.EventListener;
import app.nim.session.callback.SdkFacade;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AttachmentDownloader {

    public interface DownloadListener2 {

        void onSuccess(ChatMessage2 msg);

        void onFail(ChatMessage2 msg);

        void onProgress(SessionTimeRange msgProgress);
    }

    /**
     * Created lazily by getInstance, and building it is what hooks up the observers, so no events
     * are seen before the first call.
     */
    private static AttachmentDownloader instance;

    private DownloadListener2 listener;

    /**
     * Keyed by session ID, so a second download in the same session replaces the first handle; a
     * key being present is what lets status and progress events through.
     */
    private Map<String, AbortableCallback<Void>> downloadTasks = new HashMap<>();

    /**
     * Holds the latest progress per session, filled only while that session has a task entry.
     */
    private Map<String, SessionTimeRange> progressMap = new HashMap<>();

    public static AttachmentDownloader getInstance() {
        if (instance == null) {
            instance = new AttachmentDownloader();
        }
        return instance;
    }

    private AttachmentDownloader() {
        registerObservers(true);
    }

    private void registerObservers(boolean register) {
        SdkFacade.getService(MessageService.class).observeMsgStatus(msgStatusObserver, register);
        SdkFacade.getService(MessageService.class).observeAttachmentProgress(progressObserver, register);
    }


    public static boolean isFileDownloaded(@NonNull ChatMessage2 message) {
        final BaseAttachment attachment = (BaseAttachment) message.getAttachment();

        String path = attachment.getLocalPathIfExists();
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    public static boolean isExpired(@NonNull ChatMessage2 message) {
        final BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        long expire = attachment.getExpire();
        // Example: a message sent at time T with no expire gets T + 1,296,000,000 ms, fifteen days
        // later.
        if (expire <= 0) {
            // 没有过期时间，取发送时间开始，15天为过期时间
            expire = message.getTime() + 15L * 24 * 60 * 60 * 1000;
        }
        // 当前时间 > 过期时间，说明已失效
        return System.currentTimeMillis() > expire;
    }

    private void removeTask(ChatMessage2 msg) {
        downloadTasks.remove(msg.getSessionId());
        progressMap.remove(msg.getSessionId());
    }

    public SessionTimeRange getProgress(ChatMessage2 msg) {
        return progressMap.get(msg.getSessionId());
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void startDownload(ChatMessage2 msg) {
        AbortableCallback<Void> task = SdkFacade.getService(AttachmentService.class).downloadAttachment(msg, false);
        downloadTasks.put(msg.getSessionId(), task);
    }

    public void cancelDownload(ChatMessage2 msg) {
        // Both entries are removed before aborting, so later status or progress events for this
        // session are dropped by the observers' key check.
        final AbortableCallback<Void> task = downloadTasks.remove(msg.getSessionId());
        progressMap.remove(msg.getSessionId());
        if (task != null) {
            task.abort();
        }
    }

    private EventListener<ChatMessage2> msgStatusObserver = new EventListener() {
        @Override
        public void onEvent(Object msg) {
            handleStatus((ChatMessage2) msg);
        }

        void handleStatus(ChatMessage2 msg) {
            if (!downloadTasks.containsKey(msg.getSessionId())) {
                return;
            }
            // Without a listener the event is ignored and the entry kept, so the task stays
            // registered until a later event finds a listener.
            if (listener == null) {
                return;
            }
            // A transferred status whose file is not found on disk, and any other status, falls
            // through to the return below and keeps the task.
            if (msg.getTransferStatus() == TransferStatus.transferred && isFileDownloaded(msg)) {
                listener.onSuccess(msg);
            } else if (msg.getTransferStatus() == TransferStatus.fail) {
                listener.onFail(msg);
            } else {
                return;
            }
            removeTask(msg);
        }
    };

    private EventListener<SessionTimeRange> progressObserver = new EventListener() {
        @Override
        public void onEvent(Object msgProgress) {
            handleProgress((SessionTimeRange) msgProgress);
        }

        void handleProgress(SessionTimeRange msgProgress) {
            if (!downloadTasks.containsKey(msgProgress.getSessionId())) {
                return;
            }
            // Only progress for sessions with a pending task is stored, and each event overwrites
            // the previous value.
            progressMap.put(msgProgress.getSessionId(), msgProgress);
            if (listener != null) {
                listener.onProgress(msgProgress);
            }
        }
    };

}
