/*
 * Application object that serves as the app's configuration and push receiver. onCreate first
 * registers it as the AppManager config, then initialises the SDKs through Navigator, and then
 * registers it with the push dispatcher. Most settings are fixed constants. The flavor is the
 * package version name, read once, and location availability follows the coarse location
 * permission.
 */
package com.valnovio.yoga.module;

import android.app.Application;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.talrizo.lib.push.PushDispatcher;

public class MainApplication extends Application implements AppConfig, PushDispatcher.PushCallback {

    @Override
    public String getAppKey() {
        return PRODUCT_NAMES[0];
    }

    private String versionName;

    @Override
    public String getFlavor() {
        // Read on the first call and then kept. If the lookup throws, the field stays null, null
        // is returned, and the next call tries again.
        if(versionName==null) {
            try {
                versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            } catch(Exception e) {
            }
        }
        return versionName;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isTestEnv() {
        return true;
    }

    @Override
    public boolean userServerToAuth() {
        return true;
    }

    @Override
    public boolean isLocationAvailable() {
        // Checked on every call, so a later change to the permission is reflected.
        return checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getPlatform() {
        return PLATFORMS[0];
    }

    @Override
    public void onMessage(String rawMessage) {
        PushMessageHandler.handleRawPushMessage(this, rawMessage);
    }

    @Override
    public void onClientId(String clientId) {
        PushMessageHandler.registerPushToken(this, clientId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSdks, so this object is already the config when the SDKs are initialised.
        AppManager.getInstance().setConfig(this);
        Navigator.initSdks(this);
        // Push messages and the client id reach onMessage/onClientId through the dispatcher.
        PushDispatcher.getInstance().register(this);
    }
}
