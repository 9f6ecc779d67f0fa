/*
 * Stores the user's program histories in a map keyed by program id, with an ordered set of ids
 * giving the listing order. getAll returns histories in id-set order, which put appends to and
 * update reorders.
 */
package app.train.program;

import app.fitness.model.BaseModel;
import app.fitness.model.ProgramHistory;
import app.model.OrderedSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ProgramStore extends BaseModel {

    private OrderedSet<Integer> ids = new OrderedSet<Integer>();
    private Map<Integer, ProgramHistory> programs = new ConcurrentHashMap<Integer, ProgramHistory>();

    @JsonIgnore
    public ProgramHistory get(int id) {
        return this.programs.get(id);
    }

    @JsonIgnore
    public List<ProgramHistory> getAll() {
        List<ProgramHistory> list = new ArrayList<>();
        // Ids with no map entry are skipped.
        for(Integer id : this.ids) {
            if(get(id) != null) {
                list.add(get(id));
            }
        }
        return list;
    }

    public OrderedSet<Integer> getIds() {
        return ids;
    }

    public Map<Integer, ProgramHistory> getPrograms() {
        return programs;
    }

    @JsonIgnore
    public void put(ProgramHistory program) {
        // A null history throws NullPointerException at getProgramId.
        this.programs.put(program.getProgramId(), program);
        this.ids.add(program.getProgramId());
    }

    public void remove(int id) {
        this.ids.remove(id);
        this.programs.remove(id);
    }

    @JsonIgnore
    public void set(ProgramStore programCache) {
        // Both are cleared first, so a null argument empties the store. Entries are copied in, not
        // shared with the source.
        this.ids.clear();
        this.programs.clear();
        if(programCache != null) {
            this.ids.addAll(programCache.ids);
            this.programs.putAll(programCache.programs);
        }
    }

    @JsonIgnore
    public void set(List<ProgramHistory> list) {
        // Same clearing first. Each history is added through put, so the list order becomes the id
        // order.
        this.ids.clear();
        this.programs.clear();
        if(list != null) {
            for(ProgramHistory p : list) {
                this.put(p);
            }
        }
    }

    public void setIds(OrderedSet<Integer> ids) {
        this.ids = ids;
    }

    public void setPrograms(Map<Integer, ProgramHistory> programs) {
        this.programs = programs;
    }

    @JsonIgnore
    public int size() {
        // Counts ids, not map entries.
        return this.ids.size();
    }

    /**
     * Records the last daily id of a program and moves the program to the front.
     */
    @JsonIgnore
    public void update(int programId, int dailyId) {
        ProgramHistory ph = get(programId);
        // A program without a history entry is ignored.
        if(ph != null) {
            ph.setLastDailyId(dailyId);
            ph.setUpdateTime(new Date());
            this.ids.remove(programId);
            this.ids.add(0, programId);
        }
    }
}
