/* Stand-in for the channel's game SDK (sign-in and billing service, not served by any registry): only the members that the plug-in calls. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
