/*
 * Keeps fetched lists in one concurrent map under string keys built from period, type and ids, and
 * single training records in a second map keyed by record id. Each cache method only composes its
 * key and passes the list to put. A later call with the same key therefore replaces the earlier
 * list, and a null list is dropped. clear empties both maps in one call.
 */
package app.training.cache;

import app.fitness.model.TrainRecord;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory store of what TrainingCache fetched: training details per period (day, week, month or
 * all), type (all, video, run) and user, stats per type and start, and single histories by id.
 * Nothing is written to disk; clear empties it.
 */
public class DetailCache {

    /**
     * Detail keys take the form period_type_periodId_userId, whole-history keys take the form
     * all_type_userId, and stats keys take the form stats_period_type_start. The values are the
     * callers' list references, stored as given.
     */
    private final Map<String, List<?>> entries = new ConcurrentHashMap<>();
    /**
     * Filled one record at a time, so a second record with the same id replaces the first.
     */
    private final Map<Long, TrainRecord> histories = new ConcurrentHashMap<>();

    public void clear() {
        entries.clear();
        histories.clear();
    }

    private void put(String key, List<?> data) {
        // ConcurrentHashMap takes no null values; a missing list leaves the entry as it was
        if (data != null) {
            entries.put(key, data);
        }
    }

    public void cacheDailyDetailAll(long dayId, List<TrainRecord> data, int userId) {
        // Example: dayId 20 and userId 7 give the key day_all_20_7. The video and run variants
        // differ only in the middle word.
        put("day_all_" + dayId + "_" + userId, data);
    }

    public void cacheDailyDetailVideo(long dayId, List<TrainRecord> data, int userId) {
        put("day_video_" + dayId + "_" + userId, data);
    }

    public void cacheDailyDetailRun(long dayId, List<TrainRecord> data, int userId) {
        put("day_run_" + dayId + "_" + userId, data);
    }

    public void cacheWeeklyDetailAll(long weekId, List<TrainRecord> data, int userId) {
        put("week_all_" + weekId + "_" + userId, data);
    }

    public void cacheWeeklyDetailVideo(long weekId, List<TrainRecord> data, int userId) {
        put("week_video_" + weekId + "_" + userId, data);
    }

    public void cacheWeeklyDetailRun(long weekId, List<TrainRecord> data, int userId) {
        put("week_run_" + weekId + "_" + userId, data);
    }

    public void cacheMonthlyDetailAll(long monthId, List<TrainRecord> data, int userId) {
        put("month_all_" + monthId + "_" + userId, data);
    }

    public void cacheMonthlyDetailVideo(long monthId, List<TrainRecord> data, int userId) {
        put("month_video_" + monthId + "_" + userId, data);
    }

    public void cacheMonthlyDetailRun(long monthId, List<TrainRecord> data, int userId) {
        put("month_run_" + monthId + "_" + userId, data);
    }

    public void cacheAllDetailAll(List<TrainRecord> data, int userId) {
        // These keys carry no period, so each user has one slot per type.
        put("all_all_" + userId, data);
    }

    public void cacheAllDetailVideo(List<TrainRecord> data, int userId) {
        put("all_video_" + userId, data);
    }

    public void cacheAllDetailRun(List<TrainRecord> data, int userId) {
        put("all_run_" + userId, data);
    }

    /**
     * A null list and null elements are skipped. Each remaining record is stored under its getId
     * value.
     */
    public void cacheHistoryDetail(List<TrainRecord> records) {
        if (records != null) {
            for (TrainRecord record : records) {
                if (record != null) {
                    histories.put(record.getId(), record);
                }
            }
        }
    }

    public void cacheMonthlyStats(List<?> data) {
        // One fixed key with no start, so each call replaces the previous monthly stats list.
        put("stats_month_keys", data);
    }

    public void cacheMonthlyStatsVideo(List<?> data, int start) {
        // Stats keys carry start but no user id, unlike the detail keys.
        put("stats_month_video_" + start, data);
    }

    public void cacheMonthlyStatsRun(List<?> data, int start) {
        put("stats_month_run_" + start, data);
    }

    public void cacheWeeklyStatsVideo(List<?> data, int start) {
        put("stats_week_video_" + start, data);
    }

    public void cacheWeeklyStatsRun(List<?> data, int start) {
        put("stats_week_run_" + start, data);
    }

    public void cacheDailyStatsVideo(List<?> data, int start) {
        put("stats_day_video_" + start, data);
    }

    public void cacheDailyStatsRun(List<?> data, int start) {
        put("stats_day_run_" + start, data);
    }
}
