// Replacement for Jet (not served): a method Jet.bind runs when a view of one of the given ids is clicked.
package com.meiyou.jet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JOnClick {
    int value() default 0;

    int[] all() default {};
}
