/*
 * Starts the game and opens the screen selected by 603, which posts scores to ExampleServer. It
 * then restarts the game, opens that screen again and compares the UUID field at the front of both
 * posts.
 */
package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.games.MenuIcons;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scores post carries the player's id, a random UUID made on the first launch and kept. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreIdTest {
    private static final String SCORES_URL = "http://highscores.example/scores/JungleRun.php";

    @Test
    public void theScoresPostCarriesTheSameIdOnEveryLaunch() {
        ExampleServer.install();
        GameHost.Game game = GameHost.Game.start();
        try {
            openScores(game, 1);
            String first = ExampleServer.requests(SCORES_URL).get(0);
            assertTrue(first, first.matches("UUID=[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}&.*"));

            game = game.restart();
            openScores(game, 2);
            List<String> posts = ExampleServer.requests(SCORES_URL);
            // "UUID=" plus a 36-character UUID is 41 characters, so the compared prefix is exactly
            // the id field.
            assertEquals(first.substring(0, 41), posts.get(1).substring(0, 41));
        } finally {
            // game is reassigned by restart, so this stops whichever instance is running.
            game.stop();
        }
    }

    private static void openScores(GameHost.Game game, int posts) {
        game.waitForScreen("CompanyLogoScreen");
        game.onGlThread(() -> GameManager.changeScreen(603));
        // The wait counts all recorded posts, and the first launch's post is still there, so the
        // second call waits for 2.
        MenuIcons.waitUntil(game, "scores posted", () -> ExampleServer.requests(SCORES_URL).size() == posts);
    }
}
