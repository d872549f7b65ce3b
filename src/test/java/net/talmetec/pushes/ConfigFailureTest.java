/*
 * Follows the launch through logged events and started intents rather than screens, since the
 * config request and the splash page run beside the game's screens. The test runner does not
 * launch the page the game activity asks for, so the test builds it by hand from that intent and
 * waits for it to finish itself before it checks that the game reaches the menu.
 */
package net.talmetec.pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import net.talmetec.pushes.adsproxy.SpreadActivityWanzhuan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * When UMPushMain's config request fails, it keeps the default keys and opens the Wanzhuan splash page, which the
 * stand-in answers with no fill, so the page closes and the game goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFailureTest {
    @Test
    public void aFailedConfigRequestShowsTheDefaultSplash() throws Exception {
        Served.newProcess();
        ExampleServer.install();
        GameHost.Game game = GameHost.Game.start();
        MenuIcons.waitUntil(game, "config request failed", () -> Served.logged("user_event_getServerDataFail"));
        assertEquals("asked once, with the app's version", 1, ExampleServer.requests(Served.CONFIG_URL).size());
        // The one request must carry exactly this parameter string, so an added field or a changed
        // version fails here.
        assertEquals("id=978&app_client_version=1", ExampleServer.requests(Served.CONFIG_URL).get(0));

        Intent splash = Served.started(game.activity, SpreadActivityWanzhuan.class);
        assertNotNull("the Wanzhuan splash page was opened", splash);
        // With no config, the page gets the built-in key.
        assertEquals("YOUR_WANZHUAN_APP_KEY", splash.getStringExtra("adKey"));
        assertTrue(Served.logged("ad_event_wz_spread_request"));

        ActivityController<SpreadActivityWanzhuan> page = Robolectric.buildActivity(SpreadActivityWanzhuan.class, splash).setup();
        // The page is polled until it finishes itself after the no-fill answer.
        MenuIcons.waitUntil(game, "splash page closed on no fill", () -> page.get().isFinishing());
        assertTrue(Served.logged("ad_event_wz_spread_fail"));
        // The page is destroyed once it has closed, and only then does the test wait for the menu.
        page.destroy();

        game.waitForScreen("MainMenuScreen");
        game.stop();
    }
}
