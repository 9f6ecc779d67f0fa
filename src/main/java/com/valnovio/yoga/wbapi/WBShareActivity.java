/*
 * Shares a ShareObject, passed as JSON in the intent, to Weibo and closes itself once the share is
 * done or abandoned. On a fresh start it hands the object to WeiboShareManager and stays open only
 * if the Weibo app is installed. When recreated with saved state, it rebuilds the share API and
 * processes the Weibo response carried by the intent. Later responses come through onNewIntent.
 * The share-fail notification, the manager's callback or a return through onRestart each finish
 * it.
 */
package com.valnovio.yoga.wbapi;

import app.cache.Callback;
import app.fitness.model.ShareObject;

import android.content.Intent;
import android.os.Bundle;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.JsonUtil;
import com.valnovio.yoga.module.BaseActivityPh;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBShareActivity extends BaseActivityPh implements
        IWeiboHandler.Response,             // 用来接收微博客户端返回的数据
        NotificationCenter.NotificationListener {

    private IWeiboShareAPI shareApi = null;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or unparsable share object closes the activity before any observer is
        // registered.
        ShareObject shareObject = JsonUtil.fromJsonString(getIntent().getStringExtra("KEY_S_SHARE_OBJECT"), ShareObject.class);
        if (shareObject==null) {
            finish();
            return;
        }

        // A posted share-fail notification closes the activity through onNotification.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_WEIBO_SHARE_FAIL");

        // After recreation this instance has no share API yet, so one is created and registered
        // before the intent's response is handled.
        if (savedInstanceState!=null) {
            // 创建微博 SDK 接口实例
            shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

            // 注册第三方应用到微博
            shareApi.registerApp();

            shareApi.handleWeiboResponse(getIntent(), this);
        } else {
            shareApi = WeiboShareManager.getInstance().share(this, shareObject, new Callback<Void>() {
                @Override
                public void callback(Void param) {
                    finish();
                }
            });
            // Without the Weibo app, control falls through to finish below; with it, the activity
            // waits for the result.
            if (shareApi.isWeiboAppInstalled()) {
                return;
            }
        }
        finish();
    }

    // 微博客户端返回分享结果时，会回调到该方法
    @Override
    public void onResponse(BaseResponse baseResp) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the Weibo client's result, delivered as a new intent, to the SDK for dispatch.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onNotification(String s, Object o) {
        if ("NOTIFICATION_WEIBO_SHARE_FAIL".equals(s)) {
            finish();
            return;
        }
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
    }

    /**
     * Any return to this activity after it was stopped closes it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }
}
