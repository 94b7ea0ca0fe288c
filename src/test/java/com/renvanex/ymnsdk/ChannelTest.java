/*
 * Drives the channel plug-in's login, pay and exit through YmnSdk.callFunction and checks the
 * "code|msg" strings that the example game records. Each test first launches the game so the
 * channel SDK's posted init has answered. It then clears results so that only the test's own
 * results are asserted.
 */
package com.renvanex.ymnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Process;

import com.google.gson.Gson;
import com.renvanex.ymnsdk.example.StartGame;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.Map;

public class ChannelTest extends HostTest {
    @Before
    public void start() {
        StartGame.launch();
        results().clear();
    }

    /**
     * An order map with every key the pay test reads; DeferredPayTest reuses it.
     */
    static Map<String, String> order() {
        Map<String, String> order = new HashMap<String, String>();
        order.put("order_id", "o-1");
        order.put("ext", "ext-1");
        order.put("total_price", "6.0");
        order.put("role_id", "r1");
        order.put("role_name", "hero");
        order.put("role_grade", "9");
        order.put("role_balance", "50");
        order.put("server_id", "s1");
        order.put("client_callback", "cb-1");
        return order;
    }

    @Test
    public void loginSendsAccount() {
        YmnSdk.callFunction("login");
        signIn("player1");
        assertTrue(last(), last().startsWith("102|"));
        // substring(4) drops the "102|" prefix, leaving the account JSON.
        Map<?, ?> account = new Gson().fromJson(last().substring(4), Map.class);
        assertEquals("player1", account.get("nickName"));
        // The uid is the account name's hash read as an unsigned 32-bit number, so it is all
        // digits.
        assertTrue(((String) account.get("uid")).matches("\\d+"));
        assertFalse(((String) account.get("session")).isEmpty());
    }

    @Test
    public void loginCancelledEmptyOrBusyFails() {
        YmnSdk.callFunction("login");
        // The dialog's Cancel answers -12, which the plug-in reports under 106.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("106|-12|取消登录", last());
        YmnSdk.callFunction("login");
        // A blank name makes sign-in fail with -102.
        signIn("");
        assertTrue(last(), last().startsWith("105|"));
        YmnSdk.callFunction("login");
        // The second call finds the first sign-in dialog still open and gets -18006.
        YmnSdk.callFunction("login");
        idle();
        assertEquals("105|-18006|正在执行，请不要重复操作", last());
    }

    @Test
    public void payMapsOrderAndAnswersUnpaidUnlessPaid() {
        YmnSdk.callFunction("pay", order());
        assertEquals("201|-18003|支付失败", last());
        MiBuyInfo sent = MiCommplatform.getInstance().getLastOrder();
        assertEquals("o-1", sent.getCpOrderId());
        assertEquals("ext-1", sent.getCpUserInfo());
        // total_price "6.0" arrives as an amount of 6.
        assertEquals(6, sent.getAmount());
        Bundle extra = sent.getExtraInfo();
        assertEquals("hero", extra.getString("roleName"));
        assertEquals("9", extra.getString("lv"));
        assertEquals("s1", extra.getString("serverName"));

        // setNextPayCode(0) makes only the next billing call succeed; the one after falls back to
        // unpaid.
        MiCommplatform.getInstance().setNextPayCode(0);
        YmnSdk.callFunction("pay", order());
        // A paid order reports its client_callback value as the message.
        assertEquals("200|cb-1", last());
    }

    @Test
    public void exitEndsProcessOnlyOnExit() {
        YmnSdk.callFunction("exit");
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancel produces no result.
        assertTrue(results().isEmpty());
        YmnSdk.callFunction("exit");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("112|null", last());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
