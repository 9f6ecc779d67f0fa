// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.bot.template.RobotActivityMessage (robot activity card).
package com.qiyukf.unicorn.message.attachment.bot.template;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.bot.template.element.RobotAction;

public class RobotActivityMessage extends BaseAttachment {
    private String imageUrl, content;
    private RobotAction action = new RobotAction();

    public String getImageUrl() { return imageUrl; }
    @Override
    public String getContent() { return content; }
    public RobotAction getAction() { return action; }
}
