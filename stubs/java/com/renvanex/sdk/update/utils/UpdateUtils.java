/*
 * Stand-in for the update SDK (not served by any registry, its server not here): only the members
 * that the plug-in calls. Every check offers an update in a dialog: Update is button 0 and reports
 * a patch formed from the ids, Later is button 1.
 */
package com.renvanex.sdk.update.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class UpdateUtils {
    public static final int BUTTON_UPDATE = 0;
    public static final int BUTTON_LATER = 1;
    public static final int PATCH_OK = 1;

    private static int nextPatchResult = PATCH_OK;

    private final Activity activity;
    private UpdateListener listener;
    private String patchUrl;
    private AlertDialog dialog;

    public UpdateUtils(Activity activity, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init(int areaId, int gameId, int channelId, int debug) {
        patchUrl = "https://update.example/patch/" + areaId + "/" + gameId + "/" + channelId
                + (debug != 0 ? "?debug=1" : "");
        checkUpdate();
    }

    public void checkUpdate() {
        if (patchUrl == null) {
            throw new IllegalStateException("checkUpdate before init");
        }
        dialog = new AlertDialog.Builder(activity).setTitle("Update available")
                .setPositiveButton("Update", (d, which) -> {
                    listener.onButtonClick(BUTTON_UPDATE);
                    int result = nextPatchResult;
                    nextPatchResult = PATCH_OK;
                    listener.onPatchApkStatus(patchUrl, result);
                })
                .setNegativeButton("Later", (d, which) -> listener.onButtonClick(BUTTON_LATER))
                .show();
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        listener = null;
    }

    /** For tests: the result of the next patch. */
    public static void setNextPatchResult(int result) {
        nextPatchResult = result;
    }
}
