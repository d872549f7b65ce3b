package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.taltavik.gamemanager.SettingsStore;
import com.taltavik.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each launch counts once when the first screen after the logo is made; the 6th and the 10th
 * launch ask for a rating, and "Rate 5 stars" opens the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    @Test
    public void theSixthAndTenthLaunchAskForARating() {
        GameHost.Game game = GameHost.Game.start();
        try {
            game.waitForScreen("MainMenuScreen");
            game.waitFrames(10);
            // First launch: the count is 1 and no rating is asked.
            assertNull(game.dialog());
            assertEquals("1", SettingsStore.getSetting("launchCount"));

            // Storing 5 makes the restart the 6th launch, which asks.
            SettingsStore.putSetting("launchCount", "5");
            game = game.restart();
            // Answer 1 must start no activity.
            game.answerDialog(1);
            game.waitForScreen("MainMenuScreen");
            assertEquals("6", SettingsStore.getSetting("launchCount"));
            assertNull(shadowOf(game.activity).getNextStartedActivity());

            // Storing 9 makes the restart the 10th launch.
            SettingsStore.putSetting("launchCount", "9");
            game = game.restart();
            // Answer 0 is "Rate 5 stars".
            game.answerDialog(0);
            Intent store = shadowOf(game.activity).getNextStartedActivity();
            assertEquals("market://details?id=com.taltavik", store.getDataString());
        } finally {
            game.stop();
        }
    }
}
