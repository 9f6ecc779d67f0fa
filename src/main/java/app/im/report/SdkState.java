/*
 * Holds process-wide SDK state in static fields: service mode, login state, ready/paused/debug
 * flags, a list of data items, a token, a level and a feature bit set. Every member is static, so
 * all callers share one copy without creating an instance. Only setSdkMode is synchronized and
 * logs the change, while the other accessors read and write their fields directly.
 */
package app.im.report;

import app.im.report.core.DataItem;
import app.log.Logger;
import app.nim.session.callback.LoginState;
import app.nim.session.callback.ServiceMode;

import java.util.ArrayList;

public class SdkState {

    /**
     * Mode and login state start as INIT and UNLOGIN until their setters run.
     */
    private static ServiceMode sdkMode = ServiceMode.INIT;
    private static LoginState loginState = LoginState.UNLOGIN;
    private static boolean ready;
    private static boolean paused;
    private static boolean debug;
    /**
     * Stays null until setItems runs. getItems returns the same list reference that was passed in,
     * so later changes to that list are visible through both.
     */
    private static ArrayList<DataItem> items;

    // bit set: bit 0 and bit 1 are read by isFeatureOne / isFeatureTwo
    private static int featureFlags;
    /**
     * Starts as an empty string rather than null, so getToken returns "" until setToken is called.
     */
    private static String token = "";
    private static int level;

    /**
     * ORs the bits in, so flags only accumulate and are never cleared here. For example,
     * addFlags(1) then addFlags(2) leaves 3, which makes both isFeatureOne and isFeatureTwo true.
     */
    public static void addFlags(int flag){
        featureFlags = featureFlags | flag;
    }

    public static void setItems(ArrayList<DataItem> items) {
        SdkState.items = items;
    }

    /**
     * Locks on the SdkState class object and logs every call, even when the mode passed in equals
     * the current one.
     */
    public static synchronized void setSdkMode(ServiceMode sdkMode){
        SdkState.sdkMode = sdkMode;
        Logger.log("set sdk mode to " + sdkMode);
    }

    public static void setLoginState(LoginState loginState) {
        SdkState.loginState = loginState;
    }

    public static void setToken(String token) {
        SdkState.token = token;
    }

    public static void setReady(boolean ready) {
        SdkState.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setLevel(int level) {
        SdkState.level = level;
    }

    public static void setPaused(boolean paused) {
        SdkState.paused = paused;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static ArrayList<DataItem> getItems() {
        return items;
    }

    public static void setDebug(boolean debug){
        SdkState.debug = debug;
    }

    public static boolean isDebug(){
        return debug;
    }

    public static String getToken() {
        return token;
    }

    public static LoginState getLoginState() {
        return loginState;
    }

    public static ServiceMode getSdkMode() {
        return sdkMode;
    }

    public static boolean isFeatureOne() {
        return (featureFlags & 0b1) != 0;
    }
    public static boolean isFeatureTwo() {
        return (featureFlags & 0b10) != 0;
    }

    public static int getLevel() {
        return level;
    }
}
