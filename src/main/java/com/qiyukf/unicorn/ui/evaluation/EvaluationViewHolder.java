/*
 * Renders a chat message that asks the user to evaluate a session and routes taps on it into the
 * evaluation flow. bindContentView caches the message's attachment and its config, loads the
 * image, and picks the button's label, colours and enabled state. These depend on whether the
 * evaluation is done, modifiable, repeated or finished. onClick relies on those cached fields: it
 * drops rapid repeat taps and refuses when neither session check passes. Otherwise it hands the
 * message to an app-supplied listener in config mode 2, or to the configured message click
 * handler.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.model.ThemeConfig;
import com.qiyukf.unicorn.helper.ConfigManager;
import com.qiyukf.unicorn.protocol.attach.config.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.message.EvaluationAttachment;
import com.qiyukf.unicorn.theme.ThemeDrawables;
import com.qiyukf.unicorn.theme.ThemeManager;
import com.qiyukf.unicorn.util.AvatarLoader;
import com.qiyukf.unicorn.util.ToastUtil;

public class EvaluationViewHolder extends ConnectBaseViewHolder {

    private EvaluationAttachment attachment;

    private EvaluationConfig config;

    /**
     * Time in ms of the last tap that got past the session check; the initial 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    /**
     * Packs the cached attachment and config into the entry handed to the evaluation event
     * listener, so bindContentView must have run first. The exchange comes from the message's
     * session id, while the session id comes from the attachment.
     */
    private EvaluationOpenEntry buildEvaluationEntry() {
        EvaluationOpenEntry evaluationEntry = new EvaluationOpenEntry();
        evaluationEntry.setExchange(message.getSessionId());
        evaluationEntry.setLastRemark(attachment.getLastRemark());
        evaluationEntry.setLastSource(attachment.getLastSource());
        evaluationEntry.setSessionId(attachment.getSessionId());
        evaluationEntry.setEvaluationEntryList(config.getEvaluationEntryList());
        evaluationEntry.setTitle(config.getTitle());
        evaluationEntry.setType(config.getType());
        evaluationEntry.setResolvedEnabled(config.isResolvedEnabled());
        evaluationEntry.setResolvedRequired(config.isResolvedRequired());
        return evaluationEntry;
    }

    @Override
    protected void onClick(View view) {
        // Debounce: a tap 999 ms after the last handled one is dropped, and one at 1000 ms passes.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        if (isSessionEvaluable(String.valueOf(attachment.getSessionId())) || isEvaluationEnabled()) {
            // mode 2: the evaluation is handed over to the app's own listeners
            if (config.getMode() == 2) {
                // A global message click listener takes precedence over the evaluation event
                // listener, and a toast is shown when neither is set.
                if (Unicorn.getInstance().getMessageClickListener() != null) {
                    Unicorn.getInstance().getMessageClickListener().onMessageClick(message);
                } else if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(buildEvaluationEntry(), context);
                } else {
                    ToastUtil.show("请自定义评价界面");
                }
            } else {
                ConfigManager.getInstance().getMessageClickHandler().handleMessageClick(context, message);
            }
        } else {
            ToastUtil.show("会话已结束，无法评价");
            // Returns before lastClickTime is stamped, so refused taps do not start the one-second
            // window.
            return;
        }
        lastClickTime = System.currentTimeMillis();
    }

    //子View逻辑实现了马上评价与按钮内容之间的切换(当重复评价时)
    @Override
    protected void bindContentView() {
        super.bindContentView();
        attachment = (EvaluationAttachment) message.getAttachment();
        config = attachment.getConfig();
        int imageSize = (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
        AvatarLoader.load(avatarView, config.getImageUrl(), imageSize, message.getSessionId());
        // Reset before the branches below so that a holder reused from an evaluated,
        // non-modifiable message does not keep the button and divider hidden.
        button.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        //已评价且不可修改时隐藏按钮
        if (attachment.isEvaluated()) {
            // When not modifiable the button is hidden, but its label and style are still set
            // below.
            if (!attachment.isModifiable()) {
                button.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            button.setText("修改评价");
            button.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
            button.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
        } else {
            // With zero evaluations so far the button gets the highlighted first-time style,
            // themed when a custom theme is active; later rounds get the grey style.
            if (attachment.getEvaluationTimes() <= 0) {
                if (ThemeManager.getInstance().isCustomized()) {
                    ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
                    button.setBackgroundDrawable(ThemeDrawables.getDrawable(themeConfig.getButtonBackground()));
                } else {
                    button.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
                }
                button.setTextColor(context.getResources().getColor(R.color.ysf_white));
                button.setText("立即评价");
            } else {
                button.setText("再次评价");
                button.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
                button.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
            }
        }
        //在评价结束时按钮不可点击
        if (attachment.isEvaluationFinished()) {
            // A finished evaluation overrides whatever label and colour were chosen above and
            // disables the button. Otherwise enablement uses the same two checks as onClick.
            button.setEnabled(false);
            button.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            button.setText("已评价");
        } else {
            button.setEnabled(isSessionEvaluable(String.valueOf(attachment.getSessionId())) || isEvaluationEnabled());
        }
    }
}
