package com.taltavik.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.android.gms.common.ConnectionResult;
import com.taltavik.GameActivity;
import com.taltavik.gamemanager.SettingsStore;
import com.taltavik.gameplay.GameManager;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // The sign-out is stored as the text "false". With it saved, the next launch does not sign
        // in after the logo.
        assertEquals("false", SettingsStore.getSetting("shouldConnectGPGS"));
        assertTrue(ShadowLog.getLogsForTag("PlayGames").stream().anyMatch(l -> l.msg.equals("signed out")));

        MenuIcons.tapSignIn(game);
        MenuIcons.waitUntil(game, "signed in", GamesClient::isConnected);
        // This is polled rather than asserted, because the setting may be written after
        // isConnected() already reports true.
        MenuIcons.waitUntil(game, "reconnect setting saved", () -> "true".equals(SettingsStore.getSetting("shouldConnectGPGS")));
        game.stop();
    }

    @Test
    public void aFailedReconnectAfterTheSignInScreenEndsTheWait() throws Exception {
        // connect() blocks, so it runs on its own thread while this one feeds it the callbacks it
        // waits for.
        FutureTask<Integer> connect = new FutureTask<>(GamesClient::connect);
        GamesClient games = signInScreenShownFor(connect);
        // The player signs in with OK; the reconnect that follows fails.
        GamesClient.client = null;
        games.onActivityResult(9001, Activity.RESULT_OK, null);
        games.onConnectionFailed(new ConnectionResult(7));
        // The five-second bound fails the test instead of hanging it if the failed reconnect
        // leaves connect() waiting.
        assertEquals(2, (int) connect.get(5, TimeUnit.SECONDS));
    }

    /** Runs connect() on its own thread until its first attempt fails with a sign-in screen to show. */
    private static GamesClient signInScreenShownFor(FutureTask<Integer> connect) throws Exception {
        GameActivity.activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamesClient.initClient();
        // initClient() adds the client as the last activity listener, which is how the test
        // reaches it.
        GamesClient games = (GamesClient) GameActivity.activityListeners.lastElement();
        Thread waiting = new Thread(connect);
        waiting.start();
        // The failure must arrive while connect() is in its timed wait. Sent earlier, it could
        // come before the wait starts.
        while (waiting.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(10);
        }
        games.onConnectionFailed(new ConnectionResult(4) {
            @Override
            public boolean a() {
                return true;
            }

            @Override
            public void a(Activity activity, int requestCode) {
            }
        });
        return games;
    }
}
