/*
 * Exercises the update plug-in through the update dialog; the init and check functions answer both
 * to gxb_ names and to plain names such as initUpdate. Button presses and patch status arrive as
 * results 901 to 904. Each test starts a fresh game with results cleared.
 */
package com.renvanex.ymnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.renvanex.sdk.update.utils.UpdateUtils;
import com.renvanex.ymnsdk.example.GameActivity;
import com.renvanex.ymnsdk.example.StartGame;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class UpdateTest extends HostTest {
    /**
     * The message shared by the button and failed-patch results.
     */
    private static final String CLICKED = "|gxb_init_update;initUpdate";
    private ActivityController<GameActivity> game;

    @Before
    public void start() {
        game = StartGame.launch();
        results().clear();
    }

    @Test
    public void updateSendsClickThenPatchUrl() {
        YmnSdk.callFunction("gxb_init_update");
        click(AlertDialog.BUTTON_POSITIVE);
        // The patch URL follows UpdateUtils.init's format, encoding area 1, game 1024 and channel
        // 10038 with debug on.
        assertEquals(Arrays.asList("901" + CLICKED,
                "903|{\"GXB_KEY_URL\":\"https://update.example/patch/1/1024/10038?debug=1\"}"), results());
    }

    @Test
    public void laterAndFailedPatchAreReported() {
        YmnSdk.callFunction("initUpdate");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("902" + CLICKED, last());
        // 0 is not PATCH_OK, so the next Update press yields 904 rather than 903; later patches
        // return to PATCH_OK.
        UpdateUtils.setNextPatchResult(0);
        YmnSdk.callFunction("checkUpdate");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("904" + CLICKED, last());
    }

    @Test
    public void checkBeforeInitSendsNothingAndSecondInitIsIgnored() {
        YmnSdk.callFunction("gxb_check_update");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        YmnSdk.callFunction("gxb_init_update");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        YmnSdk.callFunction("gxb_init_update");
        // Getting the same dialog after a second init shows that call was ignored.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(results().isEmpty());
    }

    @Test
    public void destroyReleasesUpdateAndInitRunsAgain() {
        YmnSdk.callFunction("gxb_init_update");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Destroying the activity runs YmnSdk.onDestroy, which must leave the open update dialog
        // dismissed.
        game.pause().stop().destroy();
        assertFalse(first.isShowing());
        Robolectric.buildActivity(GameActivity.class).setup();
        // After a new activity, init is accepted again and shows a fresh dialog, unlike the
        // repeated call before destroy.
        YmnSdk.callFunction("gxb_init_update");
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
