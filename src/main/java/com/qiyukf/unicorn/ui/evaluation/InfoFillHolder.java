/*
 * Shows a chat message carrying an info-fill form as a card with a title and one button, and
 * submits the form when that button is pressed. bindContentView reads the form from the message
 * attachment. updateButton then styles the button from the attachment's filled flag and from
 * whether the form's session is the current one. A successful submit sets the filled flag and
 * writes the message back through the chat message service, so the filled state is kept on the
 * message.
 */
package com.qiyukf.unicorn.ui.evaluation;

import android.view.View;

import app.nim.session.callback.RequestCallback;
import app.nim.session.callback.SdkFacade;
import app.nim.session.callback.service.ChatMessageService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.helper.ConfigManager;
import com.qiyukf.unicorn.model.ThemeConfig;
import com.qiyukf.unicorn.protocol.attach.session.form.InfoFillAttachment;
import com.qiyukf.unicorn.protocol.attach.session.form.InfoForm;
import com.qiyukf.unicorn.theme.ThemeDrawables;
import com.qiyukf.unicorn.theme.ThemeManager;

public class InfoFillHolder extends ConnectBaseViewHolder {
    /**
     * Form taken from the attachment on each bind; its title, session id and submitted flag are
     * read or set here.
     */
    private InfoForm infoModel;
    // 用来保存信息是否填写
    private InfoFillAttachment infoStatus;

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // Casts without a check, so this holder expects only messages whose attachment is an
        // InfoFillAttachment.
        infoStatus = (InfoFillAttachment) message.getAttachment();
        infoModel = infoStatus.getInfoForm();
        updateButton();
    }

    private void updateButton() {
        titleView.setText(infoModel.getTitle());
        if (infoStatus.isFilled()) {
            button.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
            button.setEnabled(false);
            button.setText("已填写信息");
            button.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
        } else {
            // Enabled only when isInfoFilled finds a session record and the session ids match;
            // otherwise the fill style is shown on a disabled button.
            button.setEnabled(isInfoFilled());
            if (ThemeManager.getInstance().isCustomized()) {
                ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
                button.setBackgroundDrawable(ThemeDrawables.createButtonBackground(themeConfig.getThemeColor()));
            } else {
                button.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
            }
            button.setText("填写信息");
            button.setTextColor(context.getResources().getColor(R.color.ysf_white));
        }
    }

    // The form can only be submitted while the session it belongs to is the current one
    private boolean isInfoFilled() {
        if (ConfigManager.getInstance().getSessionRecord(message.getSessionId()) != null) {
            // The stored session id is turned into a string before comparing, since the form keeps
            // its id as a string; for example 42 becomes "42".
            if (String.valueOf(ConfigManager.getInstance().getSessionId(message.getSessionId()))
                .equals(infoStatus.getInfoForm().getSessionId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onClick(View v) {
        // Rechecked on click because the current session may differ from when the button was last
        // styled.
        if (isInfoFilled()) {
            submitInfo();
        }
    }

    public void submitInfo() {
        getAdapter().getInteractionHandler().beforeSubmit();
        // Set before the request is sent, so the flag is set whatever the request's outcome.
        infoModel.setSubmitted(true);
        getAdapter().getInteractionHandler().submitInfoForm(infoModel, message.getSessionId(), new RequestCallback() {

            @Override
            public void onSuccess(Object param) {
                handleSuccess((String) param);
            }

            @Override
            public void onFailed(int code) {}

            @Override
            public void onException(Throwable exception) {}

            private void handleSuccess(String param) {
                // Skips the update if either field is null when the callback runs.
                if (infoModel == null || message == null) {
                    return;
                }
                infoStatus.setFilled(true);
                // Writes the changed attachment back so the filled flag is kept on the stored
                // message.
                SdkFacade.getService(ChatMessageService.class).updateMessage(message, true);
            }
        });
    }
}
