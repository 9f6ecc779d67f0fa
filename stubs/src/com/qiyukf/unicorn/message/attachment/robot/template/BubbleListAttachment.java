// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.robot.template.BubbleListAttachment (a message kind the SDK registers; no members used).
package com.qiyukf.unicorn.message.attachment.robot.template;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;

public class BubbleListAttachment extends BaseAttachment {
}
