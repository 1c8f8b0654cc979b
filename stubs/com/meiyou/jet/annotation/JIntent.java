// Replacement for Jet (not served): a field Jet.bind fills from the intent extra (or fragment argument) of this key.
package com.meiyou.jet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JIntent {
    String value();
}
