/*
 * Runtime-retained field annotation carrying two strings, mapClass and mapProperty, each empty
 * unless given.
 */
package com.garrolia.library.entries;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)  
@java.lang.annotation.Target(ElementType.FIELD) 
public @interface MapProperty {
	String mapClass() default "";
	String mapProperty() default "";
}
