/*
 * Marks a field filled either from the shared object map or with a fresh instance. type chooses
 * how objects are reused, and key names the map entry.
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
public @interface BindObj {

	public static enum InstanceType{
		Auto,
		SingleTon,
		MutliInstance
	}

	public InstanceType type() default InstanceType.Auto;

	public String key() default "";

}
