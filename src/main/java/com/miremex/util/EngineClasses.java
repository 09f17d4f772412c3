package com.miremex.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Specifies the supported engine classes and the excluded parents for the annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EngineClasses
{
	/**
	 * Engine classes the annotated class supports.
	 */
	Class<?>[] value();

	/**
	 * Parents excluded for the annotated class; none by default.
	 */
	Class<?>[] excludedParents() default {};
}
