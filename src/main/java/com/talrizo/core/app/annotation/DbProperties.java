/*
 * Runtime-retained annotation on a bean field that carries its database column settings, so
 * reflection can read it while the app runs.
 */
package com.talrizo.core.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column settings of a persisted bean field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbProperties {

    String columnName() default "";

    /**
     * Defaults to false, so a column gets no index unless asked.
     */
    boolean needIndex() default false;

}
