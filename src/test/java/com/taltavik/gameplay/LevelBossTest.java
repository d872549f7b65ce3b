package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.core.GameObject;
import com.taltavik.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Slot 5 is the boss level (levels/boss.txt, the boss 150). The player throws stones at it (J);
 * when its last segment goes the boss dies, and that ends the level (state 216) with the next
 * level unlocked. The boss is set to its last segment and the player kept alive and in stones.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelBossTest {
    @Test
    public void theBossLevelEndsOnTheBossDeath() {
        LevelTestGame t = LevelTestGame.start(609, 1, 5);
        try {
            t.waitUntil(() -> LevelTestGame.find(150) != null, 300);
            t.onGl(() -> LevelTestGame.find(150).healthBar.segments = 1);
            for (int i = 0; i < 100 && GameScreen.state != 216; i++) {
                t.onGl(() -> {
                    GameObject boss = LevelTestGame.find(150);
                    Player p = GameScreen.playerController;
                    p.healthBar.segments = p.healthBar.capacity;
                    GameScreen.instance.projectileCount = 5;
                    // Face the boss before throwing.
                    if (boss != null && boss.screenPosition.x < p.screenPosition.x) {
                        Screen.keyPressed(116);
                        Screen.keyReleased(116);
                    } else {
                        Screen.keyPressed(117);
                        Screen.keyReleased(117);
                    }
                    Screen.keyPressed(154);
                    Screen.keyReleased(154);
                });
                t.game.waitFrames(15);
            }
            assertEquals(216, GameScreen.state);
            t.waitUntil(() -> GameScreen.instance.panel == GameScreen.PANEL_COMPLETE, 60);
            assertTrue(LeopBoss.defeated);
            assertEquals(6, GameManager.unlockedLevels);
        } finally {
            t.stop();
        }
    }
}
