// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.annotation.AttachmentName.
package com.qiyukf.unicorn.protocol.attach.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AttachmentName {
    String value();
}
