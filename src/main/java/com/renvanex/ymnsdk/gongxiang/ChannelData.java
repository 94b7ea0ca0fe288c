/*
 * Holds a channel string and a map of extra string values in final fields, which two accessors
 * return unchanged.
 */
package com.renvanex.ymnsdk.gongxiang;

import java.util.Map;

public class ChannelData {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelData(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String channel() {
        return this.channel;
    }

    public Map<String, String> extraInfo() {
        return this.extraInfo;
    }
}
