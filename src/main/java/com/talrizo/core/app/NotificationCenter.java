/*
 * Process-wide publish and subscribe keyed by a string name. Observers are stored per name as weak
 * references, so registering alone does not keep an observer alive. postNotification trims cleared
 * references and copies the live observers under the instance lock, then calls each one outside
 * the lock on the posting thread, logging and skipping any that throw.
 */
package com.talrizo.core.app;

import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationCenter {

    private static final NotificationCenter instance = new NotificationCenter();

    public static NotificationCenter getInstance() {
        return instance;
    }

    /**
     * The map is concurrent, but the lists inside it are plain ArrayLists, which the shown code
     * changes only inside synchronized methods or blocks.
     */
    private Map<String, List<WeakReference<NotificationListener>>> listenersByName = new ConcurrentHashMap<String, List<WeakReference<NotificationListener>>>();

    private <T> boolean listContains(List<WeakReference<T>> ls, T obj) {
        if (ls != null && obj != null)
            for (WeakReference<T> ref : ls)
                if (ref.get() == obj)
                    return true;
        return false;
    }


    private <T> List<T> listGet(List<WeakReference<T>> ls) {
        List<T> ls1 = new ArrayList<T>();
        if (ls != null)
            for (WeakReference<T> ref : ls) {
                T obj1 = ref.get();
                if (obj1 != null)
                    ls1.add(obj1);
            }
        return ls1;
    }


    private <T> void listRemove(List<WeakReference<T>> ls, T obj0) {
        if (ls != null && obj0 != null) {
            // Walks backwards so that removals do not shift entries still to be checked; every
            // reference to obj0 is removed.
            for (int i = ls.size() - 1; i >= 0; i--) {
                WeakReference<T> ref = ls.get(i);
                if (ref.get() == obj0)
                    ls.remove(ref);
            }
        }
    }


    private <T> void listTrim(List<WeakReference<T>> ls) {
        if (ls != null)
            for (int i = ls.size() - 1; i >= 0; i--) {
                // Iterating from the end keeps the remaining indices valid after each removal.
                if (ls.get(i).get() == null)
                    ls.remove(i);
            }
    }

    public synchronized void addObserver(NotificationListener listener, String name) {
        List<WeakReference<NotificationListener>> ls = this.listenersByName.get(name);
        // The identity check makes repeated registration under one name a no-op; the same listener
        // can still be registered under several names.
        if (!this.listContains(ls, listener)) {
            if (ls == null) {
                ls = new ArrayList<>();
                this.listenersByName.put(name, ls);
            }
            ls.add(new WeakReference<>(listener));
        }
    }

    public void postNotification(String name, Object obj) {
        List<NotificationListener> ls;
        synchronized (this) {
            List<WeakReference<NotificationListener>> ls0 = this.listenersByName.get(name);
            this.listTrim(ls0);
            // Unknown names, and names whose observers have all been collected, return without
            // calling anyone.
            if (ls0 == null || ls0.size() == 0)
                return;
            ls = new ArrayList<>(this.listGet(ls0));
        }
        for (NotificationListener l : ls) {
            try {
                l.onNotification(name, obj);

            } catch (Exception e1) {
                ViewUtils.logError("NC", e1);
            }
        }
    }

    public static interface NotificationListener {
        void onNotification(String name, Object obj);
    }
}
