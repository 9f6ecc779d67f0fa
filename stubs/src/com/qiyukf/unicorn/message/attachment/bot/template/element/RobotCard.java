// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.bot.template.element.RobotCard (one card element).
package com.qiyukf.unicorn.message.attachment.bot.template.element;

public class RobotCard {
    private String type, content, color, align;
    private int style;

    /** "image" or text */
    public String getType() { return type; }
    public String getContent() { return content; }
    public String getColor() { return color; }
    public String getAlign() { return align; }
    /** bits: 1 bold, 2 italic, 4 underline, 8 single line */
    public boolean hasStyle(int bit) { return (style & bit) != 0; }
}
