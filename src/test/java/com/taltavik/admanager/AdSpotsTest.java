package com.taltavik.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.taltavik.GameMain;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.PlatformBridge;
import com.taltavik.gameplay.GameManager;
import com.taltavik.gameplay.GameScreen;
import com.taltavik.gameplay.MainMenuScreen;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's ad spots with the ad server's config served and no ad network filling: the "start" ad is asked for and
 * dropped and the game goes on to the menu; a level's "middle" ad likewise, into the level and back; and quitting
 * without an "end" ad exits at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSpotsTest {
    /**
     * The game fetches its ad config from this URL, and ExampleServer answers it from
     * startWithAdConfig.
     */
    private static final String AD_CONFIG = "https://www.adserver.example/adManager/adapi2.php";

    @Test
    public void theStartAndEndSpotsWithNoFillLetTheGameGoOn() throws Exception {
        GameHost.Game game = startWithAdConfig();

        MenuIcons.waitUntil(game, "the start ad asked for and dropped", () -> AdManager.initialized && !AdManager.isDownloading("start"));
        // The served config has three spots: start, middle and end.
        assertEquals(3, AdManager.spotConfigs.size());
        // The first request to the config URL carries the device fields as a form body.
        assertTrue("the device info was posted", ExampleServer.requests(AD_CONFIG).get(0).contains("platform=android"));
        assertFalse(AdManager.isAdCached("start"));
        // StandIn is the only provider for "start", so its no-fill log shows the spot was asked
        // for.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("AdProvider StandIn: no fill for spot start")));

        // Quitting from the menu: with no "end" ad the game exits at once.
        MenuIcons.finishIntro(game);
        game.back();
        // Button 0 confirms the quit.
        game.answerDialog(0);
        MenuIcons.waitUntil(game, "the app exits", () -> game.activity.isFinishing());
        assertTrue(GameMain.appExited);
        assertFalse(AdManager.isAdCached("end"));
        game.stop();
    }

    @Test
    public void theMiddleSpotWithNoFillLetsALevelStartAndEnd() throws Exception {
        GameHost.Game game = startWithAdConfig();
        MenuIcons.waitUntil(game, "the start ad asked for and dropped", () -> AdManager.initialized && !AdManager.isDownloading("start"));

        // Into a level, as the level select starts one, and back, as the level's quit does: the "middle" ad is asked
        // for on the way in and, with no fill, neither way waits for an ad.
        Gdx.app.postRunnable(() -> {
            // The select set 609 comes first, then the level screen 602, as in
            // AssetsTest.loadLevel. Both run in one runnable on the render thread.
            GameManager.changeScreen(609);
            GameManager.changeScreen(602);
        });
        game.waitForScreen("GameScreen");
        // StandIn comes first in the "middle" order, so its no-fill log shows the spot was asked
        // for.
        MenuIcons.waitUntil(game, "the middle ad asked for", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("AdProvider StandIn: no fill for spot middle")));
        MenuIcons.waitUntil(game, "the middle ad dropped", () -> !AdManager.isDownloading("middle"));
        assertFalse(AdManager.isAdCached("middle"));
        Gdx.app.postRunnable(() -> GameScreen.instance.exitLevel());
        MenuIcons.waitUntil(game, "back at the menu", () -> Screen.current instanceof MainMenuScreen);
        game.stop();
    }

    @Test
    public void theMenuAfterALevelsAdIsBuiltOnTheRenderThread() {
        GameHost.Game game = GameHost.Game.start();
        // This game starts without startWithAdConfig, so no config is served to it.
        game.onGlThread(() -> {
            GameManager.changeScreen(609);
            GameManager.changeScreen(602);
        });
        game.waitForScreen("GameScreen");
        MenuIcons.waitUntil(game, "no ad download running", () -> !AdManager.isDownloading("start") && !AdManager.isDownloading("middle"));
        // A "start" ad that does not come up: its watchdog hands control back to the game from its own thread.
        AdManager.cache.put("start", new SpotFallbackTest.NotShownAd());
        // The menu tells the host its touch offset while it is built; the spy notes on which thread.
        PlatformBridge host = com.taltavik.gamemanager.GameManager.instance.host;
        List<String> menuBuiltOn = new CopyOnWriteArrayList<>();
        // The proxy forwards every call to the saved host and only notes the calling thread for
        // setTouchOffset.
        com.taltavik.gamemanager.GameManager.instance.host = (PlatformBridge) Proxy.newProxyInstance(PlatformBridge.class.getClassLoader(),
                new Class<?>[] {PlatformBridge.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setTouchOffset")) {
                        menuBuiltOn.add(Thread.currentThread().getName());
                    }
                    return method.invoke(host, args);
                });
        game.onGlThread(() -> GameScreen.instance.exitLevel());
        MenuIcons.waitUntil(game, "back at the menu", () -> Screen.current instanceof MainMenuScreen);
        // Exactly one entry means the menu was built once, and on the render thread. A build from
        // the ad's watchdog thread would add a different name.
        assertEquals(List.of("GLThread"), menuBuiltOn);
        game.stop();
    }

    /** Starts the game with the ad server's config served: every spot asks the stand-in network, which has no fill. */
    private static GameHost.Game startWithAdConfig() {
        ExampleServer.install();
        // The timeouts are sent as strings.
        ExampleServer.answer(AD_CONFIG, "{\"ads\":["
                + "{\"spot\":\"start\",\"order\":[{\"name\":\"StandIn\",\"timeout\":\"2\"}]},"
                + "{\"spot\":\"middle\",\"order\":[{\"name\":\"StandIn\",\"timeout\":\"2\"},{\"name\":\"OtherNetwork\",\"timeout\":\"2\"}]},"
                + "{\"spot\":\"end\",\"order\":[{\"name\":\"StandIn\",\"timeout\":\"2\"}]}]}");
        GameHost.Game game = GameHost.Game.start();
        game.waitForScreen("MainMenuScreen");
        return game;
    }
}
