/*
 * Hosts a JavaScript-enabled WebView screen that loads one start URL and gives the page a bridge
 * object for navigation, user-state refreshes, toasts and the user token. init reads the start URL
 * from the arguments built by newInstance, adds the token if needed, and wires the download,
 * chrome and page clients, the context menu and the back key. pageUrl and shownUrl are shared
 * between the UI thread and the bridge: onPageStarted records the current URL, and the bridge
 * compares its host with the start page before handing out the token or routing an action.
 * Fullscreen video goes into a separate container whose callback is kept so that back or the page
 * can dismiss it, and an optional LifecycleListener hears when the WebView is created and
 * destroyed.
 */
package com.valnovio.yoga.module.webview;

import app.config.UserManager;
import app.concurrent.MainThreadUtil;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.BaseJSBridge;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.ui.webview.WebView;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.BundleBuilder;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.UrlRouter;

import java.io.File;
import java.net.URLEncoder;

@BindLayout(R.layout.activity_webview)
public class WebViewFragment extends BaseFragmentPh {
    /**
     * Argument keys read by init; KEY_SHOW_TITLE_BAR and KEY_JS_CAN_OPEN_WINDOW both count as true
     * when absent from the bundle.
     */
    public static String KEY_URL = "KEY_S_URL";
    public static String KEY_SHOW_TITLE_BAR = "KEY_B_SHOW_TITLE_BAR";
    public static String KEY_JS_CAN_OPEN_WINDOW = "KEY_B_JS_CAN_OPEN_WINDOW";

