package com.renvanex.ymnsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.renvanex.ymnsdk.example.GameApp;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Runs each test inside the example host game, whose application YmnSdk was started from. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected static List<String> results() {
        // GameApp is the application Robolectric builds for each test, so its results start empty.
        return ((GameApp) RuntimeEnvironment.getApplication()).results;
    }

    protected static String last() {
        List<String> results = results();
        // null when empty, so a failing assert shows null.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog that is showing. */
    protected static void click(int which) {
        // Idle before, so the posted dialog is shown, and after, so work posted by the click runs.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** Types an account name into the sign-in dialog and presses Login. */
    protected static void signIn(String account) {
        idle();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(account);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /** Idles the main looper until a background reply has brought count results. */
    protected static void awaitResults(int count) throws InterruptedException {
        // Waits at most 500 × 10 ms, about 5 s, and does not fail on timeout; the caller's assert
        // does.
        for (int i = 0; i < 500 && results().size() < count; i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
