/*
 * Marks a Controller field. value lists the holder view ids, and name resolves the id for each -1
 * entry.
 */
package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Keep
public @interface BindController {

    String name() default  "";

    int[] value() default {-1};

}
