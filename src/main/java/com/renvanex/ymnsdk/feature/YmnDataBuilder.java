/*
 * Collects string pairs in insertion order and sends them as one Gson-made JSON object, as the
 * message of a result from the given plug-in.
 */
package com.renvanex.ymnsdk.feature;

import com.renvanex.ymnsdk.util.thridsdk.YmnGsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a JSON result for a plug-in and sends it as the result's message.
 */
public class YmnDataBuilder {
    private final YmnPluginWrapper plugin;
    private final Map<String, String> data = new LinkedHashMap<String, String>();

    private YmnDataBuilder(YmnPluginWrapper plugin) {
        this.plugin = plugin;
    }

    public static YmnDataBuilder createJson(YmnPluginWrapper plugin) {
        return new YmnDataBuilder(plugin);
    }

    public YmnDataBuilder append(String key, String value) {
        data.put(key, value);
        return this;
    }

    public void sendResult(int code) {
        sendResult(code, null);
    }

    public void sendResult(int code, String msg) {
        // A non-empty msg replaces an appended msg in place or else goes last: append("a","1")
        // then sendResult(0,"x") sends {"a":"1","msg":"x"}.
        if (msg != null && !msg.isEmpty()) {
            data.put("msg", msg);
        }
        plugin.sendResult(code, YmnGsonUtil.toJson(data));
    }
}
