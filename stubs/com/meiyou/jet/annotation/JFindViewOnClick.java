// Replacement for Jet (not served): a field filled with the view of the given id, whose clicks go to the owner (View.OnClickListener).
package com.meiyou.jet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JFindViewOnClick {
    int value();
}
