// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.custom.multi.MultiCardAttachment (a message kind the SDK registers; no members used).
package com.qiyukf.unicorn.custom.multi;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;

public class MultiCardAttachment extends BaseAttachment {
}
