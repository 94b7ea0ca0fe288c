package com.renvanex.ymnsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import verify.VerifyServer;

/**
 * Starts the example game under Robolectric: the verify stand-in, the application (which Robolectric
 * creates from the manifest), then the activity, and prints what YmnSdk sends. Run it with
 * mvn test -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /**
     * The port the verify server listens on; RealNameTest starts its own on this port too.
     */
    public static final int VERIFY_PORT = 18765;

    /** Lets the channel SDK's init answer, then starts the activity. */
    public static ActivityController<GameActivity> launch() {
        // Runs the channel SDK's posted init answer before any activity exists.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Runs what the activity's creation posted, so its results are in before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        VerifyServer server = new VerifyServer(VERIFY_PORT, new HashMap<String, Integer>()).start();
        try {
            launch();
        } finally {
            server.stop();
        }
    }
}
