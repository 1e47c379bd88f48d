/*
 * Marker annotation for types, no elements, class retention, invisible to runtime reflection.
 */
package com.transsion.aha.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface LoadStatusType {
}
