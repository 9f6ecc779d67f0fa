/*
 * Runs the app interactively under Robolectric as one long test: run reads typed commands from
 * standard input and turns each into a finger action or a host answer. Then settle advances the
 * main looper in 50 ms steps, and screen prints the top window's visible views. The activity task
 * lives in stack; launch and removeFinished keep it in Android's lifecycle order and deliver
 * activity results, and settle feeds them the intents the app has started and the activities it
 * has finished. Permission, gallery and camera requests wait in outsideRequest until allow, deny,
 * pick or cancel answers them. Views are addressed by resource entry name, numbered #k per window
 * in the same pre-order that print and find both walk.
 */
package com.valnovio.yoga.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scanner.qrcode.client.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.PushStandIn;

/**
 * The app under Robolectric as a user sees it: started from its launcher intent, the activities it
 * starts brought up and the ones it finishes taken down, the top screen printed after each typed
 * command. Views are driven only as a finger would: click, long press, drag, text input, the back key.
 * It also plays the rest of the host: the device's storage, media decoder, camera and surfaces, the
 * system's permission requests, the other apps a request goes to (gallery, camera, browser) and pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherSession.DeviceWebView.class)
public class LauncherSession {

    /**
     * Printed for an unknown command and whenever a command lacks an argument or has a bad number.
     */
    static final String HELP = "commands: tap ID (ID#2 for the second of that name) or tap TEXT, hold ID, type ID TEXT, pull ID, scroll ID, back,"
            + " end (plays the media to its end), allow, deny, pick FILE, cancel, scan TEXT (scan alone takes it away), link URL,"
            + " push JSON, pushid CID, wait MS, screen, start (when the app has closed), quit";
    /** The length of every media source the stand-in device decodes. */
    static final int MEDIA_MS = 60_000;

    /** One activity of the task, with the intent that started it and who asked for a result. */
    static class Entry {
        /**
         * Builds the activity and drives its lifecycle; activity() reads the instance from it.
         */
        ActivityController<? extends Activity> controller;
        Intent intent;
        /**
         * The activity on top when this one was started; when this one finishes, removeFinished
         * hands it the result code and data, but only while it is still in the stack.
         */
        Activity resultTo;
        /**
         * The intent as first received, before the component was filled in; it is handed back to
         * receiveResult as the request being answered.
         */
        Intent request;

        Activity activity() {
            return controller.get();
        }
    }

    /** Robolectric's WebView, keeping the page it was last asked to load: a javascript: call loads none, as on a device. */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        /**
         * Last URL loaded that was not a javascript: call; null until the first such load, and
         * shown by print as the WebView's text.
         */
        String page;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            page = url.startsWith("javascript:") ? page : url;
            super.loadUrl(url, headers);
        }
    }

    /**
     * The task, bottom first; the last entry is the top, resumed screen.
     */
    final List<Entry> stack = new ArrayList<>();
    /** Activities started during the current command. */
    final List<Entry> opened = new ArrayList<>();
    /**
     * Command output goes here; the app's log goes to System.err, which run points ShadowLog at.
     */
    final PrintStream out = System.out;
    Application app;
    /**
     * How many toasts screen has already reported, so a new count prints the latest toast once.
     */
    int toastsShown;
    /** The request to the system's permission dialog or another app (gallery, camera) that waits for an answer, and who asked. */
    Intent outsideRequest;
    /**
     * Receives the answer to outsideRequest; answerOutside drops the answer when this activity has
     * left the stack.
     */
    Activity outsideCaller;
    /**
     * Every MediaPlayer the app creates, added by the create listener set in run; end finishes the
     * ones that are playing.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    /** VideoViews the device has prepared, each with the listener it was prepared for and the player handed to it. */
    final Map<VideoView, MediaPlayer.OnPreparedListener> preparedVideos = new WeakHashMap<>();
    /**
     * The player handed to onPrepared for each VideoView, reused by end for the completion
     * callback; weak keys let closed screens' views go.
     */
    final Map<VideoView, MediaPlayer> videoPlayers = new WeakHashMap<>();
    /**
     * SurfaceViews already sent surfaceCreated, so device sends it once per view.
     */
    final Set<SurfaceView> createdSurfaces = Collections.newSetFromMap(new WeakHashMap<>());

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        app = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock: this machine's date and time
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports MEDIA_MS as its duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        start();
        // The first screen is printed after 4 s of app time, longer than the 1 s that follows a
        // command.
        settle(4000);
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        out.println(HELP);
        String line;
        while ((line = in.readLine()) != null) {
            // At most three words: the command, its first argument, and the unsplit remainder, so
            // 'type note hello there' types 'hello there'.
            String[] w = line.trim().split("\\s+", 3);
            // Everything after the command: for 'tap Save changes', w[1] is 'Save' but rest is
            // 'Save changes', which tap matches as text.
            String rest = line.trim().substring(w[0].length()).trim();
            // App time settled after the command; wait replaces it, and screen uses 0, which still
            // runs one zero-length step.
            long ms = 1000;
            try {
                switch (w[0]) {
                    // A blank line splits to one empty word: nothing runs and nothing is printed.
                    case "":
                        continue;
                    case "quit":
                        return;
                    case "tap":
                        tap(w[1], rest);
                        break;
                    case "hold":
                        hold(w[1], rest);
                        break;
                    case "pull":
                        pull(w[1]);
                        break;
                    case "scroll":
                        scroll(w[1]);
                        break;
                    case "end":
                        end();
                        break;
                    case "allow":
                    case "deny":
                        answerPermission(w[0].equals("allow"));
                        break;
                    case "pick":
                        pick(new File(rest));
                        break;
                    case "cancel":
                        answerOutside(Activity.RESULT_CANCELED, null);
                        break;
                    case "scan":
                        // With no text, null goes in place of a picture.
                        CameraManager.showPicture(rest.isEmpty() ? null : qrCode(rest));
                        break;
                    case "link":
                        // With no caller, launch cannot hold it as an outside request: an activity
                        // of this app that handles the link starts, and anything else is only
                        // printed.
                        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).addCategory(Intent.CATEGORY_BROWSABLE)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);
                        break;
                    case "push":
                        PushStandIn.deliver(app, rest);
                        break;
                    case "pushid":
                        PushStandIn.assignClientId(app, w[1]);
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
                        // Only when the app has closed, so a second launcher activity is never
                        // stacked on a running one.
                        if (stack.isEmpty()) {
                            start();
                        }
                        break;
                    case "screen":
                        ms = 0;
                        break;
                    default:
                        out.println(HELP);
                        // Unknown command: help again, with no settling and no screen.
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

    /**
     * The app's own launcher intent with no caller, so no result is delivered when its first
     * screen finishes.
     */
    void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch, null);
    }

    // ---- the task: starting, finishing and resuming activities ----

    void launch(Intent intent, Activity caller) {
        // Starts an activity as the system would, or holds a request meant for another app. An
        // implicit intent not handled by this package goes nowhere, but with a caller and a
        // permission, pick, get-content or capture action it becomes outsideRequest, replacing any
        // pending one. singleTop and singleTask reuse an existing instance; otherwise a new entry
        // is pushed with caller as resultTo.
        ComponentName component = intent.getComponent();
        if (component == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                if (caller != null && Arrays.asList(PackageManager.ACTION_REQUEST_PERMISSIONS, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT,
                        MediaStore.ACTION_IMAGE_CAPTURE).contains(intent.getAction())) {
                    outsideRequest = intent;
                    outsideCaller = caller;
                }
                // A pending permission request is not printed here, since screen shows it with its
                // allow/deny prompt.
                if (!asksPermission()) {
                    out.println("(outside the app: " + intent + ")");
                }
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // The default when the component is not declared in the manifest, which the catch below
        // leaves in place.
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (Exception e) {
            // not declared: started as a plain activity
        }
        // singleTask reuses a matching instance anywhere in the stack, singleTop only the top one.
        // With stack A, B, C and a singleTask B, C is finished and removed, which already resumes
        // B, so B then only gets onNewIntent. A top instance is instead paused, given the intent
        // and resumed.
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
        // The old top is paused before the new activity is set up and stopped only afterwards, the
        // order Android uses.
        Entry below = top();
        if (below != null) {
            below.controller.pause();
        }
        try {
            // Loaded through the app's class loader; failures while loading or setting up are
            // printed rather than ending the session.
            Class<? extends Activity> cls = Class.forName(component.getClassName(), true, app.getClassLoader()).asSubclass(Activity.class);
            Entry e = new Entry();
            e.intent = new Intent(intent).setComponent(component);
            e.resultTo = caller;
            e.request = intent;
            e.controller = Robolectric.buildActivity(cls, e.intent);
            stack.add(e);
            // opened lets removeFinished report a screen that opens and closes within one command.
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
        // Walks from the top down, so several finished entries go in one pass, each with its own
        // result delivery.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing()) {
                continue;
            }
            // Only the top entry was resumed, so only it is paused before stop and destroy.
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
            // The result goes to the caller only while the caller is still in the stack.
            if (e.resultTo != null && stack.contains(lookup(e.resultTo))) {
                try {
                    shadowOf(e.resultTo).receiveResult(e.request, shadowOf(e.activity()).getResultCode(), shadowOf(e.activity()).getResultIntent());
                } catch (Throwable t) {
                    // it was not started for a result
                }
            }
            // The new top restarts and resumes after receiving the result, so onActivityResult
            // comes before onResume, as on Android.
            if (wasTop && top() != null) {
                top().controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Compares by identity; null once the activity has left the stack.
     */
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
        // Reset so that 'opened and closed' notes cover just this command.
        opened.clear();
        // For ms = 1000 this runs 21 steps: one of 0 ms, then 20 of 50 ms, 1000 ms of app time in
        // all; ms = 0 runs only the zero step.
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : 50));
            device(t == 0 ? 0 : 50);
            boolean changed = true;
            // Repeats until a pass changes nothing, since a newly launched activity may start or
            // finish others at once.
            while (changed) {
                changed = false;
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    Entry caller = top();
                    // The current top is taken as the activity that made the request.
                    launch(next, caller == null ? null : caller.activity());
                    changed = true;
                }
                changed |= removeFinished();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Real time for the app's background threads and the backend to answer before the next
            // step.
            Thread.sleep(15);
        }
    }

    // ---- what a finger does ----

    /** A tap lands on the nearest view under the finger that takes clicks, or on the row of a list. */
    void tap(String id, String text) {
        // A showing popup menu takes the tap first: the item whose title equals the whole text is
        // chosen, and the menu is dismissed before its listener runs.
        PopupMenu menu = popupMenu();
        for (int i = 0; menu != null && i < menu.getMenu().size(); i++) {
            if (text.equals(String.valueOf(menu.getMenu().getItem(i).getTitle()))) {
                menu.dismiss();
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                return;
            }
        }
        // From the view found, walk up the parents until one takes clicks; a non-clickable view
        // sitting directly in an AdapterView is clicked as that list's row instead.
        for (View v = under(id, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /**
     * Walks up as tap does, to the first view that takes long clicks; nothing happens if none
     * does.
     */
    void hold(String id, String text) {
        for (View v = under(id, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
        }
    }

    /** The shown, enabled view named ID, else the one showing TEXT; null (and said) when there is none. */
    View under(String id, String text) {
        // An id match wins; TEXT is searched only when no view has that id, and the first TextView
        // in pre-order whose whole text equals it is taken.
        View v = find(id);
        for (View t : v == null ? shown() : Collections.<View>emptyList()) {
            if (t instanceof TextView && text.equals(String.valueOf(((TextView) t).getText()))) {
                v = t;
                break;
            }
        }
        // The message names text, which for pull and scroll is the ID as well.
        if (v == null) {
            out.println("(no view '" + text + "' on the screen)");
        } else if (!v.isEnabled()) {
            // A disabled view is reported and yields null, so the caller does nothing.
            out.println("('" + text + "' is disabled)");
            return null;
        }
        return v;
    }

    /** A finger drags the list down from its top edge and lets go. */
    void pull(String id) throws InterruptedException {
        // ID and text are the same word, so the list can be named by either.
        View v = under(id, id);
        if (v == null) {
            return;
        }
        // Down at y 10 in the middle, then 30 moves 20 px apart with 16 ms of looper time between
        // them (y 30 to 610), then up at 610: a 600 px drag over 480 ms.
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 10 + 20 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** Scrolls the list (or the first list inside the view) to its end. */
    void scroll(String id) {
        View v = under(id, id);
        // Searches the view itself, then its shown descendants in pre-order, and scrolls the first
        // list found; a view with no list inside is left alone.
        for (View t : v == null ? Collections.<View>emptyList() : shown(v)) {
            if (t instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) t;
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return;
            } else if (t instanceof AbsListView) {
                ((AbsListView) t).setSelection(((AbsListView) t).getCount() - 1);
                return;
            } else if (t instanceof ScrollView) {
                ((ScrollView) t).fullScroll(View.FOCUS_DOWN);
                return;
            }
        }
    }

    void type(String id, String text) {
        // Found only by id; setText replaces the whole content, and an empty TEXT clears it.
        View v = find(id);
        if (!(v instanceof EditText)) {
            out.println("(no text field '" + id + "' on the screen)");
            return;
        }
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    void back() {
        // The popup menu takes back first, then the top dialog, then the top activity.
        Dialog d = topDialog();
        if (popupMenu() != null) {
            popupMenu().dismiss();
        } else if (d != null) {
            d.onBackPressed();
        } else if (top() != null) {
            top().activity().onBackPressed();
        }
    }

    /** The view named ID, or ID#k for the k-th of several with that name (as the screen shows them). */
    View find(String id) {
        // 'save#2' gives k = 2 and id 'save': the first 'save' in pre-order brings k to 1, the
        // second brings it to 0 and is returned. A leading '#' (hash 0) stays part of the id.
        int k = 1;
        int hash = id.indexOf('#');
        if (hash > 0) {
            k = Integer.parseInt(id.substring(hash + 1));
            id = id.substring(0, hash);
        }
        for (View v : shown()) {
            if (id.equals(idName(v)) && --k == 0) {
                return v;
            }
        }
        return null;
    }

    /** The shown views of the dialog on top, else of the top screen. */
    List<View> shown() {
        // While a dialog shows, only its views can be found, as it covers the screen.
        Dialog d = topDialog();
        return d != null ? shown(d.getWindow().getDecorView()) : topScreen();
    }

    /** The shown views of the top screen. */
    List<View> topScreen() {
        return top() == null ? Collections.<View>emptyList() : shown(top().activity().getWindow().getDecorView());
    }

    List<View> shown(View v) {
        // Pre-order; a hidden view hides its whole subtree, and the order matches print, so #k
        // numbers agree.
        List<View> found = new ArrayList<>();
        if (v.isShown()) {
            found.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }

    PopupMenu popupMenu() {
        // Only the most recently created popup menu is checked, and only while it shows.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        return menu != null && shadowOf(menu).isShowing() ? menu : null;
    }

    Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the most recently shown, skipping dialogs dismissed since.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    // ---- what the device, the system and the other apps do ----

    /**
     * One step of the device: the top screen's VideoViews that have a uri and a prepared listener are prepared
     * (the media is MEDIA_MS long) and move on while they play; its other SurfaceViews get their surface once; and
     * as in each frame the device draws, the views' scroll animations move on.
     */
    void device(long ms) {
        for (View v : topScreen()) {
            // Moves scroll animations on, as a drawn frame would.
            v.computeScroll();
            if (v instanceof VideoView) {
                ShadowVideoView video = shadowOf((VideoView) v);
                MediaPlayer.OnPreparedListener prepared = video.getOnPreparedListener();
                // Either the shadow's record or VideoView's own mUri field counts as having a uri.
                boolean hasUri = video.getVideoURIString() != null || ReflectionHelpers.getField(v, "mUri") != null;
                // A listener already prepared for is skipped; a new one set by the app prepares
                // the view again with a fresh player.
                if (prepared != null && hasUri && preparedVideos.get(v) != prepared) {
                    preparedVideos.put((VideoView) v, prepared);
                    videoPlayers.put((VideoView) v, new MediaPlayer());
                    video.setDuration(MEDIA_MS);
                    prepared.onPrepared(videoPlayers.get(v));
                } else if (preparedVideos.containsKey(v) && video.getCurrentVideoState() == ShadowVideoView.START) {
                    // Playing advances the position by the step's ms, capped at MEDIA_MS: each 50
                    // ms step adds 50, so a settle of 1000 ms moves it about 1 s.
                    ReflectionHelpers.setField(video, "currentPosition", (int) Math.min(MEDIA_MS, ((VideoView) v).getCurrentPosition() + ms));
                }
            } else if (v instanceof SurfaceView && !createdSurfaces.contains(v)) {
                SurfaceHolder holder = ((SurfaceView) v).getHolder();
                // The view is marked only when it has a callback, so one whose callback is added
                // later is tried again on the next step.
                for (SurfaceHolder.Callback c : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
                    createdSurfaces.add((SurfaceView) v);
                    c.surfaceCreated(holder);
                }
            }
        }
    }

    /** Plays what plays on the top screen to its end: the position first (the app's progress tick sees it), then completion. */
    void end() throws InterruptedException {
        // Completions run only after settle(1000), so the app's progress updates see the end
        // position for a second before completion.
        List<Runnable> completions = new ArrayList<>();
        for (View v : topScreen()) {
            if (preparedVideos.containsKey(v) && shadowOf((VideoView) v).getCurrentVideoState() == ShadowVideoView.START) {
                ShadowVideoView video = shadowOf((VideoView) v);
                ReflectionHelpers.setField(video, "currentPosition", MEDIA_MS);
                MediaPlayer player = videoPlayers.get(v);
                completions.add(() -> {
                    // STOP ends device's position updates for this view.
                    ReflectionHelpers.setField(video, "currentState", ShadowVideoView.STOP);
                    // The listener set on the player passed to onPrepared is preferred, else the
                    // VideoView's own.
                    if (shadowOf(player).getOnCompletionListener() != null) {
                        shadowOf(player).invokeCompletionListener();
                    } else if (video.getOnCompletionListener() != null) {
                        video.getOnCompletionListener().onCompletion(player);
                    }
                });
            }
        }
        // Plain MediaPlayers: those started are stopped and set to their duration, MEDIA_MS from
        // the info provider set in run.
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED) {
                shadow.doStop();
                shadow.setCurrentPosition(shadow.getDurationRaw());
                completions.add(shadow::invokeCompletionListener);
            }
        }
        settle(1000);
        completions.forEach(Runnable::run);
    }

    boolean asksPermission() {
        // True only while the pending outside request is the system permission dialog.
        return outsideRequest != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(outsideRequest.getAction());
    }

    /** The system's permission dialog answers as the system does: a result with the names and what each got. */
    void answerPermission(boolean grant) {
        if (!asksPermission()) {
            out.println("(no permission request is pending)");
            return;
        }
        // Granting or denying in the shadow first makes later permission checks agree with the
        // result; each name gets the same answer, so allowing two names gives {GRANTED, GRANTED}.
        String[] names = outsideRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (grant) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        answerOutside(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The gallery hands over a copy of the file; the camera writes the file where it was asked to. */
    void pick(File file) throws Exception {
        // A permission request is not a picture request, so pick refuses while one is pending.
        if (outsideRequest == null || asksPermission()) {
            out.println("(no app is asked for a picture)");
        } else if (!file.isFile()) {
            out.println("(no file " + file + ")");
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(outsideRequest.getAction())) {
            // Camera: the file is copied to the EXTRA_OUTPUT uri, and the result carries no data.
            try (OutputStream to = app.getContentResolver().openOutputStream(outsideRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(file.toPath(), to);
            }
            answerOutside(Activity.RESULT_OK, null);
        } else {
            // Gallery: a copy under external storage's DCIM, overwriting one of the same name,
            // returned as a file uri.
            File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/" + file.getName());
            copy.getParentFile().mkdirs();
            Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
        }
    }

    void answerOutside(int resultCode, Intent data) {
        if (outsideRequest == null) {
            out.println("(no other app is asked)");
            return;
        }
        // Cleared first, so each request is answered once, even when its caller has gone and the
        // answer is dropped.
        Intent request = outsideRequest;
        outsideRequest = null;
        if (lookup(outsideCaller) != null) {
            shadowOf(outsideCaller).receiveResult(request, resultCode, data);
        }
    }

    /** The code as the camera sees it from a little way off: three pixels a module (zxing misses some codes drawn large). */
    static Bitmap qrCode(String text) throws Exception {
        // Width and height 0 give the smallest matrix, one cell per module plus the quiet zone; a
        // 29×29 matrix becomes an 87×87 bitmap, with pixel (x, y) taking cell (x / 3, y / 3).
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        Bitmap b = Bitmap.createBitmap(m.getWidth() * 3, m.getHeight() * 3, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                b.setPixel(x, y, m.get(x / 3, y / 3) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return b;
    }

    // ---- what the eye sees ----

    void screen() {
        // Only a grown count prints, and only the latest toast's text, so two toasts in one
        // command show as one.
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
        // Each window gets a fresh seen map, numbering #k per window as find does within the
        // window it searches.
        print(e.activity().getWindow().getDecorView(), "  ", new HashMap<String, Integer>());
        // Every showing dialog is printed, though commands reach only the top one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.println("  -- dialog");
                print(d.getWindow().getDecorView(), "    ", new HashMap<String, Integer>());
            }
        }
        PopupMenu menu = popupMenu();
        if (menu != null) {
            out.println("  -- popup menu (tap TEXT)");
            for (int i = 0; i < menu.getMenu().size(); i++) {
                out.println("    - \"" + menu.getMenu().getItem(i).getTitle() + "\"");
            }
        }
        if (asksPermission()) {
            out.println("  -- the system asks for " + String.join(", ", outsideRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " ('allow' or 'deny')");
        } else if (outsideRequest != null) {
            out.println("  -- another app is asked: " + outsideRequest.getAction() + " ('pick FILE' or 'cancel')");
        }
    }

    /** Prints the visible texts and tappable views; a name seen before gets #k (2, 3 ...). */
    void print(View v, String indent, Map<String, Integer> seen) {
        // A hidden view and its subtree are skipped, as in shown(View).
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        // Every shown view with an id is counted, whether printed or not, since find counts the
        // same views.
        if (id != null) {
            int k = seen.containsKey(id) ? seen.get(id) + 1 : 1;
            seen.put(id, k);
            id = k > 1 ? id + "#" + k : id;
        }
        String text = null;
        if (v instanceof EditText) {
            EditText t = (EditText) v;
            // A field shows its content in brackets, with the hint when it is empty.
            text = "[" + t.getText() + "]" + (t.length() == 0 && t.getHint() != null ? " (" + t.getHint() + ")" : "");
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            text = "\"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\"";
        } else if (v instanceof WebView) {
            // Shadow.extract yields DeviceWebView because the class's @Config installs it as the
            // WebView shadow.
            text = "page " + ((DeviceWebView) Shadow.extract(v)).page;
        } else if (id != null && v.isClickable()) {
            text = "[tap]";
        }
        if (text != null) {
            String state = (v.isSelected() ? " (selected)" : "") + (!v.isEnabled() ? " (disabled)" : "")
                    + (v instanceof Checkable && ((Checkable) v).isChecked() ? " (checked)" : "");
            out.println(indent + (id == null ? "-" : id) + ": " + text + state);
        }
        // Children print at the same indent, giving a flat list per window.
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
        // Ids not defined in resources throw here and print as '-'.
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
