/*
 * Handles a tap on an Advert according to its landing URL. An APK link asks the user to confirm,
 * then opens it, shows a toast and records the download, while any other link goes to UrlRouter.
 * The Callback reports the case that was not carried through: a declined download or a link the
 * router did not open.
 */
package app.share;

import app.action.AdvertManager;
import app.cache.Callback;
import app.dialog.DialogUtil;
import app.fitness.model.Advert;

import android.content.Context;
import android.content.DialogInterface;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.module.UrlRouter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdClickHandler {

    private static final Map<String, Advert> adsByUrl = new ConcurrentHashMap<>();
    private static final Map<Long, Advert> adsById = new ConcurrentHashMap<>();

    public static void openLandingPage(final Context context, Advert ad) {
        AppActionUtil.openUrl(context, ad.getLandingUrl());
    }

    public static void handleAdvClicked(final BaseActivity activity, final Advert advert, final Callback<Void> callback) {
        // An ad whose landing URL is null or empty is ignored, and the callback is not called.
        if (advert == null || advert != null && (advert.getLandingUrl() == null || advert.getLandingUrl().length() == 0)) {
            return;
        }

        if (AppUtil.isApkUrl(advert.getLandingUrl())) {
            DialogUtil dialogUtil = null;
            dialogUtil.showConfirm(activity, "确定要下载此应用?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // These steps stop at the first exception, so a failure to open the URL also
                    // skips the toast and the download upload.
                    try {
                        openLandingPage(activity, advert);
                        ViewUtils.showToast(activity, "已加入下载队列");
                        AdvertManager.getInstance().uploadDownloads(advert);

                    } catch (Exception ex) {
                    }
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
            });
        } else {
            // When the router opens the URL the callback is skipped; it runs only when the router
            // returns false.
            if (UrlRouter.openUrl(activity, advert.getLandingUrl())) {
                return;
            }
            if (callback != null) {
                callback.callback(null);
            }
        }

    }

}
