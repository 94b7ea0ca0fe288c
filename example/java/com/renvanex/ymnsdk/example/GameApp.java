/*
 * Starts YmnSdk when the application is created and keeps every result it reports, in arrival
 * order, as "code|msg" strings that the tests read back.
 */
package com.renvanex.ymnsdk.example;

import android.app.Application;

import com.renvanex.ymnsdk.YmnSdk;

import java.util.ArrayList;
import java.util.List;

/** The host game's application: starts YmnSdk and prints every result it sends. */
public class GameApp extends Application {
    public final List<String> results = new ArrayList<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        YmnSdk.init(this, new YmnSdk.YmnSdkListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("YmnSdk result " + code + " " + msg);
                // A null msg is stored as the text null, as in 112|null.
                results.add(code + "|" + msg);
            }
        });
    }
}
