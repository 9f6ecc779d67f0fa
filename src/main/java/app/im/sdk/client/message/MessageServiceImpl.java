/*
 * Implements local message storage, status observation and attachment download on top of
 * MessageStore. Saving a message can notify status observers held in static lists, so every
 * instance shares them. downloadAttachment streams on its own thread, reports progress to the
 * shared progress observers, then saves the message with notification and completes a Download
 * handle whose callback may be set before or after the outcome. Messages passed in are cast to
 * IMMessage, so other ChatMessage2 types fail with ClassCastException.
 */
package app.im.sdk.client.message;

import app.database.MessageStore;
import app.nim.session.callback.AbortableCallback;
import app.nim.session.callback.CallbackAware;
import app.nim.session.callback.EventListener;
import app.nim.session.callback.RequestCallback;
import app.nim.session.callback.service.ChatMessageService;
import app.session2.IMMessage;
import attachment.BaseAttachment;
import im.sdk.core.api.model.message.CustomNotification;
import model.ChatMessage2;
import model.SessionTimeRange;
import msgenum.MsgStatus;
import msgenum.TransferStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息服务: 本地库读写、状态观察与附件下载。
 */
public class MessageServiceImpl implements ChatMessageService, MessageService, AttachmentService {
    /**
     * Copy-on-write lists let observers be added or removed while an event is being delivered;
     * each loop sees a snapshot, and a listener registered twice is called twice.
     */
    private static final List<EventListener<ChatMessage2>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<EventListener<SessionTimeRange>> progressObservers = new CopyOnWriteArrayList<>();

    /**
     * Runs each status observer on the caller's thread; for downloads that is the download thread.
     */
    public static void notifyStatus(ChatMessage2 message) {
        for (EventListener<ChatMessage2> l : statusObservers) {
            l.onEvent(message);
        }
    }

    @Override
    public void updateMessage(ChatMessage2 message, boolean notify) {
        // Updating is the same as saving; notify decides whether status observers hear of it.
        saveMessageToLocal(message, notify);
    }

    @Override
    public void saveMessageToLocal(ChatMessage2 message, boolean notify) {
        MessageStore.save((IMMessage) message);
        if (notify) {
            notifyStatus(message);
        }
    }

    /**
     * Marks the message sending again and stores it; the tree has no request that sends a chat
     * message, so it stays sending until one does.
     */
    @Override
    public void resendMessage(ChatMessage2 message, boolean resend) {
        message.setMsgStatus(MsgStatus.sending);
        saveMessageToLocal(message, true);
    }

    @Override
    public void observeMsgStatus(EventListener<ChatMessage2> listener, boolean register) {
        if (register) {
            statusObservers.add(listener);
        } else {
            statusObservers.remove(listener);
        }
    }

    @Override
    public void observeAttachmentProgress(EventListener<SessionTimeRange> listener, boolean register) {
        if (register) {
            progressObservers.add(listener);
        } else {
            progressObservers.remove(listener);
        }
    }

    /**
     * The tree has no request that sends a custom notification, so the callback is told it failed
     * (code 1000, the link is not there).
     */
    @Override
    public CallbackAware<Void> sendCustomNotification(CustomNotification notification) {
        // The failure is reported only once a callback is set, synchronously inside setCallback.
        return new CallbackAware<Void>() {
            @Override
            public void setCallback(RequestCallback<Void> callback) {
                callback.onFailed(1000);
            }
        };
    }

    /**
     * Fetches the attachment's url to its local path (or thumbnail path) on a background thread;
     * the transfer status follows and observers see progress as (uuid, bytes done, total).
     */
    @Override
    public AbortableCallback<Void> downloadAttachment(final ChatMessage2 message, final boolean thumb) {
        final BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        final IMMessage msg = (IMMessage) message;
        final Download task = new Download();
        // Set before the thread starts, so the status is already transferring when this method
        // returns; it is saved only when the download ends.
        msg.setTransferStatus(TransferStatus.transferring);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(thumb ? attachment.getThumbPath() : attachment.getLocalPath());
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(attachment.getUrl()).openConnection();
                    // -1 when the server sends no length, so progress events then carry a total of
                    // -1.
                    long total = conn.getContentLengthLong();
                    target.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        // Abort is checked once per 8 KB chunk, so a read in progress finishes
                        // first; the loop also ends at end of stream, where read returns -1.
                        while (!task.aborted && (n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            for (EventListener<SessionTimeRange> l : progressObservers) {
                                l.onEvent(new SessionTimeRange(message.getMessageId(), done, total));
                            }
                        }
                    }
                    // Leaving the loop after an abort gives cancel; the bytes already written stay
                    // in the target file.
                    msg.setTransferStatus(task.aborted ? TransferStatus.cancel : TransferStatus.transferred);
                } catch (Exception e) {
                    // Any exception from opening, reading or writing ends as fail, and the
                    // exception is passed to the handle's callback.
                    msg.setTransferStatus(TransferStatus.fail);
                    task.fail(e);
                }
                // Saved with notify in every outcome, so status observers see transferred, cancel
                // or fail; succeed runs only after this save.
                saveMessageToLocal(msg, true);
                // Only transferred leads to onSuccess; a cancelled download never calls the
                // callback.
                if (msg.getTransferStatus() == TransferStatus.transferred) {
                    task.succeed();
                }
            }
        }, "Attachment-Download").start();
        return task;
    }

    /**
     * Holds the outcome so that a callback set after the download finished still gets it; the
     * synchronized methods keep setCallback and succeed or fail from slipping past each other.
     */
    private static class Download implements AbortableCallback<Void> {
        volatile boolean aborted;
        private RequestCallback callback;
        private boolean succeeded;
        private Throwable error;

        @Override
        public synchronized void setCallback(RequestCallback callback) {
            this.callback = callback;
            if (callback != null && succeeded) {
                callback.onSuccess(null);
            } else if (callback != null && error != null) {
                callback.onException(error);
            }
        }

        @Override
        public boolean abort() {
            // Only raises the flag read by the download loop, and returns true even when the
            // download has already ended.
            aborted = true;
            return true;
        }

        synchronized void succeed() {
            succeeded = true;
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        synchronized void fail(Throwable e) {
            error = e;
            if (callback != null) {
                callback.onException(e);
            }
        }
    }
}
