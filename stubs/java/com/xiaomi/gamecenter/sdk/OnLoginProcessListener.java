/* Stand-in for the channel's game SDK (sign-in and billing service, not served by any registry): only the members that the plug-in calls. */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
