// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.ui.evaluation.robot.BaseRobotViewHolder (robot answer rows).
// Links go to the host's OnMessageItemClickListener; blocks, pop-ups and floats need the chat link, absent here.
package com.qiyukf.unicorn.ui.evaluation.robot;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.UnicornSdk;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.helper.ConfigManager;

public abstract class BaseRobotViewHolder extends MsgViewHolderBase {
    @Override
    protected void bindContentView() {
        bindContent();
    }

    protected void bindContent() {
    }

    /** A robot message can be answered within the valid time after it arrived. */
    public boolean isValid() {
        return System.currentTimeMillis() - message.getTime() <= ConfigManager.getInstance().getValidTime();
    }

    public void openUrl(String url) {
        OnMessageItemClickListener listener = UnicornSdk.getOptions().onMessageItemClickListener;
        if (listener != null) {
            listener.onURLClicked(context, url);
        }
    }

    public void openBlock(String value, String params, String label) {
    }

    public void openPopup(String value, String url) {
    }

    public void openFloat() {
    }
}
