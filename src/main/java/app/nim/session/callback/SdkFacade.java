/*
 * Static entry point that forwards each call to another class. Login, logout and service lookup go
 * to AccountManager. The two syncRequest overloads hand a CallbackAware to the
 * RequestHandler.SyncRequester singleton with a timeout and return its SyncResult.
 */
package app.nim.session.callback;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import app.im.report.AccountManager;
import app.nim.session.callback.sync.result.SyncResult;
import app.nim.session.core.RequestHandler;

public class SdkFacade {

    public static void login(Context context, LoginInfo info, SdkOptions options) {
        AccountManager.login(context, info, options);
    }

    public static void logout() {
        AccountManager.logout();
    }

    public static <T> T getService(Class<T> serviceClass) {
        return AccountManager.getService(serviceClass);
    }

    public static <T> SyncResult<T> syncRequest(CallbackAware<T> callback) {
        // The default timeout is 30 * 1000 = 30000 ms, which is 30 seconds.
        return RequestHandler.SyncRequester.INSTANCE.request(callback, 30 * 1000);
    }

    public static <T> SyncResult<T> syncRequest(CallbackAware<T> callback, long timeoutMillis) {
        return RequestHandler.SyncRequester.INSTANCE.request(callback, timeoutMillis);
    }
}
