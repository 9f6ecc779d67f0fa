/*
 * Groups body measurements by day, week, month or year into MeasureGroup buckets and pads the gaps
 * between buckets with empty groups. The groupBy methods bucket measures through fillMap in
 * first-seen order, reset the groups, and sort them newest key first unless reverse is set. The
 * addData methods walk such newest-first groups and append them to an output list, inserting an
 * empty group for each skipped day, week or month. The get...Fixed methods copy a measure list and
 * keep, in order, only entries with a non-zero value or entries an ItemFilter accepts.
 */
package app.config;

import app.measure.m2.BodyMeasure;
import app.measure.m2.MeasureGroup;

import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stats Grouper
 */
public class StatsGrouper {

    /**
     * 追加数据 Day，补齐相邻分组之间缺失的日期
     */
    public static final void addDataDay(List<MeasureGroup> items, List<MeasureGroup> measures) {
        // Appends measures to items and pads them with empty day groups. Example: today is the
        // 12th and measures are keyed the 10th and the 7th. items gets 12 (today, added because
        // items was empty), then 11, 10, 9, 8 and 7. Filling only steps backward, so measures must
        // run newest first; a later measure makes the loop break at once.
        if (items == null || measures == null)
            return;
        Date now = new Date();
        for (MeasureGroup mg : measures) {
            Date mgTime = MeasureGroup.getDayKeyTime(mg);

            // Starts the list at today only when it is empty and the first measure lies before
            // today, so the padded run reaches the present.
            if (items.size() == 0 && mgTime.compareTo(now) < 0 && !DateTimeUtils.isToday(mgTime.getTime())) {
                MeasureGroup newMg = new MeasureGroup();
                newMg.setKey(DateTimeUtils.formatDayOfDate(new Date()));
                items.add(newMg);
            }

            if (items.size() != 0) {
                while (true) {
                    Date lastMgTime = DateTimeUtils.addDaysToDate(MeasureGroup.getDayKeyTime(items.get(items.size() - 1)),
                            -1);
                    // Stops once the day before the last item is on or before the measure's day;
                    // isSameDate also ends the loop when both fall on one calendar day at
                    // different times.
                    if (lastMgTime.compareTo(mgTime) <= 0 || DateTimeUtils.isSameDate(mgTime, lastMgTime))
                        break;
                    MeasureGroup newMg = new MeasureGroup();
                    newMg.setKey(DateTimeUtils.formatDayOfDate(lastMgTime));
                    items.add(newMg);
                }
            }
            items.add(mg);
        }

        // A single item gets an empty group for the day before it, so a non-empty result holds at
        // least two groups. This also happens when measures is empty and items already held one
        // group.
        if (items.size() == 1) {
            Date lastMgTime = DateTimeUtils.addDaysToDate(MeasureGroup.getDayKeyTime(items.get(items.size() - 1)), -1);
            MeasureGroup newMg = new MeasureGroup();
            newMg.setKey(DateTimeUtils.formatDayOfDate(lastMgTime));
            items.add(newMg);
        }

    }

    /**
     * 追加数据 Month，补齐相邻分组之间缺失的月份
     */
    public static final void addDataMonth(List<MeasureGroup> items, List<MeasureGroup> measures) {
        // Same padding as addDataDay, one calendar month at a time via previousMonth, with keys
        // from formatMonthOfDate. For example, measures for March and January in a current month
        // of May give May, April, March, February, January.
        if (items == null || measures == null)
            return;
        Date now = new Date();
        for (MeasureGroup mg : measures) {
            Date mgTime = MeasureGroup.getMonthKeyTime(mg);

            if (items.size() == 0 && mgTime.compareTo(now) < 0 && !DateTimeUtils.isCurrentMonth(mgTime.getTime())) {
                MeasureGroup newMg = new MeasureGroup();
                newMg.setKey(DateTimeUtils.formatMonthOfDate(new Date()));
                items.add(newMg);
            }

            if (items.size() != 0) {
                while (true) {
                    Date lastMgTime = DateTimeUtils.previousMonth(MeasureGroup.getMonthKeyTime(items
                            .get(items.size() - 1)));
                    if (lastMgTime.compareTo(mgTime) <= 0 || DateTimeUtils.isSameMonth(mgTime, lastMgTime))
                        break;
                    MeasureGroup newMg = new MeasureGroup();
                    newMg.setKey(DateTimeUtils.formatMonthOfDate(lastMgTime));
                    items.add(newMg);
                }
            }
            items.add(mg);
        }

        if (items.size() == 1) {
            Date lastMgTime = DateTimeUtils.previousMonth(MeasureGroup.getMonthKeyTime(items.get(items.size() - 1)));
            MeasureGroup newMg = new MeasureGroup();
            newMg.setKey(DateTimeUtils.formatMonthOfDate(lastMgTime));
            items.add(newMg);
        }
    }

