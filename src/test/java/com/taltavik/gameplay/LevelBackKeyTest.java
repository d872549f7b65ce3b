/*
 * Runs a level and sends back twice. After the first, it checks that the level is paused with
 * backAction 53 and that the fox keeps its x for 30 frames. After the second, it checks that the
 * main menu follows the game screen in the screen history.
 */
package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back in a running level pauses it (nothing moves); back again leaves it for the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelBackKeyTest {
    @Test
    public void backPausesTheLevelAndBackAgainLeavesIt() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            t.game.waitFrames(10);
            t.game.back();
            // The fox's x is carried out of the GL-thread lambda in a one-element array, since a
            // lambda can only capture effectively final locals.
            final float[] fox = new float[1];
            t.onGl(() -> {
                assertTrue(GameScreen.instance.paused);
                assertEquals(53, GameManager.backAction);
                fox[0] = LevelTestGame.find(167).screenPosition.x;
            });
            t.game.waitFrames(30);
            t.onGl(() -> assertEquals(fox[0], LevelTestGame.find(167).screenPosition.x, 0.001));
            t.game.back();
            t.game.waitForScreen("MainMenuScreen");
            assertTrue(t.game.screens.lastIndexOf("MainMenuScreen") > t.game.screens.indexOf("GameScreen"));
        } finally {
            t.stop();
        }
    }
}
