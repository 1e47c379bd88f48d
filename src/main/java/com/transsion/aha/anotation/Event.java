/*
 * Field marker annotation without elements; class-file retention hides it from runtime reflection.
 */
package com.transsion.aha.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Event {
}
