/*
 * Runtime-retained annotation for fields, types and methods that carries a name, an include flag,
 * a Writer class and an ObjectFactory class. Its defaults are an empty name, included, and the
 * base Writer and ObjectFactory classes themselves.
 */
package app.mapping;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import holder.ObjectFactory;

import json.writer.Writer;

@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PropertyMapping {
    String name() default "";
    boolean include() default true;
    Class<? extends Writer> transformer() default Writer.class;
    Class<? extends ObjectFactory> objectFactory() default ObjectFactory.class;
}
