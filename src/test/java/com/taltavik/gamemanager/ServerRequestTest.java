/*
 * Checks that postToServer with a null body fetches the URL through libGDX's HTTP client and
 * returns the reply body, with ExampleServer answering the request.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.NetJavaImpl;
import com.taltavik.host.ExampleServer;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** postToServer's GET through libGDX's HTTP client, answered by the server stand-in. */
public class ServerRequestTest {
    private static final String SCORES_URL = "http://highscores.example/scores/JungleRun.php";

    @Before
    public void useStandInServer() {
        ExampleServer.install();
        NetJavaImpl http = new NetJavaImpl();
        // Gdx.net becomes a proxy that hands each call's request and listener to a real
        // NetJavaImpl, so the request goes through libGDX's Java HTTP implementation.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (proxy, method, args) -> {
            http.sendHttpRequest((Net.HttpRequest) args[0], (Net.HttpResponseListener) args[1]);
            return true;
        });
    }

    @After
    public void dropStandInNet() {
        // Gdx.net is static; resetting it keeps later tests from reaching this proxy.
        Gdx.net = null;
    }

    @Test
    public void aGetReturnsTheBodyOfA200Reply() {
        ExampleServer.answer(SCORES_URL, "1. player 500");
        assertEquals("1. player 500", PlatformService.postToServer(SCORES_URL, null));
    }
}
