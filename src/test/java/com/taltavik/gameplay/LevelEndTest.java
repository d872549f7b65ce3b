package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;

import com.taltavik.core.Screen;
import com.taltavik.gamemanager.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Near the end of world 1 level 1 the player runs into the end marker (50, column 264), walks out of
 * the level and the level is complete: the next level is unlocked and saved in the setting of the
 * select set that started it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
    @Test
    public void reachingTheEndOfANewWorldLevelUnlocksAndSavesTheNext() {
        // Set 609 saves its progress to "unLockedLevels_New".
        runToTheEnd(609);
        assertEquals(2, GameManager.unlockedLevels);
        assertEquals("2", SettingsStore.getSetting("unLockedLevels_New"));
    }

    @Test
    public void reachingTheEndOfAnOldWorldLevelUnlocksAndSavesTheNext() {
        // Set 606 saves to "unLockedLevels".
        runToTheEnd(606);
        assertEquals(2, GameManager.unlockedLevels);
        assertEquals("2", SettingsStore.getSetting("unLockedLevels"));
    }

    private static void runToTheEnd(int selectSet) {
        LevelTestGame t = LevelTestGame.start(selectSet, 1, 1);
        try {
            t.waitUntil(() -> Player.isGrounded, 120);
            t.onGl(() -> {
                assertEquals(1, GameManager.unlockedLevels);
                // Skip most of the way: the view moves on until the end marker is just right of the
                // screen, where the map scan spawns it, and the player with it.
                GameScreen.camera.scrollX = 264 * 48 - 900;
                // 264 * 48 - 900 = 11772, so column 264 (x 12672) lies 900 past the view's left
                // edge, 100 beyond an 800-wide view. The player is placed at screen x 250.
                GameScreen.playerController.screenPosition.x = 250;
                Screen.keyPressed(117);
            });
            t.waitUntil(() -> GameScreen.state == 206, 300);
            t.onGl(() -> Screen.keyReleased(117));
            t.waitUntil(() -> GameScreen.instance.panel == GameScreen.PANEL_COMPLETE, 900);
        } finally {
            t.stop();
        }
    }
}
