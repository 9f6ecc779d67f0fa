/*
 * Hosts a full-screen WebView page, opened from an Intent that supplies the start URL, title and
 * flags for the back and refresh buttons, and exposes a JavaScript bridge to that page. init wires
 * the download, chrome and page clients and loads the start URL. Page loads update the progress
 * indicator and shownUrl, which onStartHost compares with originalUrl to decide whether
 * handleAction and getToken serve the page. Query options on each followed link switch among three
 * title bars, and video custom views switch the window to landscape full screen until the back key
 * or the page ends them. Lifecycle callbacks forward pause and resume both to the WebView and to
 * the page's script.
 */
package com.valnovio.yoga.module.webview;

import app.config.UserManager;
import app.concurrent.MainThreadUtil;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseJSBridge;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.UrlRouter;

import java.io.File;
import java.net.URLEncoder;

public class WebViewActivity extends BaseActivityPh {
    /**
     * Chooses what a long press on an image in the page does: nothing, open a preview, or offer to
     * save it.
     */
    protected enum LongPressAction {
        NONE, PREVIEW, SAVE
    }

    /**
     * Title bar layouts chosen by the FTRFStyle query value in applyUrlOptions; DEFAULT stays in
     * force until a URL names another style.
     */
    protected enum TitleBarStyle {
        DEFAULT(0), TRANSPARENT_WHITE(1), TRANSPARENT_DARK(2), NONE(3);

        int code;

        TitleBarStyle(int i) {
            this.code = i;
        }
    }

    /**
     * Methods the page calls from JavaScript once init registers an instance; these calls arrive
     * on a WebView background thread, so anything touching views is handed to
     * MainThreadUtil.runOnMainThread.
     */
    public class JSBridge extends BaseJSBridge {
        @JavascriptInterface
        public void showInBrowser(final String str) {
            AppActionUtil.openUrl(WebViewActivity.this.getActivity(), str);
        }

