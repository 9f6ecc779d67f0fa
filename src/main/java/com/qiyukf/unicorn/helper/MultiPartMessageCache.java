/*
 * Reassembles a message that arrives split into Base64-encoded parts, then hands the rebuilt
 * message on. Each part comes through onPartReceived and is stored under a key made from the
 * entity id and split id. When every index of that split has arrived, the parts are joined in
 * index order, decoded, parsed, and then either dispatched as a chat message or passed to the team
 * cache.
 */
package com.qiyukf.unicorn.helper;

import msgenum.SessionType;
import im.sdk.core.session.MessageBuilder;
import im.sdk.core.session.MessageDispatcher;
import im.sdk.core.session.model.attachment.ParsedMessage;
import app.im.sdk.observer.TeamCacheSync;

import android.util.Base64;
import android.util.SparseArray;

import androidx.collection.LruCache;

import com.qiyukf.unicorn.message.attachment.AttachmentParser;
import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.SplitMessageAttachment;

public class MultiPartMessageCache {

    /**
     * Holds at most five unfinished splits; starting a sixth evicts the least recently used one,
     * and its stored parts are lost.
     */
    private LruCache<String, SparseArray<SplitMessageAttachment>> partCache = new LruCache<>(5);

    private MultiPartMessageCache() {
    }

    public static MultiPartMessageCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void onPartReceived(long time, String entId, SplitMessageAttachment attachment) {
        // Rejects indexes outside 0..count-1, so a full set always fills exactly keys 0 to
        // count-1.
        if (attachment.getSplitIndex() < 0 || attachment.getSplitIndex() >= attachment.getSplitCount()) {
            return;
        }
        // The entity id is part of the key, so equal split ids from different entities never mix.
        final String key = entId + "/" + attachment.getSplitId();
        SparseArray<SplitMessageAttachment> parts = partCache.get(key);
        if (parts == null) {
            parts = new SparseArray<>();
            partCache.put(key, parts);
        }

        parts.put(attachment.getSplitIndex(), attachment);
        // Example: count 3, parts arriving as 0, 2, 1; the third arrival brings the size to 3 and
        // the text is joined in order 0, 1, 2.
        if (parts.size() == attachment.getSplitCount()) {
            // 组装完整消息并通知
            partCache.remove(key);

            final StringBuilder buf = new StringBuilder();
            for (int i = 0; i < parts.size(); i++) {
                SplitMessageAttachment part = parts.get(i);
                if (part == null) {
                    return;
                }
                buf.append(part.getSplitContent());
            }

            final String body = new String(Base64.decode(buf.toString(), 0));
            ParsedMessage message = AttachmentParser.getInstance().parse(body);

            if (message == null) {
                return;
            }

            // Type and message id come from the part that completed the set; a type other than 1
            // goes on only if it parsed to a BaseAttachment.
            if (attachment.getMsgType() == 1) {
                MessageDispatcher.dispatch(MessageBuilder.buildChatMessage(entId, SessionType.Ysf, attachment.getMsgId(), message, time));
            } else if (message instanceof BaseAttachment) {
                TeamCacheSync.onMessage(MessageBuilder.buildPartMessage(entId, message, time));
            }
        }
    }

    private static class InstanceHolder {

        private static MultiPartMessageCache INSTANCE = new MultiPartMessageCache();
    }
}
