package com.velvara.ability.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method of an *AbilityIndex class as a call into another module. The aspect reads
 * it at run time: key names the ability unit (its ability class name), name the unit's method when
 * it differs from the Java method name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AUMethod {
    String key();

    String name() default "";
}
