package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plug-in class: where YmnSdk attaches it and how it is loaded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YPlugin {
    /**
     * YmnSdk reads this at runtime; a class without the annotation counts as APPLICATION.
     */
    Entrance entrance();

    Policy strategy();

    enum Entrance {
        APPLICATION, ACTIVITY
    }

    enum Policy {
        FORCE
    }
}
