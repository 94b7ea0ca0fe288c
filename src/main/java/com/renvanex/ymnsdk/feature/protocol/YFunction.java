package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plug-in method that the game reaches through YmnSdk.callFunction by name or alias.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface YFunction {
    /**
     * RUNTIME retention is required, since callFunction reads this annotation by reflection.
     */
    String name();

    String alias() default "";
}
