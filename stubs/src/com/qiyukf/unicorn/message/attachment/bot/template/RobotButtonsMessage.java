// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.bot.template.RobotButtonsMessage (robot button list).
package com.qiyukf.unicorn.message.attachment.bot.template;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;

import java.util.ArrayList;
import java.util.List;

public class RobotButtonsMessage extends BaseAttachment {
    private String label;
    private List<RobotButton> buttons = new ArrayList<>();

    public String getLabel() { return label; }
    public List<RobotButton> getButtons() { return buttons; }

    public static class RobotButton {
        private String text, type, value, params;

        public String getText() { return text; }
        /** "url" or "block" */
        public String getType() { return type; }
        public String getValue() { return value; }
        public String getParams() { return params; }
    }
}
