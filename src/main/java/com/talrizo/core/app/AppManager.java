/*
 * Process-wide registry that holds the app's AppConfig, a list of live activities and a
 * privacy-consent flag kept on disk. Callers push and pop activities as they come and go, and the
 * last entry is treated as the top; the peek, finish and lookup methods all read that same list.
 * Most getters delegate to the config and return a fixed default until setConfig has been called.
 * Consent is stored as an empty marker file in the app's files directory, so it survives restarts,
 * and a field caches a positive result.
 */
package com.talrizo.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talrizo.core.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppManager {

    /**
     * Created eagerly, so every caller shares the same config and activity list.
     */
    private static final AppManager instance = new AppManager();

    private AppConfig config;

    /**
     * Ordered from oldest to newest, with the last entry as the top activity; entries leave only
     * through popActivity.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    private boolean foreground;

    private String channel;

    /**
     * Cache of the marker-file check; only isPrivacyAgreed sets it to true, and
     * setPrivacyAgreed(false) resets it.
     */
    boolean privacyAgreed = false;


    public static AppManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity a) {
        this.activities.add(a);
    }

    public void setPrivacyAgreed(boolean agreed) {
        if (agreed) {
            // Writes an empty file to record consent; the cached flag is not touched here and
            // becomes true on the next isPrivacyAgreed call, which finds the file.
            FileUtil.writeFile(new File(this.getAppContext().getFilesDir(), "agreePrivacy"), new byte[0]);
        } else {
            FileUtil.deleteFilesByPath(new File(this.getAppContext().getFilesDir(), "agreePrivacy").getAbsolutePath());
            // The cache must be cleared as well, or isPrivacyAgreed would keep returning true
            // without looking for the deleted file.
            this.privacyAgreed = false;
        }
    }

    public void finishAll() {
        // Iterates over a copy so that popActivity calls made while activities finish cannot
        // change the list being walked.
        List<Activity> list = new ArrayList<Activity>();
        list.addAll(this.activities);
        for (Activity act : list) {
            act.finish();
        }
    }

    public Activity peekActivity(int offset) {
        // Offset counts down from the top: with three activities, 0 gives the newest, 2 the oldest
        // and 3 returns null.
        if (this.activities.size() > offset) {
            return this.activities.get(this.activities.size() - 1 - offset);
        }
        return null;
    }


    public AppConfig getConfig() {
        return config;
    }

    // finishes every activity that is not an instance of one of the given classes
    public void finishActivities(Class<?>... cs) {
        // Any exception raised while walking the live list is swallowed and ends the walk.
        try {
            for (Activity act : this.activities) {
                // Set when the activity is an instance of one of the given classes; such
                // activities are kept open.
                boolean notIn = false;
                for (Class<?> c : cs)
                    if (c.isInstance(act)) {
                        notIn = true;
                        break;
                    }
                if (!notIn) {
                    act.finish();
                    // Passing 0 for both animations finishes each activity without a transition.
                    act.overridePendingTransition(0, 0);
                }
            }
        } catch (Exception e) {
        }

    }

    public Context getAppContext() {
        return this.config == null ? null : this.config.getApplicationContext();
    }


    public List<Activity> getRunningActivities() {
        return new ArrayList<Activity>(this.activities);
    }


    public List<String> getRunningActivityNames() {
        List<String> ls = new ArrayList<String>();
        for (Activity act : this.activities) {
            ls.add(act.getClass().getName());
        }
        return ls;
    }


    public String getChannel() {
        // Reads the channel once from the application meta-data and caches it; with no config, or
        // when the lookup throws, null is returned and the lookup runs again on the next call.
        if (this.channel == null && this.config != null)
            try {
                ApplicationInfo m = this.config.getApplicationContext().getPackageManager().getApplicationInfo(this.config.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                this.channel = m.metaData.get("UMENG_CHANNEL").toString();
            } catch (Exception e) {
            }
        return this.channel;
    }

    /**
     * Returns true as soon as any live activity is an instance of any given class; with no classes
     * it returns false.
     */
    public boolean hasActivity(Class<?>... cs) {
        try {
            for (Activity act : this.activities) {
                boolean notIn = false;
                for (Class<?> c : cs)
                    if (c.isInstance(act)) {
                        notIn = true;
                        break;
                    }
                if (notIn) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public String getPlatform() {
        // "android" is the default platform until a config is set.
        return this.config == null ? "android" : this.config.getPlatform();
    }

    public Activity getTopActivity() {
        return this.activities.size() > 0 ? this.activities.get(this.activities.size() - 1) : null;
    }

    public String getFlavor() {
        return this.config == null ? "" : this.config.getFlavor();
    }

    public String getAppKey() {
        return this.config == null ? null : this.config.getAppKey();
    }

    public boolean isPrivacyAgreed() {
        if (this.privacyAgreed) return true;
        // The assignment inside the return caches a found marker file so later calls skip the file
        // system; a missing file is checked again on every call.
        return this.privacyAgreed = FileUtil.fileExists(new File(this.getAppContext().getFilesDir(), "agreePrivacy").getAbsolutePath());
    }

    public AppManager setConfig(AppConfig config) {
        if (this.config != config) {
            this.config = config;
        }
        return this;
    }

    public boolean isDebugMode() {
        return this.config == null ? false : this.config.isDebugMode();
    }

    public boolean isTestEnv() {
        return this.config == null ? false : this.config.isTestEnv();
    }

    public void popActivity(Activity activity) {
        this.activities.remove(activity);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * Passes through the deprecated userServerToAuth flag and is false without a config.
     */
    public boolean needsServerAuth() {
        return this.config == null ? false : this.config.userServerToAuth();
    }

}
