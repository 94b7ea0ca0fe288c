package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renvanex.ymnsdk.YmnSdk;
import com.renvanex.ymnsdk.util.Logger;

/**
 * Base of every plug-in: YmnSdk hands it the application or activity and passes its results on
 * to the game's listener.
 */
public abstract class YmnPluginWrapper {
    private Context context;
    private Activity activity;

    public void onInit(Context context) {
        // Set by onInit and replaced by onContextChanged, so APPLICATION plug-ins first hold the
        // application, then the activity.
        this.context = context;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onContextChanged(Context context) {
        this.context = context;
    }

    public void onDestroy() {
        activity = null;
    }

    /**
     * null before onCreate and after onDestroy.
     */
    public Activity getActivity() {
        return activity;
    }

    /** The plug-in property from assets/ymnsdk.properties, null when absent. */
    public String getPropertie(String key) {
        return YmnSdk.getPropertie(key);
    }

    /** The application's manifest meta-data under key, as a String; null when absent. */
    public String getMetaData(String key) {
        // Needs a context, so call it only after onInit or onContextChanged.
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values come back as text; an integer 42 gives "42".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("meta-data " + key + ": " + e);
            return null;
        }
    }

    public void sendResult(int code, String msg) {
        YmnSdk.sendResult(code, msg);
    }

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();
}
