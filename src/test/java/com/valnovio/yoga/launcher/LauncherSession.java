package com.valnovio.yoga.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app under Robolectric as a user sees it: started from its launcher intent, the activities it
 * starts brought up and the ones it finishes taken down, the top screen printed after each typed
 * command. Views are driven only as a finger would: click, text input, the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSession {

    static final String HELP = "commands: tap ID (ID#2 for the second of that name), type ID TEXT, back, wait MS, screen, start (when the app has closed), quit";

    /** One activity of the task, with the intent that started it and who asked for a result. */
    static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity resultTo;
        Intent request;

        Activity activity() {
            return controller.get();
        }
    }

    final List<Entry> stack = new ArrayList<>();
    /** Activities started during the current command. */
    final List<Entry> opened = new ArrayList<>();
    final PrintStream out = System.out;
    Application app;
    int toastsShown;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        app = RuntimeEnvironment.getApplication();
        start();
        settle(4000);
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        out.println(HELP);
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            long ms = 1000;
            try {
                switch (w[0]) {
                    case "":
                        continue;
                    case "quit":
                        return;
                    case "tap":
                        tap(w[1]);
                        break;
                    case "type":
                        type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "back":
                        back();
                        break;
                    case "wait":
                        ms = Long.parseLong(w[1]);
                        break;
                    case "start":
                        if (stack.isEmpty()) {
                            start();
                        }
                        break;
                    case "screen":
                        ms = 0;
                        break;
                    default:
                        out.println(HELP);
                        continue;
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                out.println(HELP);
                continue;
            }
            settle(ms);
            screen();
        }
    }

    void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch, null);
    }

    // ---- the task: starting, finishing and resuming activities ----

    void launch(Intent intent, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                out.println("(outside the app: " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (Exception e) {
            // not declared: started as a plain activity
        }
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                boolean top = i == stack.size() - 1;
                if (e.activity().getClass().getName().equals(component.getClassName()) && (top || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)) {
                    // the screens above it close, it gets the intent
                    while (stack.size() - 1 > i) {
                        stack.get(stack.size() - 1).activity().finish();
                        removeFinished();
                    }
                    if (top) {
                        e.controller.pause();
                        e.controller.newIntent(intent).resume();
                    } else {
                        e.controller.newIntent(intent);
                    }
                    return;
                }
            }
        }
        Entry below = top();
        if (below != null) {
            below.controller.pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName(), true, app.getClassLoader()).asSubclass(Activity.class);
            Entry e = new Entry();
            e.intent = new Intent(intent).setComponent(component);
            e.resultTo = caller;
            e.request = intent;
            e.controller = Robolectric.buildActivity(cls, e.intent);
            stack.add(e);
            opened.add(e);
            e.controller.setup();
        } catch (Throwable t) {
            out.println("(could not start " + component.getClassName() + ": " + t + ")");
            t.printStackTrace();
        }
        if (below != null && stack.contains(below)) {
            below.controller.stop();
        }
    }

    Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Takes down finished activities; the one that comes on top resumes, a caller gets its result. */
    boolean removeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = e == top();
            stack.remove(i);
            if (opened.contains(e)) {
                out.println("(" + e.activity().getClass().getSimpleName() + " opened and closed)");
            }
            try {
                if (wasTop) {
                    e.controller.pause();
                }
                e.controller.stop().destroy();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (e.resultTo != null && stack.contains(lookup(e.resultTo))) {
                try {
                    shadowOf(e.resultTo).receiveResult(e.request, shadowOf(e.activity()).getResultCode(), shadowOf(e.activity()).getResultIntent());
                } catch (Throwable t) {
                    // it was not started for a result
                }
            }
            if (wasTop && top() != null) {
                top().controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    Entry lookup(Activity a) {
        for (Entry e : stack) {
            if (e.activity() == a) {
                return e;
            }
        }
        return null;
    }

    /** Runs the main looper for ms of app time (in 50 ms steps, letting the app's threads and the backend answer). */
    void settle(long ms) throws InterruptedException {
        opened.clear();
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : 50));
            boolean changed = true;
            while (changed) {
                changed = false;
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    Entry caller = top();
                    launch(next, caller == null ? null : caller.activity());
                    changed = true;
                }
                changed |= removeFinished();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(15);
        }
    }

    // ---- what a finger does ----

    void tap(String id) {
        View v = find(id);
        if (v == null) {
            out.println("(no view '" + id + "' on the screen)");
        } else if (!v.isEnabled()) {
            out.println("('" + id + "' is disabled)");
        } else {
            v.performClick();
        }
    }

    void type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            out.println("(no text field '" + id + "' on the screen)");
            return;
        }
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    void back() {
        Dialog d = topDialog();
        if (d != null) {
            d.onBackPressed();
        } else if (top() != null) {
            top().activity().onBackPressed();
        }
    }

    /** The view named ID, or ID#k for the k-th of several with that name (as the screen shows them). */
    View find(String id) {
        int k = 1;
        int hash = id.indexOf('#');
        if (hash > 0) {
            k = Integer.parseInt(id.substring(hash + 1));
            id = id.substring(0, hash);
        }
        Dialog d = topDialog();
        View root = d != null ? d.getWindow().getDecorView() : top() != null ? top().activity().getWindow().getDecorView() : null;
        List<View> found = new ArrayList<>();
        if (root != null) {
            find(root, id, found);
        }
        return found.size() >= k ? found.get(k - 1) : null;
    }

    void find(View v, String id, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (id.equals(idName(v))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), id, found);
            }
        }
    }

    Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    // ---- what the eye sees ----

    void screen() {
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Entry e = top();
        if (e == null) {
            out.println("== (the app has closed; 'start' starts it again)");
            return;
        }
        out.println("== " + e.activity().getClass().getSimpleName());
        print(e.activity().getWindow().getDecorView(), "  ", new HashMap<String, Integer>());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.println("  -- dialog");
                print(d.getWindow().getDecorView(), "    ", new HashMap<String, Integer>());
            }
        }
    }

    /** Prints the visible texts and tappable views; a name seen before gets #k (2, 3 ...). */
    void print(View v, String indent, Map<String, Integer> seen) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        if (id != null) {
            int k = seen.containsKey(id) ? seen.get(id) + 1 : 1;
            seen.put(id, k);
            id = k > 1 ? id + "#" + k : id;
        }
        String text = null;
        if (v instanceof EditText) {
            EditText t = (EditText) v;
            text = "[" + t.getText() + "]" + (t.length() == 0 && t.getHint() != null ? " (" + t.getHint() + ")" : "");
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            text = "\"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\"";
        } else if (id != null && v.isClickable()) {
            text = "[tap]";
        }
        if (text != null) {
            String state = (v.isSelected() ? " (selected)" : "") + (!v.isEnabled() ? " (disabled)" : "")
                    + (v instanceof Checkable && ((Checkable) v).isChecked() ? " (checked)" : "");
            out.println(indent + (id == null ? "-" : id) + ": " + text + state);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent, seen);
            }
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
