/*
 * Declares attachment type 163 with no fields or behaviour beyond those of the base attachment.
 */
package com.qiyukf.unicorn.message.attachment;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

@AttachmentType(type = 163)
public class PlaceholderAttachment extends BaseAttachment {
}
