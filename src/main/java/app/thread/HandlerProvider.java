/*
 * Keeps one started HandlerThread per name in a map, creating it on first request, and hands out
 * Handlers bound to that thread's looper through a single shared instance. obtainThread works
 * under a lock on the map and replaces a stored thread that no longer has a looper. Static helpers
 * build Handlers on the main looper, one cached and one fresh per call.
 */
package app.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

public final class HandlerProvider {
    private static Handler mainHandler = null;
    private static final String DEFAULT_NAME = "DEFAULT";
    private static final String MISC_NAME = "MISC";
    private static HandlerProvider instance;
    private final HashMap<String, HandlerThread> threads = new HashMap<String, HandlerThread>();

    private HandlerProvider() {

    }

    private HandlerThread obtainThread(String name) {
        synchronized (threads) {
            HandlerThread ht = threads.get(name);
            if (ht != null) {
                // HandlerThread.getLooper returns null once the thread is no longer alive, so a
                // quit thread is removed and a new one started under the same key.
                if (ht.getLooper() == null) {
                    ht = null;
                    threads.remove(name);
                }
            }
            if (ht == null) {
                ht = new HandlerThread(threadName(name));
                ht.start();
                threads.put(name, ht);
            }
            return ht;
        }
    }

    public synchronized static HandlerProvider getInstance() {
        if (instance == null) {
            instance = new HandlerProvider();
        }
        return instance;
    }

    private static String threadName(String threadName) {
        // An empty name yields the thread name NIM-HT-DEFAULT, though the map key stays the empty
        // string.
        return "NIM-HT-" + (TextUtils.isEmpty(threadName) ? DEFAULT_NAME : threadName);
    }

    public static Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler newMainHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    public final Handler defaultHandler() {
        return handlerFor(DEFAULT_NAME);
    }

    public final Handler miscHandler() {
        return handlerFor(MISC_NAME);
    }

    /**
     * Every call builds a new Handler, so a caller must keep the same instance to remove callbacks
     * it posted through it.
     */
    public final Handler handlerFor(String name) {
        HandlerThread ht = obtainThread(name);
        return new Handler(ht.getLooper());
    }
}
