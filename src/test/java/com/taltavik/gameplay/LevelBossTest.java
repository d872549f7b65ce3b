package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import com.taltavik.core.GameObject;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Slot 5 is the boss level (levels/boss.txt, the boss 150); world 4's boss smacks the ground,
 * which shakes the device. The boss's attacks cost the player a life, after which the boss is
 * there again. It drops stones (3000); the player picks one up, throws (J) and, once the boss's
 * last segment goes, the level ends (state 216) with the next level unlocked and saved. The
 * boss is set to its last segment and the player kept alive while it throws.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelBossTest {
    @Test
    public void theBossAttacksComesBackAfterALostLifeAndDiesOfStones() {
        LevelTestGame t = LevelTestGame.start(606, 4, 5);
        try {
            // Walk right until the boss (150) spawns.
            t.onGl(() -> Screen.keyPressed(117));
            t.waitUntil(() -> LevelTestGame.find(150) != null, 300);
            // With one segment left, the boss's next hit costs a life.
            t.onGl(() -> {
                Screen.keyReleased(117);
                GameScreen.playerController.healthBar.segments = 1;
            });
            // Losing a life shows that the boss's attack landed; the vibrator then shows the
            // ground smack.
            t.waitUntil(() -> GameScreen.instance.lives == 2, 1500);
            Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            assertTrue("the ground smack shook the device", shadowOf(vibrator).getMilliseconds() > 0);
            // Back at the start, with the map's objects cleared; walking right meets the boss again.
            t.waitUntil(() -> !GameScreen.resetPending && LevelTestGame.find(150) == null, 600);
            // After the reset the boss is gone, so walking right must spawn it again.
            t.onGl(() -> Screen.keyPressed(117));
            t.waitUntil(() -> LevelTestGame.find(150) != null, 300);

            // One segment left means a single stone hit ends the level.
            t.onGl(() -> LevelTestGame.find(150).healthBar.segments = 1);
            // At most 300 rounds of 8 frames each.
            for (int i = 0; i < 300 && GameScreen.state != 216; i++) {
                t.onGl(() -> {
                    GameObject boss = LevelTestGame.find(150);
                    GameObject stone = LevelTestGame.find(3000);
                    Player p = GameScreen.playerController;
                    // Refilled every round so the boss cannot cost another life while the player
                    // throws.
                    p.healthBar.segments = p.healthBar.capacity;
                    // Walk to a stone, back to the start (where the map's first column is drawn),
                    // then face the boss and throw.
                    GameObject target = GameScreen.instance.projectileCount == 0 ? stone : boss;
                    // With a stone in hand the player first walks back to world x 200 or less
                    // before throwing at the boss.
                    boolean back = target == boss && LevelTestGame.playerWorldX() > 200;
                    if (target != null) {
                        int toward = back || target.screenPosition.x < p.screenPosition.x ? 116 : 117;
                        // Release the other direction first, so left (116) and right (117) are
                        // never held together.
                        Screen.keyReleased(toward == 116 ? 117 : 116);
                        Screen.keyPressed(toward);
                        // Throw (154) only when facing the boss from the start area. Movement is
                        // released first so the throw comes from standing.
                        if (target == boss && !back) {
                            Screen.keyReleased(toward);
                            Screen.keyPressed(154);
                            Screen.keyReleased(154);
                        }
                    }
                });
                t.game.waitFrames(8);
            }
            assertEquals(216, GameScreen.state);
            t.waitUntil(() -> GameScreen.instance.panel == GameScreen.PANEL_COMPLETE, 60);
            assertTrue(LeopBoss.defeated);
            // Select set 606 saves to "unLockedLevels", not the "_New" setting.
            assertEquals("21", SettingsStore.getSetting("unLockedLevels"));
            // No log line of the "Game" tag may mention paint.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) {
                assertFalse(item.msg, item.msg.contains("paint"));
            }
        } finally {
            t.stop();
        }
    }
}