    /**
     * 追加数据 Week
     */
    public static final void addDataWeek(List<MeasureGroup> items, List<MeasureGroup> measures) {
        // Same padding by week: steps back seven days from the last item's week time and keys the
        // empty groups with weekNumberOfDate; isSameWeek stops the loop when the step lands inside
        // the measure's week.
        if (items == null || measures == null)
            return;
        Date now = new Date();
        for (MeasureGroup mg : measures) {
            Date mgTime = MeasureGroup.getWeekKeyTime(mg);

            if (items.size() == 0 && mgTime.compareTo(now) < 0 && !DateTimeUtils.isCurrentWeek(mgTime.getTime())) {
                MeasureGroup newMg = new MeasureGroup();
                newMg.setKey(DateTimeUtils.weekNumberOfDate(new Date()));
                items.add(newMg);
            }

            if (items.size() != 0) {
                while (true) {
                    Date lastMgTime = DateTimeUtils.addDaysToDate(MeasureGroup.getWeekKeyTime(items.get(items.size() - 1)),
                            -7);
                    if (lastMgTime.compareTo(mgTime) <= 0 || DateTimeUtils.isSameWeek(mgTime, lastMgTime))
                        break;
                    MeasureGroup newMg = new MeasureGroup();
                    newMg.setKey(DateTimeUtils.weekNumberOfDate(lastMgTime));
                    items.add(newMg);
                }
            }
            items.add(mg);
        }

        // As in the day version, a lone item gets the previous week appended.
        if (items.size() == 1) {
            Date lastMgTime = DateTimeUtils.addDaysToDate(MeasureGroup.getWeekKeyTime(items.get(items.size() - 1)), -7);
            MeasureGroup newMg = new MeasureGroup();
            newMg.setKey(DateTimeUtils.weekNumberOfDate(lastMgTime));
            items.add(newMg);
        }

    }

    public static final void fillMap(Map<String, MeasureGroup> map, String key, BodyMeasure bm) {
        // Creates the group on the first sight of a key and appends each later measure with that
        // key to the same group; with a LinkedHashMap the groups keep first-seen order.
        MeasureGroup mg = map.get(key);
        if (mg == null) {
            mg = new MeasureGroup();
            mg.setKey(key);
            map.put(key, mg);
        }
        mg.getData().add(bm);
    }

    public static final LinkedList<BodyMeasure> getBfrBmsFixed(List<BodyMeasure> originMeasures) {
        LinkedList<BodyMeasure> bms = new LinkedList<BodyMeasure>();
        if (originMeasures != null && originMeasures.size() > 0) {
            List<BodyMeasure> list = JsonUtil.copyList(originMeasures, BodyMeasure.class);

            // Walks backward and inserts at index 0, so the kept entries stay in input order;
            // entries whose bfr is exactly 0 are dropped.
            for (int i = list.size() - 1; i >= 0; i--) {
                BodyMeasure bm = list.get(i);
                if (bm.getBfr() != 0) {
                    bms.add(0, bm);
                }
            }
        }
        return bms;
    }

    public static final ArrayList<BodyMeasure> getLengthBmsFixed(List<BodyMeasure> originMeasures, ItemFilter itemFilter) {
        ArrayList<BodyMeasure> bms = new ArrayList<BodyMeasure>();
        if (originMeasures != null && originMeasures.size() > 0) {
            List<BodyMeasure> list = JsonUtil.copyList(originMeasures, BodyMeasure.class);
            for (int i = 0; i < list.size(); i++) {
                BodyMeasure bm = list.get(i);
                // A null filter keeps every measure.
                if (itemFilter == null || itemFilter.accept(bm)) {
                    bms.add(bm);
                }
            }
        }
        return bms;
    }

    public static final LinkedList<BodyMeasure> getWeightBmsFixed(List<BodyMeasure> originMeasures) {
        LinkedList<BodyMeasure> bms = new LinkedList<BodyMeasure>();
        if (originMeasures != null && originMeasures.size() > 0) {
            List<BodyMeasure> list = JsonUtil.copyList(originMeasures, BodyMeasure.class);

            // Same backward walk as getBfrBmsFixed, dropping entries whose weight is 0.
            for (int i = list.size() - 1; i >= 0; i--) {
                BodyMeasure bm = list.get(i);
                if (bm.getWeight() != 0) {
                    bms.add(0, bm);
                }
            }
        }
        return bms;
    }

