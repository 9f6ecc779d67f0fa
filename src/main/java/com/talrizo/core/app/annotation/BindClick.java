package com.talrizo.core.app.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a method taking exactly (View) as the click listener of the views named here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Keep
public @interface BindClick {

    /**
     * The default {-1} means no id is given here.
     */
    int[] value() default {-1};

    /**
     * Id resource names, resolved at bind time.
     */
    String[] name() default {};

    /**
     * Tags of the views to bind, as an alternative to ids and names.
     */
    String[] tag() default {};

}
