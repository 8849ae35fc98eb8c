package com.htc.sphere.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Extras holder that also defines a runtime annotation for marking fields.
 */
public class AnnotatedExtras extends ExtrasHolder
{
	/**
	 * Runtime retention lets reflection read the mark. It may only be placed on fields.
	 */
	@Retention(value=RetentionPolicy.RUNTIME)
	@Target(value={ElementType.FIELD})
	public @interface FieldAnnotation{
	}
}
