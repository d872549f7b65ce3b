package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.taltavik.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fox (167) walks towards the player. Meeting it from the side hurts; on the last health
 * segment it costs a life, and the player comes back at the checkpoint flag (268 at column 10)
 * that it passed. Landing on the fox twice kills it (it has two segments) and costs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEnemyTest {
    @Test
    public void sideContactCostsALifeAndRespawnsAtTheCheckpoint() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            // Run right past the checkpoint flag, which raises it.
            t.onGl(() -> Screen.keyPressed(117));
            t.waitUntil(() -> LevelTestGame.playerWorldX() > 11 * 48 + 24, 300);
            t.onGl(() -> {
                Screen.keyReleased(117);
                assertEquals(10 * 48 + 24, GameScreen.instance.anchor.x, 4);
                assertEquals(3, GameScreen.instance.lives);
                GameScreen.playerController.healthBar.segments = 1;
            });
            // The fox comes and touches the player from the side.
            t.waitUntil(() -> GameScreen.instance.lives == 2, 600);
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
            // Hold the fox still and drop the player onto it from above.
            t.onGl(() -> {
                BouncingEnemy fox = (BouncingEnemy) LevelTestGame.find(167);
                fox.speedX = 0;
                Player p = GameScreen.playerController;
                p.screenPosition.x = fox.screenPosition.x;
                p.screenPosition.y = fox.collider.minY - 150;
                p.velocity.y = 0;
                Player.isGrounded = false;
                p.animation.playAnimation(AnimationIds.jump1DownAnim, false, 1);
            });
            t.waitUntil(() -> ((BouncingEnemy) LevelTestGame.find(167)) == null
                    || ((BouncingEnemy) LevelTestGame.find(167)).segmentBar.segments == 0, 300);
            t.onGl(() -> {
                BouncingEnemy fox = (BouncingEnemy) LevelTestGame.find(167);
                if (fox != null) {
                    assertEquals(AnimationIds.dieSecondAnim, fox.animation.currentAnimation);
                }
                assertEquals(3, GameScreen.instance.lives);
                assertNotNull(GameScreen.playerController);
            });
        } finally {
            t.stop();
        }
    }
}
