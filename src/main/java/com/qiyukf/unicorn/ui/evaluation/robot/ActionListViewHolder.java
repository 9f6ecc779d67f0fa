/*
 * Renders a robot buttons message as a label followed by a vertical list of buttons, rebuilt on
 * each bind. Each button's text colour and background come from the SDK's UI customization when
 * the value there is non-zero, and from built-in defaults otherwise. A "url" button opens its
 * value as a link. Any other button first checks isValid, then calls openBlock with its value,
 * params and text, or shows an invalid-message toast.
 */
package com.qiyukf.unicorn.ui.evaluation.robot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornSdk;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.message.attachment.bot.template.RobotButtonsMessage;
import com.qiyukf.unicorn.message.attachment.bot.template.RobotButtonsMessage.RobotButton;
import com.qiyukf.unicorn.util.ScreenUtil;
import com.qiyukf.unicorn.util.ToastUtil;

public class ActionListViewHolder extends BaseRobotViewHolder {

    private TextView labelView;
    private LinearLayout actionContainer;

    @Override
    protected void inflateContentView() {
        labelView = findViewById(R.id.ysf_tv_action_list_label);
        actionContainer = findViewById(R.id.ysf_ll_action_list_action_container);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_action_list;
    }

    @Override
    protected void bindContent() {
        RobotButtonsMessage robotMessage = (RobotButtonsMessage) message.getAttachment();
        labelView.setText(robotMessage.getLabel());

        // Clearing first stops rebinds from duplicating buttons.
        actionContainer.removeAllViews();
        for (final RobotButton button : robotMessage.getButtons()) {
            TextView buttonView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.ysf_message_item_bot_button, actionContainer, false);
            UICustomization customization = UnicornSdk.getOptions().uiCustomization;
            // Zero means unset: a missing customization, or a field left at 0, falls back to the
            // default colour. The same variable is reused below for the background drawable id.
            int textColorAllow = 0;
            if (customization != null) {
                textColorAllow = customization.robotBtnTextColor;
            }
            if (textColorAllow == 0) {
                textColorAllow = context.getResources().getColor(R.color.ysf_blue_5092e1);
            }
            buttonView.setTextColor(textColorAllow);
            textColorAllow = 0;
            if (customization != null) {
                textColorAllow = customization.robotBtnBack;
            }
            if (textColorAllow == 0) {
                textColorAllow = R.drawable.ysf_btn_white_blue_bg_selector;
            }
            buttonView.setBackgroundResource(textColorAllow);
            buttonView.setText(button.getText());
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // URL buttons skip the validity check that block buttons go through.
                    if (TextUtils.equals("url", button.getType())) {
                        openUrl(button.getValue());
                    } else {
                        if (!isValid()) {
                            ToastUtil.show(R.string.ysf_robot_msg_invalid);
                        } else {
                            openBlock(button.getValue(), button.getParams(), button.getText());
                        }
                    }
                }
            });

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
            // Each button, including the first, gets a 15dp top margin.
            params.topMargin = ScreenUtil.dp(15);
            actionContainer.addView(buttonView, params);
        }
    }
}
