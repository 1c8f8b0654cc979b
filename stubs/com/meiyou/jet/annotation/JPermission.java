// Replacement for Jet (not served): runtime permissions an Activity asks for when Jet.bind(activity) runs.
package com.meiyou.jet.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JPermission {
    String[] all();
}
