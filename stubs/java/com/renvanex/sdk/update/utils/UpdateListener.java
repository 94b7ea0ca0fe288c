/* Stand-in for the update SDK (not served by any registry, its server not here): only the members that the plug-in calls. */
package com.renvanex.sdk.update.utils;

public interface UpdateListener {
    void onButtonClick(int buttonId);

    void onPatchApkStatus(String url, int resultCode);
}
