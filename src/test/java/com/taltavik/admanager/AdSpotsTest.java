package com.taltavik.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.GameMain;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's ad spots with the ad server's config served and no ad network filling: the "start" ad is asked for and
 * dropped, the game goes on to the menu, and quitting without an "end" ad exits at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSpotsTest {
    private static final String AD_CONFIG = "https://www.adserver.example/adManager/adapi2.php";

    @Test
    public void spotsWithNoFillLetTheGameGoOn() throws Exception {
        ExampleServer.install();
        ExampleServer.answer(AD_CONFIG, "{\"ads\":["
                + "{\"spot\":\"start\",\"order\":[{\"name\":\"StandIn\",\"timeout\":\"2\"}]},"
                + "{\"spot\":\"middle\",\"order\":[{\"name\":\"StandIn\",\"timeout\":\"2\"},{\"name\":\"OtherNetwork\",\"timeout\":\"2\"}]},"
                + "{\"spot\":\"end\",\"order\":[{\"name\":\"StandIn\",\"timeout\":\"2\"}]}]}");
        GameHost.Game game = GameHost.Game.start();
        game.waitForScreen("MainMenuScreen");

        MenuIcons.waitUntil(game, "the start ad asked for and dropped", () -> AdManager.initialized && !AdManager.isStringCached("start"));
        assertEquals(3, AdManager.spotConfigs.size());
        assertTrue("the device info was posted", ExampleServer.requests(AD_CONFIG).get(0).contains("platform=android"));
        assertFalse(AdManager.isAdCached("start"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("AdProvider StandIn: no fill for spot start")));

        // Quitting from the menu: with no "end" ad the game exits at once.
        MenuIcons.finishIntro(game);
        game.back();
        game.answerDialog(0);
        MenuIcons.waitUntil(game, "the app exits", () -> game.activity.isFinishing());
        assertTrue(GameMain.appExited);
        assertFalse(AdManager.isAdCached("end"));
        game.stop();
    }
}
