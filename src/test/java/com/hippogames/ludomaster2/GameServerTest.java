/*
 * Starts a local GameServer on port 18080 and checks that JniService.httpUrl replies through
 * httpResponseMsg. The reply comes asynchronously, so the test polls for it with await; once the
 * server stops, the same call must yield the error JSON.
 */
package com.hippogames.ludomaster2;

import static com.hippogames.ludomaster2.ShadowJniService.await;
import static com.hippogames.ludomaster2.ShadowJniService.start;

import com.elvario.service.JniService;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    @Test
    public void httpUrlBringsTheServersAnswerOrTheErrorJson() throws Exception {
        start();
        JniService.initService();
        HttpServer server = GameServer.start(18080);
        try {
            JniService.httpUrl("login.action#{\"user\":\"u1\"}");
            await("httpResponseMsg {\"responseMsg\":{\"command\":\"login\",\"data\":{\"user\":\"u1\"}}}");
            JniService.httpUrl("rank.action");
            await("httpResponseMsg {\"responseMsg\":{\"command\":\"rank\",\"data\":{}}}");
            // An unknown name still gets a reply: its command reads "nothing." and its data holds
            // the value error.
            JniService.httpUrl("nothing.actionx");
            await("httpResponseMsg {\"responseMsg\":{\"command\":\"nothing.\",\"data\":{\"value\":\"error\"}}}");
        } finally {
            server.stop(0);
        }
        // With the server stopped the request fails, so login gets the error data.
        JniService.httpUrl("login.action#{}");
        await("httpResponseMsg {\"responseMsg\":{\"command\":\"login\",\"data\":{\"value\":\"error\"}}}");
    }
}
