package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that a web page calls through the JS bridge, under {@code path}. {@code scheduler}
 * picks the thread it runs on (0: the bridge's worker, 1: the main thread).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String path();

    int scheduler() default 0;
}
