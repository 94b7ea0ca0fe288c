package com.renvanex.ymnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvanex.ymnsdk.example.GameActivity;
import com.renvanex.ymnsdk.xiaomi.util.MiInitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Runs in a JVM of its own: the channel SDK's init has not answered yet. */
public class DeferredPayTest extends HostTest {
    @Test
    public void payBeforeInitIsReplayedWhenInitFinishes() {
        Robolectric.buildActivity(GameActivity.class).create();
        assertFalse(MiInitUtils.isUserAgreed());
        YmnSdk.callFunction("pay", ChannelTest.order());
        assertTrue(results().isEmpty());
        // Idling runs the init answer, and the held pay then gets the stub's unpaid answer.
        idle();
        assertEquals("201|-18003|支付失败", last());
    }
}
