package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fox (167) patrols the ground. Meeting it from the side hurts; on the last health segment it
 * costs a life, and the player comes back at the checkpoint flag (268 at column 10) that it passed.
 * Landing on the fox takes a segment; on its last one the fox dies, at no cost. Enemies made next
 * to the player show the rest: the crow at the screen's edge, the frog's jump, a dying shark or walker, and
 * the thrown stone that takes a segment of each ground enemy.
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
            // 11 * 48 + 24 = 552, the middle of column 11, one column past the flag's column 10 at
            // x 480.
            t.waitUntil(() -> LevelTestGame.playerWorldX() > 11 * 48 + 24, 300);
            // The checkpoint anchor must sit at the flag, 480 within 4. One health segment left
            // makes the fox's hit cost a life.
            t.onGl(() -> {
                assertEquals(10 * 48, GameScreen.instance.anchor.x, 4);
                lives[0] = GameScreen.instance.lives;
                GameScreen.playerController.healthBar.segments = 1;
            });
            // Still running right, the player meets the fox from the side.
            t.waitUntil(() -> GameScreen.instance.lives == lives[0] - 1, 600);
            t.onGl(() -> Screen.keyReleased(117));
            // Respawned: state 203, no reset waiting, and the player within 10 of the anchor.
            t.waitUntil(() -> GameScreen.state == 203 && !GameScreen.resetPending
                    && Math.abs(LevelTestGame.playerWorldX() - GameScreen.instance.anchor.x) < 10, 400);
            // The respawn restores full health.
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
            // Start from the ground with the fox present, so the jump timing below holds.
            t.waitUntil(() -> LevelTestGame.find(167) != null && Player.isGrounded, 300);
            // The fox stands still on its last segment; the player runs at it and jumps so that it
            // comes down on the fox (about 40 frames after the jump).
            t.onGl(() -> {
                // A still fox with one segment dies from a single stomp.
                BouncingEnemy fox = (BouncingEnemy) LevelTestGame.find(167);
                fox.speedX = 0;
                fox.segmentBar.segments = 1;
                Screen.keyPressed(117);
            });
            t.waitUntil(() -> {
                GameObject fox = LevelTestGame.find(167);
                Player p = GameScreen.playerController;
                float dx = fox.screenPosition.x - p.screenPosition.x;
                // Jump when the fox is about 40 frames of running speed ahead, give or take 30. At
                // speed 5 that is about 200 units before it, so the player lands on it.
                if (Player.isGrounded && p.velocity.x > 1 && Math.abs(dx - p.velocity.x * 40) < 30) {
                    Screen.keyPressed(114);
                    Screen.keyReleased(114);
                }
                return fox.segmentBar.segments == 0;
            }, 600);
            t.onGl(() -> {
                Screen.keyReleased(117);
                // The fox plays its dying animation, and the stomp cost the player no health.
                assertEquals(AnimationIds.dieSecondAnim, LevelTestGame.find(167).animation.currentAnimation);
                assertEquals(GameScreen.playerController.healthBar.capacity,
                        GameScreen.playerController.healthBar.segments);
            });
        } finally {
            t.stop();
        }
    }

    /** Puts a map object in the player's row, cols columns to the right, and returns it. */
    private static GameObject spawn(int id, int cols) {
        // Column of the player's world x plus cols. At world x 300 and tile size 48 that is column
        // 6, so cols 5 gives column 11. Row 7 is the one every spawn here uses.
        int col = (int) (LevelTestGame.playerWorldX() / TileMap.tileSize) + cols;
        ObjectSpawner.spawnObject(id, 7, col, GameScreen.camera.layerIndex);
        return LevelTestGame.find(id);
    }

    @Test
    public void theCompanionKnocksDownTheEdgeCrow() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            t.onGl(() -> {
                // The crow (12000) is already in the level at its start. It is moved onto the
                // player, where the active companion must knock it down within 10 frames.
                GameObject crow = LevelTestGame.find(12000);
                Player p = GameScreen.playerController;
                p.isCompanionActive = true;
                crow.screenPosition.x = p.screenPosition.x;
                crow.screenPosition.y = p.screenPosition.y;
            });
            t.waitUntil(() -> LevelTestGame.find(12000).animation.currentAnimation == AnimationIds.dieSecondAnim, 10);
        } finally {
            t.stop();
        }
    }

    @Test
    public void theFrogsSidewaysSpeedDecaysInItsJump() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        final float[] fastest = new float[1];
        try {
            // The frog (159) spawns five columns ahead with stateTimer 125.
            t.onGl(() -> ((Swinger) spawn(159, 5)).stateTimer = 125);
            // A positive swingPhase marks the start of the jump; the sideways speed is tracked
            // from there until the frog hangs.
            t.waitUntil(() -> ((Swinger) LevelTestGame.find(159)).swingPhase > 0, 120);
            t.waitUntil(() -> {
                Swinger frog = (Swinger) LevelTestGame.find(159);
                fastest[0] = Math.max(fastest[0], Math.abs(frog.velocity.x));
                return frog.state == frog.stateHang;
            }, 120);
            assertTrue("sideways speed " + fastest[0], fastest[0] <= 2);
        } finally {
            t.stop();
        }
    }

    @Test
    public void dyingEnemiesDoNotHurt() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            t.onGl(() -> {
                // The player's world position: screen y plus the camera's vertical scroll.
                float x = LevelTestGame.playerWorldX();
                float y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY;
                DiveEnemy shark = (DiveEnemy) spawn(144, 0);
                // Both enemies play their dying animation and sit exactly on the player. The
                // walker is held still so it stays there.
                shark.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
                shark.position.x = x;
                shark.position.y = y;
                WalkingEnemy walker = (WalkingEnemy) spawn(166, 0);
                walker.speedX = 0;
                walker.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
                walker.position.x = x;
                walker.position.y = y;
            });
            t.game.waitFrames(10);
            t.onGl(() -> {
                // Ten frames of overlap must leave health full and the player unhurt.
                assertEquals(GameScreen.playerController.healthBar.capacity,
                        GameScreen.playerController.healthBar.segments);
                assertTrue(!GameScreen.playerController.isHurt);
            });
        } finally {
            t.stop();
        }
    }

    @Test
    public void aThrownStoneTakesASegment() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            // Bounce enemy, brute (held still), snail and snake, each five columns ahead of the
            // player, where the stone comes down.
            for (final int id : new int[]{175, 191, 183, 151}) {
                final int[] segments = new int[1];
                t.onGl(() -> {
                    GameObject enemy = spawn(id, 5);
                    // The brute is held still so it stays where the stone lands.
                    if (enemy instanceof Brute) {
                        ((Brute) enemy).velocityX = 0;
                    }
                    segments[0] = enemy.segmentBar.segments;
                    // Enough stones to throw, and full health so an enemy's touch does not end the
                    // run.
                    GameScreen.instance.projectileCount = 10;
                    GameScreen.playerController.healthBar.segments = GameScreen.playerController.healthBar.capacity;
                    Screen.keyPressed(154);
                    Screen.keyReleased(154);
                });
                t.waitUntil(() -> LevelTestGame.find(id).segmentBar.segments < segments[0], 60);
                t.onGl(() -> GameObjectManager.activeObjects.remove(LevelTestGame.find(id)));
            }
        } finally {
            t.stop();
        }
    }
}
