// Stand-in for the closed IM SDK's service-marker annotation (com.netease.nimlib.apt.annotation.NIMService).
package com.netease.nimlib.apt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NIMService {
    String value();
}
