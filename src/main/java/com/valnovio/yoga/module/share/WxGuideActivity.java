/*
 * Copies a fixed channel name to the clipboard and fades in the mask and content views. Its button
 * launches the app with package com.tencent.mm and closes this screen half a second later through
 * the overridden finish.
 */
package com.valnovio.yoga.module.share;

import app.concurrent.MainThreadUtil;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.AppUtil;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;

/**
 * 微信公众号 关注引导 Activity
 */
@BindLayout(R.layout.wx_service_guide)
public final class WxGuideActivity extends BaseActivityPh {
    @BindView(R.id.mask)
    private View maskView;
    @BindView(R.id.content)
    private View content;

    public final View getContent() {
        return content;
    }

    public final View getMaskView() {
        return maskView;
    }

    @Override
    protected void init(Bundle bundle) {
        AppUtil.copyToClipboard(this, "示例频道");
        View animatedView = this.maskView;
        // The null checks cover views that setMaskView or setContent may have replaced with null.
        if (animatedView != null) {
            animatedView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }

        animatedView = this.content;
        if (animatedView != null) {
            animatedView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }
    }

    @Override
    public void finish() {
        // fadeTransition runs right after super.finish so it applies to every close, including the
        // delayed close from the button.
        super.finish();
        this.fadeTransition();
    }

    @BindClick(R.id.guideStartWx)
    public final void onBottomButtonClicked(View view) {
        // Copies the name again here, so the clipboard holds it even if it changed after the
        // screen opened.
        AppUtil.copyToClipboard(this, "示例频道");
        AppUtil.startApp(this, "com.tencent.mm");

        // Closes the guide 500 ms after startApp instead of at once, going through the overridden
        // finish so fadeTransition still runs.
        MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public final void run() {
                WxGuideActivity.this.finish();
            }
        }, 500L);
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
    }

    public final void setContent(View content) {
        this.content = content;
    }

    public final void setMaskView(View maskView) {
        this.maskView = maskView;
    }
}
