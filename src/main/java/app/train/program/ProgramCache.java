/*
 * Holds the program catalogue as a map from id to program, plus a linked list of ids that fixes
 * the listing order. Writers change the list and the map together inside synchronized(this).
 * Readers copy the id list under the same monitor, then look each id up in the map and skip ids
 * with no entry. put moves a re-added id to the end, while set replaces the whole content. The
 * @JsonIgnore methods stay out of Jackson's property mapping, so the bean getters and setters
 * carry the stored state.
 */
package app.train.program;

import app.cache.Matcher;
import app.config.UserManager;
import app.fitness.model.BaseModel;
import app.fitness.model.Program;

import com.talrizo.core.util.PinyinUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ProgramCache extends BaseModel {

    private LinkedList<Integer> ids = new LinkedList<Integer>();
    private Map<Integer, Program> programs = new ConcurrentHashMap<Integer, Program>();
    @Deprecated
    private List<Program> lastSetPrograms = new ArrayList<>();

    @JsonIgnore
    public void clear() {
        synchronized (this) {
            this.programs.clear();
            this.ids.clear();
        }
    }

    @JsonIgnore
    public Program get(Integer id) {
        // This map read takes no lock and returns null for an unknown id; a null id makes
        // ConcurrentHashMap throw NullPointerException.
        return this.programs.get(id);
    }

    @JsonIgnore
    public List<Program> getAllOnlineAndPreOnlinePrograms() {
        List<Program> list = new ArrayList<>();

        // The id list is copied under the lock, so a concurrent put or set cannot change it
        // during the loop.
        for(Integer i : copyIds()) {
            Program p = this.programs.get(i);
            if(Program.isOnline(p) || Program.isPreOnline(p)) {
                list.add(p);
            }
        }

        return list;
    }

    @JsonIgnore
    public List<Program> getAllPrograms(Matcher<Program> matcher) {
        List<Program> list = new ArrayList<>();

        for(Integer i : copyIds()) {
            Program p = this.programs.get(i);
            if(p != null && (matcher == null || matcher.isMatch(p))) {
                list.add(p);
            }
        }

        return list;
    }

    @JsonIgnore
    public List<Program> getAllPrograms(int ... statuses) {
        List<Program> list = new ArrayList<>();

        for(Integer i : copyIds()) {
            Program p = this.programs.get(i);
            if(p != null) {
                // A null or empty statuses array keeps every program; getAllPrograms(1, 3) keeps
                // those whose status is 1 or 3.
                if(statuses != null && statuses.length > 0) {
                    boolean matched = false;
                    for(int s : statuses) {
                        if(p.getStatus() == s) {
                            matched = true;
                            break;
                        }
                    }
                    if(!matched) {
                        continue;
                    }
                }
                list.add(p);
            }
        }

        return list;
    }

    public LinkedList<Integer> getIds() {
        return ids;
    }

    /**
     * Synchronized on this, the same monitor the writers lock, so the copy never sees a half-done
     * put or set.
     */
    private synchronized List<Integer> copyIds() {
        return new ArrayList<Integer>(this.ids);
    }

    @Deprecated
    public List<Program> getLastSetPrograms() {
        return lastSetPrograms;
    }

    public Map<Integer, Program> getPrograms() {
        return programs;
    }

    @JsonIgnore
    public void put(Program program) {
        // An id of 0 counts as no id, and the program is dropped.
        if(program == null || program.getId() == 0) {
            return;
        }
        synchronized (this) {
            // The Integer cast selects remove(Object). With a plain int, remove(int) would treat
            // the id as an index, so id 5 would drop the sixth element.
            this.ids.remove((Integer)program.getId());
            this.ids.add((Integer)program.getId());
            this.programs.put(program.getId(), program);
        }
    }

    @JsonIgnore
    public void put(List<Program> programs) {
        if(programs == null || programs.size() == 0) {
            return;
        }
        synchronized (this) {
            for (Program program : programs) {
                // Null entries are skipped, but unlike put(Program) an id of 0 is stored.
                if(program != null) {
                    this.ids.remove((Integer) program.getId());
                    this.ids.add((Integer) program.getId());
                    this.programs.put(program.getId(), program);
                }
            }
        }
    }

    public List<Program> search(String query, boolean onlineOnly) {
        List<Program> programs = new ArrayList<Program>();
        if(query != null && query.trim().length() > 0) {
            // The query and each title both pass through PinyinUtil.toPinyin and lowercasing, so
            // they are compared in one form.
            query = PinyinUtil.toPinyin(query).toLowerCase();
            for (Program program : this.programs.values()) {
                // With onlineOnly set, pre-online programs are hidden from non-VIP users; other
                // statuses are not filtered here.
                if(onlineOnly && Program.isPreOnline(program) && !UserManager.getInstance().isVip()) {
                    continue;
                }
                String name = PinyinUtil.toPinyin(program.getTitle()).toLowerCase();
                // Matches in either direction: the title yoga hits the query morning yoga, and the
                // query yoga hits the title yoga basics. Results follow map order, not ids order.
                if (query.contains(name) || name.contains(query)) {
                    programs.add(program);
                }
            }
        }
        return programs;
    }

    @JsonIgnore
    public void set(ProgramCache programCache) {
        if(programCache == null || programCache.getPrograms() == null || programCache.getIds() == null) {
            return;
        }
        synchronized (this) {
            // Adopts the other cache's map and list instances themselves, so later changes through
            // either object show in both.
            this.programs = programCache.getPrograms();
            this.ids = programCache.getIds();
        }
        if(programCache.lastSetPrograms != null) {
            this.lastSetPrograms = programCache.lastSetPrograms;
        }
    }

    @JsonIgnore
    public void set(List<Program> programs) {
        // An empty list leaves the current catalogue untouched instead of clearing it.
        if(programs == null || programs.size() == 0) {
            return;
        }
        synchronized (this) {
            this.ids.clear();
            this.programs.clear();
            for (Program program : programs) {
                if(program != null) {
                    // Nothing is removed here, so a duplicate id in the input appears twice in ids
                    // while the map keeps the later program.
                    this.ids.add(program.getId());
                    this.programs.put(program.getId(), program);
                }
            }
        }
    }

    public void setIds(LinkedList<Integer> ids) {
        this.ids = ids;
    }

    @Deprecated
    public void setLastSetPrograms(List<Program> lastSetPrograms) {
        if(lastSetPrograms != null) {
            this.lastSetPrograms = lastSetPrograms;
        }
    }

    public void setPrograms(Map<Integer, Program> programs) {
        this.programs = programs;
    }

    @JsonIgnore
    public int size() {
        return this.ids.size();
    }
}
