/*
 * Checks that launching the game yields exactly two results, 100 then 205, both with a null
 * message.
 */
package com.renvanex.ymnsdk;

import static org.junit.Assert.assertEquals;

import com.renvanex.ymnsdk.example.StartGame;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends HostTest {
    @Test
    public void startSendsUserAgreedResults() {
        StartGame.launch();
        assertEquals(Arrays.asList("100|null", "205|null"), results());
    }
}
