/*
 * Drives a level with key presses on the GL thread and with a tap, each check waiting a bounded
 * number of frames. The player's world x must grow by over 60 after right and shrink by over 30
 * after left. A tap at the jump button's center must raise the player, who must then land.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The right arrow runs the player right and the left arrow back; a tap on the jump button (bottom
 * right of the HUD) lifts the player off the ground, and it lands again.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelControlsTest {
    @Test
    public void thePlayerMovesAndJumpsOnInput() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            t.waitUntil(() -> Player.isGrounded, 120);
            final float[] x = new float[1];
            t.onGl(() -> {
                x[0] = LevelTestGame.playerWorldX();
                Screen.keyPressed(117);
            });
            t.waitUntil(() -> LevelTestGame.playerWorldX() > x[0] + 60, 60);
            t.onGl(() -> Screen.keyReleased(117));
            // The 40 frames let the run die down before the next start x is taken, so leftover
            // motion is not counted toward the left move.
            t.game.waitFrames(40);

            t.onGl(() -> {
                x[0] = LevelTestGame.playerWorldX();
                Screen.keyPressed(116);
            });
            t.waitUntil(() -> LevelTestGame.playerWorldX() < x[0] - 30, 60);
            t.onGl(() -> Screen.keyReleased(116));
            t.game.waitFrames(40);

            t.waitUntil(() -> Player.isGrounded, 120);
            final float[] y = new float[1];
            final int[] jump = new int[2];
            t.onGl(() -> {
                y[0] = GameScreen.playerController.screenPosition.y;
                // The tap point is the button's top-left corner plus half the image's size, read
                // on the GL thread.
                jump[0] = GameScreen.jumpButtonX() + WorldAssets.controlButtonImage.getWidth() / 2;
                jump[1] = GameScreen.jumpButtonY() + WorldAssets.controlButtonImage.getHeight() / 2;
            });
            t.game.tap(jump[0], jump[1]);
            // A smaller screen y is higher here: the jump passes once the player is more than 30
            // above where it stood.
            t.waitUntil(() -> GameScreen.playerController.screenPosition.y < y[0] - 30, 60);
            t.waitUntil(() -> Player.isGrounded, 120);
        } finally {
            t.stop();
        }
    }
}
