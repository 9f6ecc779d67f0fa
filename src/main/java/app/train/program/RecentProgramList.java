/*
 * Tracks program ids marked as new, each with the time it was added. update feeds it ids, trim
 * drops entries outside a time window, and isNew answers lookups by scanning the entries. The
 * @JsonIgnore methods synchronize on the object; the bean getter and setter do not.
 */
package app.train.program;

import app.fitness.model.BaseModel;
import app.model.OrderedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class RecentProgramList extends BaseModel {

    private OrderedSet<RecentEntry> programs = new OrderedSet<RecentEntry>();

    @JsonIgnore
    public synchronized boolean clear() {
        if(this.programs.size() > 0) {
            this.programs.clear();
            return true;
        }
        return false;
    }

    @JsonIgnore
    public synchronized List<Integer> getAllIds() {
        List<Integer> ids = new ArrayList<>();
        for(RecentEntry e : this.programs) {
            ids.add(e.programId);
        }
        return ids;
    }

    public OrderedSet<RecentEntry> getPrograms() {
        return programs;
    }

    @JsonIgnore
    public synchronized boolean isNew(int id) {
        // A linear scan. update calls this while already holding the same monitor, which Java's
        // reentrant locks allow.
        for(RecentEntry e : this.programs) {
            if(e.getProgramId() == id) {
                return true;
            }
        }
        return false;
    }

    @JsonIgnore
    public synchronized boolean removeNew(int programId) {
        boolean removed = false;
        // Walking backwards keeps removeAt from shifting entries not yet visited; every entry with
        // that id is removed.
        for(int i = this.programs.size() -1; i >= 0; i--) {
            if(this.programs.get(i).getProgramId() == programId) {
                this.programs.removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    public void setPrograms(OrderedSet<RecentEntry> programs) {
        this.programs = programs;
    }

    @JsonIgnore
    public synchronized int size() {
        return this.programs.size();
    }

    /**
     * Removes entries updated before the given time or later than now.
     */
    @JsonIgnore
    public synchronized boolean trim(long recentStart) {
        boolean removed = false;
        long now = System.currentTimeMillis();
        for(int i = this.programs.size() -1; i >= 0; i--) {
            RecentEntry e = this.programs.get(i);
            // Example: with recentStart 14 days before now, an entry from 15 days ago and one
            // stamped an hour ahead are both removed.
            if(e.getUpdateTime() < recentStart || e.getUpdateTime() > now) {
                this.programs.removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Adds the ids not yet present, sorts by program id descending and keeps at most three entries.
     */
    @JsonIgnore
    public synchronized void update(Collection<Integer> recentProgramId) {
        final long now = System.currentTimeMillis();
        for(int id : recentProgramId) {
            // An id already present keeps its original time, so repeated updates don't extend its
            // window.
            if(!isNew(id)) {
                RecentEntry e = new RecentEntry();
                e.programId = id;
                // All ids added in one call share one timestamp.
                e.updateTime = now;
                this.programs.add(e);
            }
        }

        this.programs.sort(new Comparator<RecentEntry>() {
            @Override
            public int compare(RecentEntry o1, RecentEntry o2) {
                // Sorts descending by id: ids 5, 12, 8, 3 become 12, 8, 5, 3, and the loop below
                // then cuts them to 12, 8, 5.
                return o1.getProgramId() < o2.getProgramId() ? 1 : (o1.getProgramId() == o2.getProgramId() ? 0 : -1);
            }
        });
        while(this.programs.size() > 3) {
            // Removing from the end drops the smallest ids, whatever their age.
            this.programs.removeAt(this.programs.size() - 1);
        }
    }

    /**
     * One marked program: its id and the millisecond time at which update marked it.
     */
    public static class RecentEntry extends BaseModel {

        int programId;
        long updateTime;

        @Override
        public boolean equals(Object o) {
            if(o instanceof RecentEntry) {
                RecentEntry e = (RecentEntry)o;
                // Equal only when both id and time match, so the same id marked at two times gives
                // two distinct entries.
                return (this.programId == e.programId && this.updateTime == e.updateTime);
            }
            return false;
        }

        public int getProgramId() {
            return programId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals; id 7 at time 1000 hashes the string
            // 7_1000.
            return (programId+"_"+updateTime).hashCode();
        }

        public void setProgramId(int programId) {
            this.programId = programId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

}
