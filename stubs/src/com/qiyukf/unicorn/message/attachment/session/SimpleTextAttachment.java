// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.session.SimpleTextAttachment (a message kind the SDK registers; no members used).
package com.qiyukf.unicorn.message.attachment.session;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;

public class SimpleTextAttachment extends BaseAttachment {
}
