package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Keep
public @interface BindLayout {

    /**
     * Layout id; -1 means the layout is looked up by name.
     */
    int value() default -1;

    /**
     * Layout resource name, used when value is -1.
     */
    String name() default "";

}
