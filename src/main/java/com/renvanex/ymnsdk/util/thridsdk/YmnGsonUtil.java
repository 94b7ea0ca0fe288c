/*
 * Turns objects into JSON through one shared Gson that leaves characters such as <, > and &
 * unescaped.
 */
package com.renvanex.ymnsdk.util.thridsdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class YmnGsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
