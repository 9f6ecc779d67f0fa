// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.bot.template.element.RobotAction.
package com.qiyukf.unicorn.message.attachment.bot.template.element;

public class RobotAction {
    private String type, value, url, title;

    /** url, block, popup or float */
    public String getType() { return type; }
    public String getValue() { return value; }
    public String getUrl() { return url; }
    public String getTitle() { return title; }
}