    /**
     * 按照日分组
     */
    public static final List<MeasureGroup> groupByDay(List<BodyMeasure> allMeasures, boolean reverse) {
        // allMeasures must not be null. Keys are compared as strings, largest first, which follows
        // date order only as far as day keys sort lexically; reverse turns the result oldest
        // first.
        Map<String, MeasureGroup> map = new LinkedHashMap<String, MeasureGroup>();
        for (BodyMeasure bm : allMeasures) {
            fillMap(map, bm.getDayKey(), bm);
        }

        List<MeasureGroup> groups = new ArrayList<MeasureGroup>(map.values());

        MeasureGroup.reset(groups);

        Collections.sort(groups, new Comparator<MeasureGroup>() {
            @Override
            public int compare(MeasureGroup lhs, MeasureGroup rhs) {
                return rhs.getKey().compareTo(lhs.getKey());
            }
        });

        if (reverse) {
            Collections.reverse(groups);
        }

        return groups;
    }

    /**
     * 按照月分组
     */
    public static final List<MeasureGroup> groupByMonth(List<BodyMeasure> allMeasures, boolean reverse) {
        // Same as groupByDay, with month keys.
        Map<String, MeasureGroup> map = new LinkedHashMap<String, MeasureGroup>();
        for (BodyMeasure bm : allMeasures) {
            fillMap(map, bm.getMonthKey(), bm);
        }

        List<MeasureGroup> groups = new ArrayList<MeasureGroup>(map.values());

        MeasureGroup.reset(groups);

        Collections.sort(groups, new Comparator<MeasureGroup>() {

            @Override
            public int compare(MeasureGroup lhs, MeasureGroup rhs) {
                return rhs.getKey().compareTo(lhs.getKey());
            }

        });

        if (reverse) {
            Collections.reverse(groups);
        }

        return groups;
    }

    /**
     * 按照周分组
     */
    public static final List<MeasureGroup> groupByWeek(List<BodyMeasure> allMeasures, boolean reverse) {
        Map<String, MeasureGroup> map = new LinkedHashMap<String, MeasureGroup>();
        for (BodyMeasure bm : allMeasures) {
            fillMap(map, bm.getWeekKey(), bm);
        }

        List<MeasureGroup> groups = new ArrayList<MeasureGroup>(map.values());

        MeasureGroup.reset(groups);

        Collections.sort(groups, new Comparator<MeasureGroup>() {

            @Override
            public int compare(MeasureGroup lhs, MeasureGroup rhs) {
                int ret = 0;
                // Week keys are compared as integers, largest first, so "10" comes before "9",
                // where a string comparison would put "9" first. If either key is not a number the
                // pair counts as equal and gets no defined order.
                try {
                    int l = Integer.parseInt(lhs.getKey());
                    int r = Integer.parseInt(rhs.getKey());
                    ret = (Integer.valueOf(r)).compareTo(l);
                } catch (Exception ex) {

                }
                return ret;
            }
        });

        if (reverse) {
            Collections.reverse(groups);
        }

        return groups;
    }

    /**
     * 按照年分组
     */
    public static final List<MeasureGroup> groupByYear(List<BodyMeasure> allMeasures, boolean reverse) {
        // Same as groupByDay, with year keys.
        Map<String, MeasureGroup> map = new LinkedHashMap<String, MeasureGroup>();
        for (BodyMeasure bm : allMeasures) {
            fillMap(map, bm.getYearKey(), bm);
        }

        List<MeasureGroup> groups = new ArrayList<MeasureGroup>(map.values());

        MeasureGroup.reset(groups);

        Collections.sort(groups, new Comparator<MeasureGroup>() {

            @Override
            public int compare(MeasureGroup lhs, MeasureGroup rhs) {
                return rhs.getKey().compareTo(lhs.getKey());
            }

        });

        if (reverse) {
            Collections.reverse(groups);
        }

        return groups;
    }

    public static final void sort(List<BodyMeasure> measures) {
        if (measures != null) {
            // Sorts in place by date, newest first; a null list is left alone.
            Collections.sort(measures, new Comparator<BodyMeasure>() {
                @Override
                public int compare(BodyMeasure lhs, BodyMeasure rhs) {
                    return rhs.getDate().compareTo(lhs.getDate());
                }
            });
        }
    }

    /**
     * Item Filter
     */
    public interface ItemFilter {

        /**
         * Returns true to keep the measure in getLengthBmsFixed.
         */
        boolean accept(BodyMeasure bodyMeasure);
    }

}
