package com.taltavik.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.SettingsStore;
import com.taltavik.gameplay.GameManager;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Play Games (the stand-in account): the game signs in after the logo, the menu's icon then signs out and, pressed
 * again, signs in; each choice is saved for the next launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInOutTest {
    @Test
    public void theMenuIconSignsOutAndIn() throws Exception {
        ExampleServer.install();
        GameHost.Game game = MenuIcons.startAtMenu();
        // After the logo the game signs in by itself, as no earlier sign-out was saved.
        MenuIcons.waitUntil(game, "signed in at launch", () -> GamesClient.isConnected() && !GameManager.connectingGpgs);

        MenuIcons.tapSignIn(game);
        MenuIcons.waitUntil(game, "signed out", () -> !GamesClient.isConnected());
        assertEquals("false", SettingsStore.getSetting("shouldConnectGPGS"));
        assertTrue(ShadowLog.getLogsForTag("PlayGames").stream().anyMatch(l -> l.msg.equals("signed out")));

        MenuIcons.tapSignIn(game);
        MenuIcons.waitUntil(game, "signed in", GamesClient::isConnected);
        MenuIcons.waitUntil(game, "reconnect setting saved", () -> "true".equals(SettingsStore.getSetting("shouldConnectGPGS")));
        game.stop();
    }
}
