/*
 * Renders an evaluation message bubble and handles taps on its action button. bindContentView must
 * run before onClick, because it stores the message's evaluation attachment and template in fields
 * that onClick and buildOpenEntry read. Binding draws the attachment's rich content and styles the
 * button according to whether the evaluation was already made, may be modified, has prior
 * attempts, or is disabled. A tap first checks the evaluation time window, then either hands off
 * to a host-supplied handler or listener (mode 2) or opens the configured built-in evaluation
 * screen.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornState;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.helper.ConfigManager;
import com.qiyukf.unicorn.message.attachment.evaluation.EvaluationAttachment;
import com.qiyukf.unicorn.message.attachment.template.EvaluationTemplate;
import com.qiyukf.unicorn.model.ThemeConfig;
import com.qiyukf.unicorn.storage.SessionPreferences;
import com.qiyukf.unicorn.theme.ThemeDrawables;
import com.qiyukf.unicorn.theme.ThemeManager;
import com.qiyukf.unicorn.util.RichTextUtil;
import com.qiyukf.unicorn.util.ToastUtil;

public class EvaluationHolder extends ConnectBaseViewHolder {

    private EvaluationAttachment evaluationContent;
    private EvaluationTemplate evaluationInfo;

    // Evaluation is allowed while the session is open or within the timeout after it was closed.
    private boolean isWithinEvaluationTime() {
        long lastLeaveTime = SessionPreferences.getSessionCloseTime(String.valueOf(evaluationContent.getSessionId()));
        // A close time of 0 means no close was recorded for this session id, so evaluation is
        // always allowed. With a 30-minute timeout, the window ends 30 * 60 * 1000 = 1,800,000 ms
        // after the recorded close. The long literals make the product a long.
        return lastLeaveTime == 0L || System.currentTimeMillis() < lastLeaveTime + evaluationInfo.getTimeoutMinutes()
                * 60L * 1000L;
    }

    /**
     * Packs the template and prior-evaluation data for the host listener. The exchange is the
     * message's session id, while sessionId comes from the attachment itself.
     */
    private EvaluationOpenEntry buildOpenEntry() {
        EvaluationOpenEntry entry = new EvaluationOpenEntry();
        entry.setEvaluationEntryList(evaluationContent.getTemplate().getEvaluationEntryList());
        entry.setExchange(message.getSessionId());
        entry.setLastRemark(evaluationContent.getLastRemark());
        entry.setLastSource(evaluationContent.getLastSource());
        entry.setSessionId(evaluationContent.getSessionId());
        entry.setTitle(evaluationContent.getTemplate().getTitle());
        entry.setType(evaluationContent.getTemplate().getType());
        entry.setResolvedEnabled(evaluationContent.getTemplate().isResolvedEnabled());
        entry.setResolvedRequired(evaluationContent.getTemplate().isResolvedRequired());
        return entry;
    }

    @Override
    protected void onClick(View v) {
        if (!isWithinEvaluationTime()) {
            ToastUtil.showToastRes(R.string.ysf_evaluation_time_out);
            return;
        }
        // Mode 2: the evaluation screen is supplied by the host app
        if (evaluationInfo.getEvaluationMode() == 2) {
            // A registered message handler takes precedence and receives the raw message. Only
            // without one is the listener given a built entry plus the context. If neither exists,
            // a fixed toast is shown and nothing opens.
            if (UnicornState.getInstance().getEvaluationMessageHandler() != null) {
                UnicornState.getInstance().getEvaluationMessageHandler().onEvaluationMessageClick(message);
            } else {
                if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(buildOpenEntry(), context);
                } else {
                    ToastUtil.showToast("\u8bf7\u81ea\u5b9a\u4e49\u8bc4\u4ef7\u754c\u9762");
                }

            }
        } else {
            // Every mode other than 2 goes through the launcher from ConfigManager.
            ConfigManager.getInstance().getEvaluationLauncher().openEvaluation(context, message);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        evaluationContent = (EvaluationAttachment) message.getAttachment();
        evaluationInfo = evaluationContent.getTemplate();
        int width = (int) context.getResources().getDimension(R.dimen
                .ysf_bubble_content_rich_image_max_width);
        RichTextUtil.setRichText(imageView, evaluationContent.getContent().toString(), width, message.getSessionId());
        // Each bind resets the button and divider to visible first, so a hidden state from an
        // earlier bind does not carry over.
        button.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        if (evaluationContent.isEvaluated()) {
            // An evaluated, non-modifiable message hides both views. The label and styling below
            // are still applied to the hidden button.
            if (!evaluationContent.isModifiable()) {
                button.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            button.setText("\u4fee\u6539\u8bc4\u4ef7");
            button.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
            button.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
        } else {
            // Zero or fewer prior evaluations gets the primary first-time style, using the theme
            // color when a custom theme is active. Otherwise it gets the same grey secondary style
            // as the modify case.
            if (evaluationContent.getEvaluationTimes() <= 0) {
                if (ThemeManager.getInstance().isCustomized()) {
                    ThemeConfig theme = ThemeManager.getInstance().getThemeConfig();
                    button.setBackgroundDrawable(ThemeDrawables.createButtonBackground(theme.getThemeColor()));
                } else {
                    button.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
                }
                button.setTextColor(context.getResources().getColor(R.color.ysf_white));
                button.setText("\u7acb\u5373\u8bc4\u4ef7");
            } else {
                button.setText("\u518d\u6b21\u8bc4\u4ef7");
                button.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
                button.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
            }
        }
        // Disabled overrides everything set above: the button is made unclickable, greyed, and
        // given a fixed label.
        if (evaluationContent.isDisabled()) {
            button.setEnabled(false);
            button.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            button.setText("\u5df2\u8bc4\u4ef7");
        } else {
            button.setEnabled(true);
        }
    }
}
