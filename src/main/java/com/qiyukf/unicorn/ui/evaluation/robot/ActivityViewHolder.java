/*
 * Renders a robot activity message as an optional banner image, a content text and an action
 * button that opens the action's URL.
 */
package com.qiyukf.unicorn.ui.evaluation.robot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.uikit.ImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.message.attachment.bot.template.RobotActivityMessage;
import com.qiyukf.unicorn.util.ScreenUtil;

public class ActivityViewHolder extends BaseRobotViewHolder {

    private ImageView imageView;
    private TextView labelView;
    private TextView actionButton;

    @Override
    protected void inflateContentView() {
        imageView = findViewById(R.id.ysf_iv_activity_img);
        labelView = findViewById(R.id.ysf_tv_activity_label);
        actionButton = findViewById(R.id.ysf_btn_activity_action);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_activity;
    }

    @Override
    protected void bindContent() {
        final RobotActivityMessage activityMessage = (RobotActivityMessage) message.getAttachment();
        // The image is shown only for a non-empty URL. Both branches set visibility, so recycled
        // views don't keep a stale image.
        if (!TextUtils.isEmpty(activityMessage.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            // The image is requested at the bubble's maximum width and a fixed height of 92dp.
            int imageWidth = (int) context.getResources().getDimension(R.dimen.ysf_bubble_max_width);
            int imageHeight = ScreenUtil.dp(92);
            ImageLoader.load(activityMessage.getImageUrl(), imageView, imageWidth, imageHeight);
        } else {
            imageView.setVisibility(View.GONE);
        }

        labelView.setText(activityMessage.getContent());
        actionButton.setText(activityMessage.getAction().getValue());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is read from the attachment when the button is tapped, not when the
                // view is bound.
                openUrl(activityMessage.getAction().getUrl());
            }
        });
    }
}
