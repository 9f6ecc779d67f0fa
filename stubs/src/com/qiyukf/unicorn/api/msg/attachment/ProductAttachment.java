// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.msg.attachment.ProductAttachment (product card message).
package com.qiyukf.unicorn.api.msg.attachment;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;

public class ProductAttachment extends BaseAttachment {
}
