// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.session.TextAttachment (a message kind the SDK registers; no members used).
package com.qiyukf.unicorn.message.attachment.session;

public class TextAttachment extends com.qiyukf.unicorn.protocol.attach.message.TextAttachment {
}
