package com.renvanex.ymnsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvanex.ymnsdk.example.GameActivity;
import com.renvanex.ymnsdk.xiaomi.util.MiInitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Runs in a JVM of its own: the channel SDK's init has not answered yet. */
public class DeferredLoginTest extends HostTest {
    @Test
    public void loginBeforeInitRunsWhenInitFinishes() {
        // Only created, with no idle, so the posted init answer has not run yet.
        Robolectric.buildActivity(GameActivity.class).create();
        assertFalse(MiInitUtils.isUserAgreed());
        YmnSdk.callFunction("login");
        // Login waits for init; signIn idles first, which lets init finish and the sign-in dialog
        // show.
        assertTrue(results().isEmpty());
        signIn("early");
        assertTrue(last(), last().startsWith("102|"));
    }
}
