package com.talrizo.core.app;

import android.content.Context;

/**
 * Supplies the application-level settings that AppManager reads.
 */
public interface AppConfig {

    String[] PLATFORMS = {"android", "androidTV", "androidTV_MI", "MI_LIGHT"};

    static String[] PRODUCT_NAMES = { "yoga", "osyg" };

    Context getApplicationContext();

    String getPlatform();

    boolean isDebugMode();

    boolean isTestEnv();

    String getAppKey();

    String getFlavor();

    /**
     * Still consulted by AppManager.needsServerAuth.
     */
    @Deprecated
    boolean userServerToAuth();

    /**
     * Whether the app may read the device location (AdvertManager keeps location-bound pasters then);
     * none unless the app says so.
     */
    default boolean isLocationAvailable() {
        return false;
    }

}
