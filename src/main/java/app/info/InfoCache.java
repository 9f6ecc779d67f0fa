package app.info;

import app.fitness.model.InfoItem;
import app.fitness.model.cache.KeyedCache;

import java.util.List;

/**
 * Caches info items keyed by their info id.
 */
public class InfoCache extends KeyedCache<Integer,InfoItem>
{
    /** Replaces the cache contents with the given items; a null list just clears it. */
    public synchronized void set (List<InfoItem> info)
    {
        // Clearing first drops items missing from the new list, so the cache never keeps entries
        // from an earlier call.
        clear();
        if (info != null) {
            for (InfoItem item : info) {
                // A repeated info id keeps only the last item with that id.
                put(item.getInfoId(), item);
            }
        }
    }
}
