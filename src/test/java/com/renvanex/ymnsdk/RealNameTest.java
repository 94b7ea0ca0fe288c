/*
 * Checks the real-name queries against a local verify server that answers from the ages map, keyed
 * by uid. Each test launches the game and then starts the server, which is stopped after the test.
 * query waits for the background HTTP reply to arrive as a new result.
 */
package com.renvanex.ymnsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renvanex.ymnsdk.example.StartGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import verify.VerifyServer;

public class RealNameTest extends HostTest {
    /**
     * A uid left out of this map is answered as unverified, as the "nobody" case shows.
     */
    private final Map<String, Integer> ages = new HashMap<String, Integer>();
    private VerifyServer server;

    @Before
    public void start() throws Exception {
        StartGame.launch();
        server = new VerifyServer(StartGame.VERIFY_PORT, ages).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String login(String account) {
        YmnSdk.callFunction("login");
        signIn(account);
        // The uid comes from the sign-in result's JSON after the four-character code prefix.
        return (String) new Gson().fromJson(last().substring(4), Map.class).get("uid");
    }

    private static String query(String function) throws InterruptedException {
        // Counting first lets awaitResults wait for one more result, which last() then returns.
        int count = results().size();
        YmnSdk.callFunction(function);
        awaitResults(count + 1);
        return last();
    }

    @Test
    public void queryReportsAdultMinorOrUnverified() throws Exception {
        ages.put(login("grown"), 30);
        assertEquals("999900013|2|该用户已成年|30", query("get_verify_realname_info"));
        ages.put(login("young"), 12);
        assertEquals("999900014|1|该用户未成年|12", query("get_verify_realname_info"));
        login("nobody");
        assertEquals("999900015|0|该用户未实名验证", query("get_verify_realname_info"));
    }

    @Test
    public void rejectedOrUnreachableQueryFails() throws Exception {
        // Before login there is no uid, so the server rejects the request.
        assertTrue(last(), query("get_verify_realname_info").startsWith("999900016|"));
        login("grown");
        // With the server stopped the connection is refused, and the HTTP helper reports -1 with
        // the exception text.
        server.stop();
        assertTrue(last(), query("get_verify_realname_info").startsWith("999900016|-1|java.net.ConnectException"));
    }

    @Test
    public void unverifiedUserIsShownVerifyRealName() throws Exception {
        login("nobody");
        assertEquals("999900018|渠道未提供该接口", query("get_show_verify_realname"));
    }
}
