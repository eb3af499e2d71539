// Stand-in for AndroidEventBus's Subscriber: marks a one-argument method that receives events posted under its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {

    /**
     * Lacks AndroidEventBus's mode element; this stub's bus always delivers on the main thread.
     */
    String tag() default "";
}