    /**
     * Packs only the URL and the title-bar flag, so KEY_JS_CAN_OPEN_WINDOW stays unset and init
     * falls back to true for it. The token is added later in init, not here.
     */
    public static final WebViewFragment newInstance(String url, boolean showTitleBar) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(BundleBuilder.create().putString(KEY_URL, url).putBoolean(KEY_SHOW_TITLE_BAR, showTitleBar).build());
        return fragment;
    }

    /**
     * Registered in init as the page's JavaScript interface. Its annotated methods run on a
     * WebView background thread, not the UI thread, which is why methods that touch the WebView or
     * show UI post a Runnable through MainThreadUtil.
     */
    public class JSBridge extends BaseJSBridge {
        @JavascriptInterface
        public void back() {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Steps back through WebView history first and finishes the activity only when
                    // none is left, e.g. after one followed link the first call goes back and the
                    // second closes the screen.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            getActivity().finish();
        }

        @JavascriptInterface
        public String getToken() {
            // Hands out the token only while the shown page is on the start page's host and port;
            // a page on another host gets null.
            return onStartHost() ? UserManager.getInstance().getToken() : null;
        }

        @JavascriptInterface
        public void hideSoftKeyboard() {
            try {
                ViewUtils.hideSoftInput(getActivity());
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void handleAction(final String actionUrl) {
            // Same host guard as getToken: actions requested by a page on another host are dropped
            // silently.
            if (onStartHost()) {
                UrlRouter.openUrl((BaseActivity) getActivity(), actionUrl);
            }
        }

        @JavascriptInterface
        public boolean isRockFit() {
            return true;
        }

        @JavascriptInterface
        public void setShareObject(String type, String title, String desc, String image, String boardId, String pinId) {

        }

        @JavascriptInterface
        public void exitFullScreen() {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reuses the back handling, which dismisses a fullscreen custom view if one is
                    // showing and otherwise does nothing.
                    WebViewFragment.this.onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public String getVersion() {
            return AppManager.getInstance().getFlavor();
        }

        @JavascriptInterface
        public void showToast(final String text) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(getContext(), text);
                }
            });
        }

        @JavascriptInterface
        public void exitAppFtFtFt() {
            AppManager.getInstance().finishActivities();
        }

        @JavascriptInterface
        public void popToRoot() {
            Navigator.openHomeAndFinish(AppUtil.toHost(WebViewFragment.this.getActivity()));
        }

        @JavascriptInterface
        public void popAllWebView() {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads the start URL with its token already appended, instead of walking
                    // back through the history.
                    webView.loadUrl(pageUrl);
                }
            });
        }

        @JavascriptInterface
        public void refreshUserState() {
            // Each refresh passes a null callback, so the page gets no signal when the update
            // finishes.
            UserManager.getInstance().updateUserState(getContext(), null);
        }

        @JavascriptInterface
        public void refreshUserTrainState() {
            UserManager.getInstance().queryMyProfile(getContext(), null);
        }

        @JavascriptInterface
        public void refreshPayMember() {
            UserManager.getInstance().checkVip(getContext(), null);
        }

        @JavascriptInterface
        public void showInAppStore() {
            AppActionUtil.openAppMarket(getContext());
        }

        @JavascriptInterface
        public void showInBrowser(String moreUrl) {
            AppActionUtil.openUrl(getActivity(), moreUrl);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        goBack();
    }

    @BindView(R.id.webview)
    protected WebView webView;

    protected String pageUrl;
    private volatile String shownUrl;
    protected WebChromeClient.CustomViewCallback customViewCallback;

    protected enum ContextMenuMode {
        NONE, PREVIEW, SAVE
    }

    protected ContextMenuMode menuMode = ContextMenuMode.NONE;

    @Override
    protected void init(final Bundle bundle) {
        // The title bar is shown unless the arguments set KEY_SHOW_TITLE_BAR to false.
        findChildView(R.id.actionBar).setVisibility(bundle.getBoolean(KEY_SHOW_TITLE_BAR, true) ? View.VISIBLE : View.GONE);

        // A parent fragment that pre-handles events takes precedence over the activity; if neither
        // implements the listener, none is set.
        if (getParentFragment() instanceof WebView.PreHandleEventListener) {
            webView.setPreHandleEventListener((WebView.PreHandleEventListener) getParentFragment());
        } else if (getActivity() instanceof WebView.PreHandleEventListener) {
            webView.setPreHandleEventListener((WebView.PreHandleEventListener) getActivity());
        }

        // Stored with the token already appended, so popAllWebView reloads this form and
        // onStartHost compares hosts against it.
        pageUrl = appendToken(bundle.getString(KEY_URL));
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the WebView; the URL is passed to
                // AppActionUtil.openUrl with the activity.
                AppActionUtil.openUrl(getActivity(), url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                try {
                    // Cleared after use so that a later back press does not invoke the same
                    // callback again.
                    if (null != customViewCallback) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                    ViewGroup root = getCustomViewContainer();
                    root.setVisibility(View.GONE);
                    root.removeAllViews();

                    // Undoes what onShowCustomView set: portrait orientation comes back, the
                    // fullscreen flag is removed, and FLAG_LAYOUT_NO_LIMITS is cleared as well.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getActivity().getWindow().setAttributes(attrs);
                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                try {
                    // Kept so onBackPressed, and through it the bridge's exitFullScreen, can end
                    // the fullscreen view later.
                    customViewCallback = callback;
                    ViewGroup root = getCustomViewContainer();
                    root.setVisibility(View.VISIBLE);
                    root.addView(view);

                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } catch (Throwable e) {
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // Recorded at the start of each navigation for onStartHost; volatile because the
                // bridge reads it from a different thread.
                shownUrl = url;
                setProgressVisible(true);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                setProgressVisible(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // URLs that UrlRouter handles as app URLs are consumed here; anything else falls
                // through to the default so the WebView loads it itself.
                if (UrlRouter.handleAppUrl(getUiCallback(), url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.getSettings().setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) webView.getSettings().setAllowFileAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Added before the loadUrl below so that the first page can already reach JSBridge under
        // this name.
        webView.addJavascriptInterface(new JSBridge(), "RockFitJSBridge");

        // setAppCacheEnabled is gone from SDK 33 (the app cache was removed); setCacheMode below keeps the HTTP cache
        webView.getSettings().setAllowFileAccess(true);
        // Defaults to true when the arguments leave the key out, as newInstance always does.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(bundle.getBoolean(KEY_JS_CAN_OPEN_WINDOW, true));

        try {
            File cacheFile = new File(Environment.getExternalStorageDirectory(), "ExampleApp/webCache");
            if(!cacheFile.exists()) cacheFile.mkdirs();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } catch (Exception e) {
        }
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e){

        }

        // A null or blank URL leaves the WebView empty instead of loading anything.
        if (pageUrl != null && pageUrl.trim().length() > 0) webView.loadUrl(pageUrl);

        webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // menuMode starts as NONE, so a long press does nothing until a subclass changes
                // it. For an image hit, getExtra gives the image URL, which is either opened for
                // preview or offered for saving.
                switch (menuMode) {
                    case PREVIEW: {
                        android.webkit.WebView.HitTestResult result = webView.getHitTestResult();
                        if (result.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE) {
                            openImagePreview(result.getExtra());
                        }
                        break;
                    }
                    case SAVE: {
                        android.webkit.WebView.HitTestResult result = webView.getHitTestResult();
                        if (result.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE) {
                            showSaveDialog(result.getExtra());
                        }
                        break;
                    }
                    case NONE: {
                        break;
                    }
                }
            }
        });
        // Only ACTION_DOWN of the back key reaches onBackPressed, so one press is handled once;
        // returning false leaves the key to other handlers when no custom view is open.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onBackPressed();
                }
                return false;
            }
        });
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    public boolean onBackPressed() {
        try {
            // Consumes back only while a fullscreen view is actually in the container, so a
            // leftover callback alone does not block back. Any exception counts as not handled.
            if(null != customViewCallback && getCustomViewContainer().getChildCount() > 0) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Called before super.onDestroyView so the listener still sees this fragment's WebView.
        if (lifecycleListener != null) {
            lifecycleListener.onWebViewDestroy(this, webView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The page's pause hook runs before the WebView is paused, and on resume the hook runs
            // after the WebView resumes, so the page hears both while the WebView is active. Any
            // Throwable is swallowed.
            webView.loadUrl("javascript:onWebViewPause()");
            webView.onPause();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            webView.onResume();
            webView.loadUrl("javascript:onWebViewResume()");
        } catch (Throwable e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base class has set up the view; a listener set after this point misses
        // the create call.
        if (lifecycleListener != null) {
            lifecycleListener.onWebViewCreate(this, webView);
        }
    }

    public ViewGroup getCustomViewContainer() {
        return (ViewGroup) findChildView(R.id.customViewContaner);
    }

    public void openImagePreview(String link) {
        Navigator.openPhotoById(getActivity(), link);
    }

    public void showSaveDialog(final String path) {
        // A one-item choice dialog; only index 0 saves the given image path through PhotoUtil.
        ViewUtils.showChoiceDialog(getContext(), new String[]{"保存"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    PhotoUtil.savePhoto(getUiCallback(), path);
                }
            }
        });
    }

    private void setProgressVisible(final boolean visible) {
        // Posted to the main thread so callers on any thread can toggle the progress bar; a
        // missing view is ignored.
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    findChildView(R.id.menuProgressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                }
            }
        });
    }

    // The bridge answers the pages on the host this screen opened, not a page that a link leads elsewhere
    private boolean onStartHost() {
        // For example, with the start page and the shown page on the same host and port this
        // returns true, and after a link to another host it returns false; before the first page
        // starts, shownUrl is null and the check passes.
        return shownUrl == null || TextUtils.equals(CryptoUtils.getHostAndPort(shownUrl), CryptoUtils.getHostAndPort(pageUrl));
    }

    // Appends the URL-encoded user token when the URL ends with "token="
    protected String appendToken(String url) {
        // Only a URL ending exactly in token= is changed, e.g. a query ending in token= gets the
        // encoded token added after it; if encoding throws, the URL is returned unchanged.
        if (null != url && url.endsWith("token=")) {
            try {
                url += URLEncoder.encode(UserManager.getInstance().getToken(), "utf-8");
            } catch (Exception e) {
            }
        }
        return url;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Optional; both lifecycle callbacks are skipped while it is null.
     */
    private LifecycleListener lifecycleListener;

    public interface LifecycleListener {
        public void onWebViewCreate(WebViewFragment fragment, WebView webView);

        public void onWebViewDestroy(WebViewFragment fragment, WebView webView);
    }
}
