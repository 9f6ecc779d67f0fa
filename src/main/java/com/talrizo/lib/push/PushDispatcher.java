/*
 * A process-wide singleton passes push events to registered callbacks, holding each one through a
 * WeakReference so that registering does not keep it alive. register adds callbacks under the
 * object lock. notifyClientId and dispatchMessage copy the list under that same lock, then call
 * each live callback outside it, so a callback that registers during delivery does not change the
 * list being looped over. A message that reaches no live callback goes to onUnhandledMessage.
 * Separately, saveLaunchTime writes a timestamp into the app's private preferences.
 */
package com.talrizo.lib.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PushDispatcher {
    public static final PushDispatcher instance = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return instance;
    }

    private PushDispatcher() {
    }

    public interface PushCallback {
        void onMessage(String payload);

        void onClientId(String clientId);
    }

    private List<WeakReference<PushCallback>> listeners = new ArrayList<WeakReference<PushCallback>>();


    /**
     * Adds a callback once; it is held weakly, like the rest of the list.
     */
    public synchronized void register(PushCallback callback) {
        // Callbacks are compared by identity with each referent, so a callback already in the list
        // returns early. A cleared reference yields null and never matches a non-null callback.
        for (WeakReference<PushCallback> ref : listeners) {
            if (ref.get() == callback) {
                return;
            }
        }
        listeners.add(new WeakReference<PushCallback>(callback));
    }

    /**
     * Stores the time under one fixed key, in preferences named after the package. commit writes
     * synchronously, and any exception is swallowed, so a failed write leaves no trace.
     */
    public void saveLaunchTime(Context context, long time) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putLong("KEY_PUSH_L_APP_LAUNCH_TIME", time);
            editor.commit();
        } catch (Exception e) {

        }
    }

    void notifyClientId(String clientId) {
        List<WeakReference<PushCallback>> list = null;
        synchronized (this) {
            // The snapshot is taken under the lock so that the loop below does not hold it while
            // callbacks run.
            list = new ArrayList<WeakReference<PushCallback>>(listeners);
        }
        try {
            for (WeakReference<PushCallback> callbackWeakReference : list) {
                PushCallback pushCallback = callbackWeakReference.get();
                if (pushCallback != null) {
                    // A callback that throws is skipped, so the remaining callbacks still receive
                    // the client id.
                    try {
                        pushCallback.onClientId(clientId);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    void dispatchMessage(Context context, String payload) {
        List<WeakReference<PushCallback>> list = null;
        boolean handled = false;
        synchronized (this) {
            list = new ArrayList<WeakReference<PushCallback>>(listeners);
        }
        try {
            for (WeakReference<PushCallback> callbackWeakReference : list) {
                PushCallback pushCallback = callbackWeakReference.get();
                if (pushCallback != null) {
                    try {
                        // Each callback gets the payload after String.trim(), which strips leading
                        // and trailing characters up to and including the space.
                        pushCallback.onMessage(payload.trim());
                    } catch (Exception e) {
                    }
                    // handled is set even when onMessage throws, so a failing callback still
                    // counts as a receiver. It stays false only when the list is empty or every
                    // reference has been cleared.
                    handled = true;
                }
            }
        } catch (Exception e) {
        }
        if (!handled) {
            onUnhandledMessage(context, payload);
        }
    }

    /**
     * Receives payloads that no live callback got. The body is empty, so such messages are
     * dropped.
     */
    private void onUnhandledMessage(Context context, String payload) {

    }

}
