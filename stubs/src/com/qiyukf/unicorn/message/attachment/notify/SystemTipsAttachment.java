// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.notify.SystemTipsAttachment (a message kind the SDK registers; no members used).
package com.qiyukf.unicorn.message.attachment.notify;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;

public class SystemTipsAttachment extends BaseAttachment {
}
