/*
 * Receives callback intents from WeChat, whether on first launch or when reused, and hands each
 * one to the default WeChatManager instance. It then swaps in an empty Intent and finishes at
 * once. Because init and reloadUi are empty, no UI of its own ever appears.
 */
package com.valnovio.yoga.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.talrizo.core.app.ModelNotifier;
import com.valnovio.yoga.module.BaseActivityPh;

public class WXEntryActivity extends BaseActivityPh {

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeChatManager.getDefaultInstance().handleWxIntent(this, getIntent());
        setIntent(new Intent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeChatManager.getDefaultInstance().handleWxIntent(this, intent);
        setIntent(new Intent());
        finish();
    }

}
