/*
 * Walks the player right into the life item in world 1 level 1 and checks that lives go from 3 to
 * 4 and that the item can no longer be found.
 */
package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.taltavik.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The life item (25, column 6) is picked up by walking into it: one more life, and it is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelItemTest {
    @Test
    public void anItemIsCollected() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            // Waits up to 120 frames for the item to be found among the level's objects before
            // checking it.
            t.waitUntil(() -> LevelTestGame.find(25) != null, 120);
            t.onGl(() -> {
                assertNotNull(LevelTestGame.find(25));
                assertEquals(3, GameScreen.instance.lives);
                Screen.keyPressed(117);
            });
            t.waitUntil(() -> GameScreen.instance.lives == 4, 200);
            t.onGl(() -> {
                Screen.keyReleased(117);
                assertEquals(null, LevelTestGame.find(25));
            });
            // Ten more frames with lives still at 4 show the item is not picked up a second time.
            t.game.waitFrames(10);
            t.onGl(() -> assertEquals(4, GameScreen.instance.lives));
        } finally {
            t.stop();
        }
    }
}
