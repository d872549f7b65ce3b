package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;

import com.taltavik.core.GameObject;
import com.taltavik.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fox (167) patrols the ground. Meeting it from the side hurts; on the last health segment it
 * costs a life, and the player comes back at the checkpoint flag (268 at column 10) that it passed.
 * Landing on the fox takes a segment; on its last one the fox dies, at no cost.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEnemyTest {
    @Test
    public void sideContactCostsALifeAndRespawnsAtTheCheckpoint() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        final int[] lives = new int[1];
        try {
            // Run right past the checkpoint flag, which raises it.
            t.onGl(() -> Screen.keyPressed(117));
            t.waitUntil(() -> LevelTestGame.playerWorldX() > 11 * 48 + 24, 300);
            t.onGl(() -> {
                assertEquals(10 * 48, GameScreen.instance.anchor.x, 4);
                lives[0] = GameScreen.instance.lives;
                GameScreen.playerController.healthBar.segments = 1;
            });
            // Still running right, the player meets the fox from the side.
            t.waitUntil(() -> GameScreen.instance.lives == lives[0] - 1, 600);
            t.onGl(() -> Screen.keyReleased(117));
            t.waitUntil(() -> GameScreen.state == 203 && !GameScreen.resetPending
                    && Math.abs(LevelTestGame.playerWorldX() - GameScreen.instance.anchor.x) < 10, 400);
            t.onGl(() -> assertEquals(GameScreen.playerController.healthBar.capacity,
                    GameScreen.playerController.healthBar.segments));
        } finally {
            t.stop();
        }
    }

    @Test
    public void stompingTheEnemyKillsIt() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            t.waitUntil(() -> LevelTestGame.find(167) != null && Player.isGrounded, 300);
            // The fox stands still on its last segment; the player runs at it and jumps so that it
            // comes down on the fox (about 40 frames after the jump).
            t.onGl(() -> {
                BouncingEnemy fox = (BouncingEnemy) LevelTestGame.find(167);
                fox.speedX = 0;
                fox.segmentBar.segments = 1;
                Screen.keyPressed(117);
            });
            t.waitUntil(() -> {
                GameObject fox = LevelTestGame.find(167);
                Player p = GameScreen.playerController;
                float dx = fox.screenPosition.x - p.screenPosition.x;
                if (Player.isGrounded && p.velocity.x > 1 && Math.abs(dx - p.velocity.x * 40) < 30) {
                    Screen.keyPressed(114);
                    Screen.keyReleased(114);
                }
                return fox.segmentBar.segments == 0;
            }, 600);
            t.onGl(() -> {
                Screen.keyReleased(117);
                assertEquals(AnimationIds.dieSecondAnim, LevelTestGame.find(167).animation.currentAnimation);
                assertEquals(GameScreen.playerController.healthBar.capacity,
                        GameScreen.playerController.healthBar.segments);
            });
        } finally {
            t.stop();
        }
    }
}