        @JavascriptInterface
        public void showToast(final String str) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(WebViewActivity.this.getContext(), str);
                }
            });
        }

        @JavascriptInterface
        public void setTitle(final String str) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    TextView tv = (TextView) WebViewActivity.this.findViewById(R.id.navbarTitle);
                    if (tv != null) {
                        tv.setText(str);
                    }
                }
            });
        }

        /**
         * Always answers true.
         */
        @JavascriptInterface
        public boolean isRockFit() {
            return true;
        }

        /**
         * Routed only while the shown page is on the start host; otherwise the call is silently
         * ignored.
         */
        @JavascriptInterface
        public void handleAction(String url) {
            if (onStartHost()) {
                UrlRouter.openUrlWithTitle(WebViewActivity.this, url, null);
            }
        }

        @JavascriptInterface
        public void setShareObject(String shareTitle,
                                   String shareText,
                                   String shareImageUrl,
                                   String shareLinkUrl,
                                   String channels,
                                   String callbackName) {
        }

        /**
         * These three refresh calls hand the context to UserManager with a null second argument.
         */
        @JavascriptInterface
        public void refreshUserTrainState() {
            UserManager.getInstance().queryMyProfile(WebViewActivity.this.getContext(), null);
        }

        @JavascriptInterface
        public void refreshUserState() {
            UserManager.getInstance().updateUserState(WebViewActivity.this.getContext(), null);
        }

        @JavascriptInterface
        public void refreshPayMember() {
            UserManager.getInstance().checkVip(WebViewActivity.this.getContext(), null);
        }

        /**
         * Gives the session token only to pages on the start host; a page reached on another host
         * gets null.
         */
        @JavascriptInterface
        public String getToken() {
            return onStartHost() ? UserManager.getInstance().getToken() : null;
        }

        @JavascriptInterface
        public void close() {
            WebViewActivity.this.finish();
        }

        /**
         * Steps back in the WebView history, and closes the screen once there is none left,
         * whatever allowBack says.
         */
        @JavascriptInterface
        public void back() {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        WebViewActivity.this.finish();
                    }
                }
            });
        }

        /**
         * Any failure to hide the keyboard is ignored so the script call never throws back into
         * the page.
         */
        @JavascriptInterface
        public void hideSoftKeyboard() {
            try {
                ViewUtils.hideSoftInput(WebViewActivity.this.getActivity());
            } catch (Exception ignore) {
            }
        }

        @JavascriptInterface
        public void popToRoot() {
            Navigator.openHomeAndFinish(WebViewActivity.this.getActivity());
        }

        /**
         * Goes back to the page this screen opened with by loading originalUrl again, token
         * included.
         */
        @JavascriptInterface
        public void popAllWebView() {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(originalUrl);
                }
            });
        }

        @JavascriptInterface
        public void exitAppFtFtFt() {
            AppManager.getInstance().finishActivities();
        }

        @JavascriptInterface
        public void showInAppStore() {
            AppActionUtil.openAppMarket(WebViewActivity.this.getContext());
        }

        @JavascriptInterface
        public String getVersion() {
            return AppManager.getInstance().getFlavor();
        }

        /**
         * Reuses the back key handling, so a showing video custom view is dismissed first and only
         * otherwise does the page go back or the screen close.
         */
        @JavascriptInterface
        public void exitFullScreen() {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.onBackPressed();
                }
            });
        }
    }

    protected LongPressAction longPressAction = LongPressAction.SAVE;
    /**
     * Set from KEY_ALLOW_BACK; when false, the back key closes the screen instead of walking page
     * history and the close menu is hidden.
     */
    private boolean allowBack;
    /**
     * Start URL after appendToken; reloaded by popAllWebView and compared against shownUrl to
     * decide which host the bridge serves.
     */
    protected String originalUrl;
    /**
     * Written in onPageStarted on the UI thread and read by bridge calls on another thread, which
     * is why it is volatile.
     */
    private volatile String shownUrl;
    /**
     * Non-null only while the page shows a custom view such as full-screen video; onBackPressed
     * and onHideCustomView call it and clear it.
     */
    protected WebChromeClient.CustomViewCallback customViewCallback;
    protected WebView webView;
    protected TitleBarStyle titleBarStyle = TitleBarStyle.DEFAULT;

    // Appends the URL-encoded session token when the URL ends with "token="
    protected static String appendToken(String str) {
        if (str != null && str.endsWith("token=")) {
            try {
                str = str + URLEncoder.encode(UserManager.getInstance().getToken(), "utf-8");
            } catch (Exception ignore) {
            }
        }
        return str;
    }

    // The bridge answers the pages on the host this screen opened, not a page that a link leads elsewhere
    private boolean onStartHost() {
        // Before any page has started, shownUrl is null and the bridge answers; after that, a
        // start URL on one host and a shown page on another make this false.
        return shownUrl == null || TextUtils.equals(CryptoUtils.getHostAndPort(shownUrl), CryptoUtils.getHostAndPort(originalUrl));
    }

    /**
     * Shows the progress view when z is true at page start and hides it when false at page finish;
     * a layout without the view is skipped.
     */
    private void showProgress(final boolean z) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                View pv = findViewById(R.id.menuProgressBar);
                if (pv != null) {
                    int visibility = z ? View.VISIBLE : View.GONE;
                    pv.setVisibility(visibility);
                }
            }
        });
    }

    // Reads the title bar style and title from the URL's query and updates the bars
    private void applyUrlOptions(String url) {

        try {
            if (url != null) {
                Uri uri = Uri.parse(url);
                // Only "1", "2" and "3" change the style; a missing or other value keeps the
                // current one, so a style stays in force for later links.
                String p = uri.getQueryParameter("FTRFStyle");
                // Mapping: "1" shows actionBar2 (TRANSPARENT_WHITE), "2" shows actionBar1
                // (TRANSPARENT_DARK), "3" hides all three bars.
                if ("1".equals(p)) {
                    this.titleBarStyle = TitleBarStyle.TRANSPARENT_WHITE;
                } else if ("2".equals(p)) {
                    this.titleBarStyle = TitleBarStyle.TRANSPARENT_DARK;
                } else if ("3".equals(p)) {
                    this.titleBarStyle = TitleBarStyle.NONE;
                }

                p = uri.getQueryParameter("FTRFTitle");
                // Passes through the setTitle override below, so an empty or blank FTRFTitle keeps
                // the current title.
                if (p != null) {
                    setTitle(p);
                }
            }

            // The bars are re-applied even for a null URL, so the current style is always
            // reflected in which of the three views is visible.
            View defaultBar = findViewById(R.id.actionBar);
            View darkBar = findViewById(R.id.actionBar1);
            View whiteBar = findViewById(R.id.actionBar2);

            switch (titleBarStyle) {
                case TRANSPARENT_DARK:
                    defaultBar.setVisibility(View.GONE);
                    darkBar.setVisibility(View.VISIBLE);
                    whiteBar.setVisibility(View.GONE);
                    break;
                case TRANSPARENT_WHITE:
                    defaultBar.setVisibility(View.GONE);
                    darkBar.setVisibility(View.GONE);
                    whiteBar.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                    defaultBar.setVisibility(View.GONE);
                    darkBar.setVisibility(View.GONE);
                    whiteBar.setVisibility(View.GONE);
                    break;
                default:
                    defaultBar.setVisibility(View.VISIBLE);
                    darkBar.setVisibility(View.GONE);
                    whiteBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void reloadUi(ModelNotifier action) {
    }

    /**
     * Subclasses can swap the layout, but it must keep the view ids that init and applyUrlOptions
     * look up.
     */
    protected View inflateContentView() {
        return getLayoutInflater().inflate(R.layout.activity_webview, null);
    }

    /**
     * Called in init after all WebView settings and before the first load, so a subclass can
     * change settings or longPressAction in time.
     */
    protected void onPrepareWebView() {

    }

    public ViewGroup getCustomViewContainer() {
        return (ViewGroup) findViewById(R.id.customViewContaner);
    }

    /**
     * Reads KEY_S_URL and fills in the token when the URL ends with "token=".
     */
    protected String getStartUrl() {
        String url = getIntent().getStringExtra("KEY_S_URL");
        url = appendToken(url);
        return url;
    }

    public void previewImage(String url) {
        Navigator.openPhotoById(getActivity(), url);
    }

    /**
     * Offers a single "保存" choice; picking it (index 0) hands the image URL to PhotoUtil.savePhoto
     * with the UI callback.
     */
    public void showSaveImageDialog(final String url) {
        ViewUtils.showChoiceDialog(getContext(), new String[]{"保存"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) { // 保存
                    PhotoUtil.savePhoto(getUiCallback(), url);
                }
            }
        });
    }

    /**
     * Called from onPageFinished after the progress view is hidden, once for each finished page.
     */
    public void onPageLoaded() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The content view must be set first, since every findViewById below depends on it.
        setContentView(inflateContentView());

        allowBack = getIntent().getBooleanExtra("KEY_ALLOW_BACK", false);
        setTitle(getIntent().getStringExtra("KEY_S_TITLE"));
        if (findViewById(R.id.menuClose) != null) {
            findViewById(R.id.menuClose).setVisibility(allowBack ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.menuRefresh) != null) {
            findViewById(R.id.menuRefresh).setVisibility(
                    getIntent().getBooleanExtra("KEY_B_SHOW_REFRESH", false) ? View.VISIBLE : View.GONE);
        }
        if (findViewById(R.id.menuShare) != null) {
            findViewById(R.id.menuShare).setVisibility(View.GONE);
        }

        webView = (WebView) findViewById(R.id.webview);
        // Downloads are not fetched here; the download URL is passed to AppActionUtil.openUrl
        // instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String str, String s1, String s2, String s3, long l) {
                AppActionUtil.openUrl(getActivity(), str);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                try {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                    ViewGroup vg = WebViewActivity.this.getCustomViewContainer();
                    vg.setVisibility(View.GONE);
                    vg.removeAllViews();
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                } catch (Throwable ignore) {
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                try {
                    WebViewActivity.this.customViewCallback = customViewCallback;
                    ViewGroup vg = WebViewActivity.this.getCustomViewContainer();
                    vg.setVisibility(View.VISIBLE);
                    vg.addView(view);
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } catch (Throwable ignore) {
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(false);
                onPageLoaded();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded for every page start, so onStartHost always judges the page now
                // loading, including redirects.
                shownUrl = url;
                showProgress(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (UrlRouter.handleAppUrl(WebViewActivity.this, url)) {
                    return true;
                }
                applyUrlOptions(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.getSettings().setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        // JavaScript must be on for the bridge registered below to be reachable from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Pages reach the JSBridge methods as properties of this global name.
        webView.addJavascriptInterface(new JSBridge(), "RockFitJSBridge");

        // setAppCacheEnabled is gone from SDK 33 (the app cache was removed); setCacheMode below keeps the HTTP cache
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        try {
            File cacheDirFile = new File(Environment.getExternalStorageDirectory(), "TalriZo/webCache");
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } catch (Exception e) {
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
        }

        // Hook runs before originalUrl is computed and loaded.
        onPrepareWebView();

        originalUrl = getStartUrl();
        // shouldOverrideUrlLoading is not invoked for loadUrl, so the start URL's title bar
        // options are applied explicitly at the end of init.
        webView.loadUrl(originalUrl);

        webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The menu is left empty; a long press only dispatches on the hit-test result, and
                // only image hits, whose extra is the image URL, are acted on.
                switch (longPressAction) {
                    case NONE:
                        break;
                    case PREVIEW: {
                        WebView.HitTestResult result = webView.getHitTestResult();
                        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                            previewImage(result.getExtra());
                        }
                    }
                        break;
                    case SAVE: {
                        WebView.HitTestResult result = webView.getHitTestResult();
                        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                            showSaveImageDialog(result.getExtra());
                        }
                    }
                        break;
                }
            }
        });


        applyUrlOptions(originalUrl);
    }

    @Override
    public void onBackPressed() {
        try {
            // While a custom view is showing, the back key only ends it and nothing else happens.
            if (customViewCallback != null && getCustomViewContainer().getChildCount() > 0) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
        } catch (Throwable ignore) {
        }

        // With allowBack false, or no history left, loading stops and the default back handling
        // finishes the screen.
        if (allowBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            try {
                webView.stopLoading();
            } catch (Exception e) {
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, calls that reach webView fail; onPause and onResume catch Throwable, and the
        // bridge's closures do not.
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The page's onWebViewPause script is sent before the WebView is paused; a page
            // without that function just gets a script error.
            webView.loadUrl("javascript:onWebViewPause()");
            webView.onPause();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reload target for the refresh menu, which is shown only when KEY_B_SHOW_REFRESH is true.
     */
    public void onRefreshClicked(View view) {
        webView.reload();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resuming the WebView first lets the page's onWebViewResume script run.
            webView.onResume();
            webView.loadUrl("javascript:onWebViewResume()");
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        try {
            // A null or blank title is ignored, so a missing KEY_S_TITLE or FTRFTitle leaves the
            // current text; a layout without navbarTitle is skipped.
            if (title != null && title.toString().trim().length() > 0) {
                TextView tv = (TextView) findViewById(R.id.navbarTitle);
                if (tv != null) {
                    tv.setText(title);
                }
            }
        } catch (Exception e) {
        }
    }
}
