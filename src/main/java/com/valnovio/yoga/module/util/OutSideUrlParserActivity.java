/*
 * Entry point for an incoming link. It passes the intent's data Uri to UrlRouter and always
 * finishes itself. If the router returns false, it also starts the app's current activity so the
 * user still lands in the app. When there is no Uri it just finishes.
 */
package com.valnovio.yoga.module.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.util.AppUtil;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.UrlRouter;

public class OutSideUrlParserActivity extends BaseActivityPh {

    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri!=null) {
            boolean result = UrlRouter.openUrlWithTitle(this, uri.toString(), null);
            if (!result) {
                finish();
                AppUtil.startCurrentActivity(getApplicationContext());
            } else {
                finish();
            }
        }else{
            finish();
        }
    }

    protected void reloadUi(ModelNotifier data) {

    }
}
