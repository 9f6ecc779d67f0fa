/*
 * Observer list for model objects that holds listeners only through weak references, so
 * registering does not keep a listener alive. Each notify method copies the listeners that are
 * still reachable while holding the object's lock, then calls them outside the lock, so other
 * threads can register while callbacks run. An exception thrown by one listener is swallowed and
 * does not stop the others. Cleared references are pruned only when a listener is added, and the
 * JsonIgnore marks keep the list and methods out of JSON mapping.
 */
package com.talrizo.core.app;

import app.fitness.core.model.response.BaseResponse2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ModelNotifier {

    @JsonIgnore
    List<WeakReference<ModelListener>> listeners = new ArrayList<WeakReference<ModelListener>>();

    interface ModelListener {

        public void onModelChanged();

        public void showResponseToast(BaseResponse2 response);

        public void onModelUpdate(int code);

    }

    /**
     * The index advances only when nothing was removed, because a removal shifts the next entry
     * into position i.
     */
    private void pruneListeners() {
        for (int i = 0; i < this.listeners.size(); ) {
            WeakReference<ModelListener> r = this.listeners.get(i);
            if (r.get() == null) {
                this.listeners.remove(i);
            } else {
                i++;
            }
        }
    }

    @JsonIgnore
    public void addListener(ModelListener l) {
        if (l != null) {
            synchronized (this) {
                boolean found = false;
                // Duplicates are detected by identity, so adding the same listener twice leaves
                // one entry.
                for (WeakReference<ModelListener> r : listeners) {
                    if (r != null && r.get() == l) {
                        found = true;
                        break;
                    }
                }
                if (!found)
                    this.listeners.add(new WeakReference<ModelListener>(l));
                this.pruneListeners();
            }
        }
    }


    @JsonIgnore
    public void notifyModelResponseError(BaseResponse2 response) {
        List<ModelListener> ls = new ArrayList<ModelListener>();
        synchronized (this) {
            for (WeakReference<ModelListener> l : this.listeners) {
                // Guards against null entries as well as references whose listener has already
                // been collected.
                ModelListener ml = l != null ? l.get() : null;
                if (ml != null)
                    ls.add(ml);
            }
        }
        for (ModelListener l : ls)
            try {
                l.showResponseToast(response);
            } catch (Exception e) {
            }
    }


    @JsonIgnore
    public void notifyModelUpdate() {
        List<ModelListener> ls = new ArrayList<ModelListener>();
        synchronized (this) {
            for (WeakReference<ModelListener> l : this.listeners) {
                ModelListener ml = l != null ? l.get() : null;
                if (ml != null)
                    ls.add(ml);
            }
        }
        for (ModelListener l : ls) try {
            l.onModelChanged();
        } catch (Exception e) {
        }
    }


    @JsonIgnore
    public void notifyModelUpdate(int code) {
        List<ModelListener> ls = new ArrayList<ModelListener>();
        synchronized (this) {
            for (WeakReference<ModelListener> l : this.listeners) {
                ModelListener ml = l != null ? l.get() : null;
                if (ml != null)
                    ls.add(ml);
            }
        }
        for (ModelListener l : ls) try {
            l.onModelUpdate(code);
        } catch (Exception e) {
        }
    }
}
