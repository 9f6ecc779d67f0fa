// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.annotation.AttachmentType (wire type of a custom message).
package com.qiyukf.unicorn.message.attachment.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AttachmentType {
    int type();

    /** false: the message is not stored */
    boolean persist() default true;
}
