/*
 * Forwards the activity's create and destroy to YmnSdk, which hands this activity to each loaded
 * plug-in and later lets every plug-in release it.
 */
package com.renvanex.ymnsdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.renvanex.ymnsdk.YmnSdk;

/** The host game's activity. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YmnSdk.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        YmnSdk.onDestroy();
        super.onDestroy();
    }
}
