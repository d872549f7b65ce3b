package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.taltavik.core.Screen;
import com.taltavik.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On a fresh save only level 1 is open: both level select screens refuse the locked level 2 and
 * start level 1. The taps are 800x480 points inside the placeholder images (world button 300x220
 * centred at 20% height, level slots 96x96 at 12%/25% and 36%/24%). A world past the new set's
 * five is coming soon: its dialog offers the old worlds, and taking them opens the old set.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensLevelSelectTest {
    @Test
    public void oldWorldsRefuseALockedLevelAndStartAnUnlockedOne() {
        // 600 is 75% of the 800-wide screen, where the old worlds image sits; 200 in the next test
        // is 25%.
        refuseLockedThenStart(600, "LevelSelectScreen2");
    }

    @Test
    public void newWorldsRefuseALockedLevelAndStartAnUnlockedOne() {
        refuseLockedThenStart(200, "LevelSelectScreen3");
    }

    @Test
    public void aComingSoonWorldOffersTheOldWorlds() {
        GameHost.Game game = GameHost.Game.start();
        game.waitForScreen("MainMenuScreen");
        // Screen changes are posted to the GL thread.
        Gdx.app.postRunnable(() -> GameManager.changeScreen(609));
        game.waitForScreen("LevelSelectScreen3");
        // The forward arrow (bottom right) five times: world 6, past the five worlds the new set has.
        for (int world = 2; world <= 6; world++) {
            // 45 frames pass between arrow taps.
            game.tap(790, 470);
            game.waitFrames(45);
        }
        // World 6's button opens the coming-soon dialog; answer 0 takes the old worlds.
        game.tap(400, 206);
        game.answerDialog(0);
        game.waitForScreen("LevelSelectScreen2");
        game.waitFrames(10);
        assertEquals("LevelSelectScreen2", Screen.current.getClass().getSimpleName());
        game.stop();
    }

    /** worldSetX: x of the old (75%) or new (25%) worlds image on the set choice screen 608. */
    private static void refuseLockedThenStart(int worldSetX, String selectScreen) {
        GameHost.Game game = GameHost.Game.start();
        game.waitForScreen("MainMenuScreen");
        Gdx.app.postRunnable(() -> GameManager.changeScreen(608));
        game.waitForScreen("LevelSelectScreen");

        game.tap(worldSetX, 206);
        game.waitForScreen(selectScreen);
        // Cleared so the asserts below show only what the taps set.
        GameScreen.worldIndex = 0;
        GameScreen.levelIndex = 0;

        // World 1, then the locked slot 2: the screen stays and nothing is started.
        game.tap(400, 206);
        game.tap(336, 163);
        game.waitFrames(20);
        assertEquals(selectScreen, Screen.current.getClass().getSimpleName());
        assertFalse(game.screens.contains("GameScreen"));
        // Still 0, so the locked slot set no level.
        assertEquals(0, GameScreen.levelIndex);

        // Slot 1 is open: world 1 level 1 starts.
        game.tap(144, 168);
        game.waitForScreen("GameScreen");
        assertEquals(1, GameScreen.worldIndex);
        assertEquals(1, GameScreen.levelIndex);
        // GameScreen came after the select screen, so it was started from there.
        assertTrue(game.screens.indexOf("GameScreen") > game.screens.indexOf(selectScreen));
        game.stop();
    }
}
