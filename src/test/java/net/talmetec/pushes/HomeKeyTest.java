/*
 * Checks that the two system-dialog-closing broadcasts the game receives while running, with
 * reason "homekey" and "recentapps", are each logged as their own analytics event.
 */
package net.talmetec.pushes;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pressing Home (and the recent-apps key) while the game runs is logged as an analytics event. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyTest {
    @Test
    public void theHomeKeyIsLogged() throws Exception {
        // UMPushMain's state is static and outlives earlier tests in this JVM, so it is reset
        // before the game starts.
        Served.newProcess();
        // No config reply is answered, so the game runs with the config request failing.
        ExampleServer.install();
        GameHost.Game game = GameHost.Game.start();
        game.activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        MenuIcons.waitUntil(game, "home key event", () -> Served.logged("user_event_clickHome"));
        game.activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        MenuIcons.waitUntil(game, "recent apps key event", () -> Served.logged("user_event_clickMenu"));
        // This checks the label after the id as well as the id itself.
        assertTrue(Served.events().contains("event user_event_clickHome: 点击HOME键"));
        game.stop();
    }
}
