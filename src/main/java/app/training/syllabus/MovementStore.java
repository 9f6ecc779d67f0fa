/*
 * Holds every movement in one id-keyed map, plus one Group per gender that lists ids into that map
 * along with part and instrument category names. setMovMale and setMovFemale replace a group's ids
 * and categories and add the movements to the shared map, so both genders can refer to the same
 * movement object. Lookups work by id, by downloaded video file name through DownloadManager, or
 * by filtering on title, part and type. getValues carries JsonIgnore, which leaves its copied list
 * out of Jackson serialization.
 */
package app.training.syllabus;

import app.cache.Callback;
import app.download.movement.DownloadManager;
import app.fitness.model.BaseModel;
import app.fitness.model.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Every movement by id, plus for each gender the ids of its movement list and its part and
 * instrument categories. Saved whole (TrainingManager, KEY_FILE_MOVEMENTS).
 */
public class MovementStore extends BaseModel {

    /**
     * Shared by both groups. The shown methods add or replace entries by id and never remove any;
     * only setMovements swaps out the whole map.
     */
    private Map<Long, MediaItem> movements = new ConcurrentHashMap<Long, MediaItem>();
    private Group male = new Group();
    private Group female = new Group();

    /**
     * One gender's movement list (ids) and categories.
     */
    public static class Group extends BaseModel {
        /**
         * Ids refer to entries in the outer movements map, in the order of the list they came
         * from.
         */
        private List<Long> movIds = new ArrayList<Long>();
        private List<String> partCats = new ArrayList<String>();
        private List<String> instrumentCats = new ArrayList<String>();

        public List<Long> getMovIds() {
            return movIds;
        }

        public void setMovIds(List<Long> movIds) {
            this.movIds = movIds;
        }

        public List<String> getPartCats() {
            return partCats;
        }

        public void setPartCats(List<String> partCats) {
            this.partCats = partCats;
        }

        public List<String> getInstrumentCats() {
            return instrumentCats;
        }

        public void setInstrumentCats(List<String> instrumentCats) {
            this.instrumentCats = instrumentCats;
        }
    }

    /**
     * The group's old ids and categories are replaced, not merged, but movements added by earlier
     * calls stay in the map. A null category list becomes an empty one, so after this call all
     * three group lists are non-null.
     */
    private void setGroup(Group group, List<MediaItem> movs, List<String> partCats, List<String> instrumentCats) {
        List<Long> ids = new ArrayList<Long>();
        if (movs != null) {
            for (MediaItem m : movs) {
                ids.add(m.getId());
            }
        }
        putMovs(movs);
        group.setMovIds(ids);
        group.setPartCats(partCats != null ? partCats : new ArrayList<String>());
        group.setInstrumentCats(instrumentCats != null ? instrumentCats : new ArrayList<String>());
    }

    public void setMovMale(List<MediaItem> movs, List<String> partCats, List<String> instrumentCats) {
        setGroup(male, movs, partCats, instrumentCats);
    }

    public void setMovFemale(List<MediaItem> movs, List<String> partCats, List<String> instrumentCats) {
        setGroup(female, movs, partCats, instrumentCats);
    }

    public void putMovs(List<MediaItem> movs) {
        if (movs != null) {
            for (MediaItem m : movs) {
                if (m != null) {
                    movements.put(m.getId(), m);
                }
            }
        }
    }

    /**
     * Returns null for an unknown id.
     */
    public MediaItem getMovement(long id) {
        return movements.get(id);
    }

    /**
     * The movement whose downloaded video file has this name (DownloadManager.videoFileName).
     */
    public MediaItem getMovementByDataName(String dataName) {
        // Linear scan in map iteration order, returning the first match. If two movements give the
        // same file name, which one comes back is not fixed. A null dataName matches nothing, so
        // the method returns null.
        for (MediaItem m : movements.values()) {
            if (m.getData() != null && DownloadManager.getInstance().videoFileName(m.getData()).equals(dataName)) {
                return m;
            }
        }
        return null;
    }

    @JsonIgnore
    public List<MediaItem> getValues() {
        // A new list, so callers may change it without touching the map.
        return new ArrayList<MediaItem>(movements.values());
    }

    public int size() {
        return movements.size();
    }

    /**
     * Movements whose title holds keyWord (any when blank), of part tag (any when blank) and of
     * type action (any when 0). Only the movements kept here are searched, whatever local says.
     */
    public void search(String keyWord, String tag, int action, boolean local, Callback<List<MediaItem>> callback) {
        List<MediaItem> found = new ArrayList<MediaItem>();
        for (MediaItem m : movements.values()) {
            // keyWord is trimmed before the contains check, so " squat " matches a title holding
            // "squat". The match is case-sensitive.
            boolean titleOk = keyWord == null || keyWord.trim().length() == 0 || (m.getTitle() != null && m.getTitle().contains(keyWord.trim()));
            // tag must equal the part exactly.
            boolean partOk = tag == null || tag.length() == 0 || tag.equals(m.getPart());
            if (titleOk && partOk && (action == 0 || m.getType() == action)) {
                found.add(m);
            }
        }
        // The callback runs on the caller's thread before search returns. A null callback discards
        // the result.
        if (callback != null) {
            callback.callback(found);
        }
    }

    public void search(String keyWord, boolean local, Callback<List<MediaItem>> callback) {
        // Applies no part filter and action 0, so only the title is checked.
        search(keyWord, null, 0, local, callback);
    }

    public Map<Long, MediaItem> getMovements() {
        return movements;
    }

    public void setMovements(Map<Long, MediaItem> movements) {
        this.movements = movements;
    }

    public Group getMale() {
        return male;
    }

    public void setMale(Group male) {
        this.male = male;
    }

    public Group getFemale() {
        return female;
    }

    public void setFemale(Group female) {
        this.female = female;
    }
}
