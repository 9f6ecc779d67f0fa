package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Keep
public @interface BindView {

    /**
     * View id; -1 means the id is looked up by name, or by the field name when name is blank.
     */
    int value() default -1;

    /**
     * Id resource name. When this is blank too, the field's own name is used.
     */
    String name() default "";

    String tag() default "";

}
