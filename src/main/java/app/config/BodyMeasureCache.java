package app.config;

import app.measure.m2.BodyMeasure;

import com.talrizo.core.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's body measurements, newest first, one per day: setBms replaces them with the server's
 * list, addBms puts an uploaded measure in place of the one of its day.
 */
public class BodyMeasureCache {

    private final List<BodyMeasure> measures = new ArrayList<BodyMeasure>();

    public static void setBms(BodyMeasureCache cache, List<BodyMeasure> bms) {
        synchronized (cache) {
            cache.measures.clear();
            if (bms != null) {
                cache.measures.addAll(bms);
            }
            StatsGrouper.sort(cache.measures);
        }
    }

    public static void addBms(BodyMeasureCache cache, BodyMeasure bm) {
        synchronized (cache) {
            for (int i = cache.measures.size() - 1; i >= 0; i--) {
                if (DateTimeUtils.isSameDate(cache.measures.get(i).getDate(), bm.getDate())) {
                    cache.measures.remove(i);
                }
            }
            cache.measures.add(bm);
            StatsGrouper.sort(cache.measures);
        }
    }

    public synchronized void clear() {
        measures.clear();
    }
}
