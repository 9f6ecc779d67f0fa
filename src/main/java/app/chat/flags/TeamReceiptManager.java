/*
 * Collects team read receipts in a DelayedBatcher, keeps one receipt per team from each batch,
 * then saves it and passes it to TeamCacheSync. A single shared instance is created on first use
 * through the holder class.
 */
package app.chat.flags;

import model.ReceiptInfo;
import app.batch.DelayedBatcher;
import app.im.sdk.observer.TeamCacheSync;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamReceiptManager {

	private static class InstanceHolder {
		final static TeamReceiptManager INSTANCE = new TeamReceiptManager();
	}

	public static TeamReceiptManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private ReceiptNotifier notifier = new ReceiptNotifier();

	private class ReceiptNotifier extends DelayedBatcher<ReceiptInfo> {
		private ReceiptNotifier() {
			super(300, "NIM_TEAM_MSG_RECEIPT_NOTIFIER");
		}

		@Override
		public void dispatch(List<ReceiptInfo> target) {
			if (target == null) {
				return;
			}

            Map<String, ReceiptInfo> map = new HashMap<>(target.size());
            for (ReceiptInfo info : target) {
                ReceiptInfo record = map.get(info.getTeamId());
                // Keeps the receipt with the highest ack count for each team, and on a tie the
                // first one seen stays. For counts 3, 5 and 5 for one team, the first 5 is kept.
                if (record == null || info.getAckCount() > record.getAckCount()) {
                    map.put(info.getTeamId(), info);
                }
            }

            // Rewrites the batch list in place, so the store and the sync callback both see only
            // the reduced set, in HashMap order.
            target.clear();
            target.addAll(map.values());
			ReceiptStore.getInstance().save(target);
            TeamCacheSync.onReceiptsUpdated(target);
		}
	}

	public void flush() {
		notifier.reset();
	}

	public void addReceipts(List<ReceiptInfo> receipts) {
		// Receipts are saved only once the batcher passes them to dispatch.
		notifier.enqueue(receipts);
	}
}
