/*
 * Routes a robot action to the holder call that matches its type string: url, block, popup or
 * float. Any other type is ignored.
 */
package com.qiyukf.unicorn.ui.evaluation.robot;

import com.qiyukf.unicorn.message.attachment.bot.template.element.RobotAction;

public class RobotActionDispatcher {

    public static void dispatch(RobotAction action, BaseRobotViewHolder holder) {
        switch (action.getType()) {
            case "url":
                holder.openUrl(action.getValue());
                break;
            case "block":
                // A block action passes its value, url and title to openBlock in that order, and
                // popup passes value then url.
                holder.openBlock(action.getValue(), action.getUrl(), action.getTitle());
                break;
            case "popup":
                holder.openPopup(action.getValue(), action.getUrl());
                break;
            case "float":
                holder.openFloat();
                break;
            default:
                // do nothing
                break;
        }
    }
}
