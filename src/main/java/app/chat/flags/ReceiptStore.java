/*
 * Collects read receipts in one in-process list. save appends a whole batch under the instance
 * lock, in arrival order, and keeps duplicates.
 */
package app.chat.flags;

import model.ReceiptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已读回执, 保存在进程内。
 */
public class ReceiptStore {
    private static final ReceiptStore instance = new ReceiptStore();
    private final List<ReceiptInfo> receipts = new ArrayList<>();

    public static ReceiptStore getInstance() {
        return instance;
    }

    public synchronized void save(List<ReceiptInfo> list) {
        receipts.addAll(list);
    }
}
