/*
 * Drives one launch through the menu's achievements icon twice and checks the games client and the
 * intents the activity is asked to start for a result. The saved "false" setting keeps the game
 * from signing in at launch, so the first tap has to sign in before the achievements view is
 * requested, and that view lists no unlocked ids. The test then enters a level, runs the private
 * pickup recorder on the GL thread with the counter one short of 100, goes back to the menu and
 * taps again, expecting the unlocked id in the view's extra.
 */
package com.taltavik.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.achievement.Achievements;
import com.taltavik.core.Screen;
import com.taltavik.gameplay.ChaserEnemy;
import com.taltavik.gameplay.GameScreen;
import com.taltavik.gameplay.MainMenuScreen;
import com.taltavik.host.ExampleServer;
import com.taltavik.host.GameHost;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The menu's achievements icon signs in first when needed and opens the achievements screen; an achievement the game
 * unlocks (every 100 pickups, the last boss) is kept by the games service and listed there.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    @Test
    public void theMenuIconShowsAchievementsAndAnUnlockedOneIsKept() throws Exception {
        ExampleServer.install();
        // The player signed out last time, so the game does not sign in by itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.taltavik.game", Context.MODE_PRIVATE).edit()
                .putString("shouldConnectGPGS", "false").commit();
        GameHost.Game game = MenuIcons.startAtMenu();
        // The extra frames give any sign-in at launch time to run, so the check below shows that
        // the saved setting stopped it.
        game.waitFrames(30);
        assertFalse(GamesClient.isConnected());

        MenuIcons.tapAchievements(game);
        ShadowActivity.IntentForResult shown = waitForAchievementsScreen(game);
        assertTrue("signed in on the way", GamesClient.isConnected());
        // The achievements view must be started for a result with request code 100.
        assertEquals(100, shown.requestCode);
        // Nothing has been unlocked yet in this launch, so the unlocked list is present but empty.
        assertEquals(0, shown.intent.getStringArrayListExtra(Achievements.EXTRA_UNLOCKED).size());

        // In a level, the 100th pickup unlocks the achievement (ChaserEnemy counts the pickups).
        Gdx.app.postRunnable(() -> {
            // As in LevelTestGame.enter, the new select set 609 is built first and key 602 then
            // opens the level from the current world and level indexes.
            com.taltavik.gameplay.GameManager.changeScreen(609);
            com.taltavik.gameplay.GameManager.changeScreen(602);
        });
        game.waitForScreen("GameScreen");
        // 99 makes the next recorded pickup the 100th.
        ChaserEnemy.deathCount = 99;
        // recordDeath is private and static, so it is reached by reflection and invoked with a
        // null target.
        Method pickup = ChaserEnemy.class.getDeclaredMethod("recordDeath");
        pickup.setAccessible(true);
        // onGlThread waits for the call to finish, so the check below sees the counter the call
        // left.
        game.onGlThread(() -> {
            try {
                pickup.invoke(null);
            } catch (ReflectiveOperationException e) {
                // Runnable cannot throw checked exceptions, so a reflection failure is wrapped and
                // fails the test.
                throw new RuntimeException(e);
            }
        });
        // The call takes the count from 99 to 100, unlocks the achievement and sets the count back
        // to 0.
        assertEquals(0, ChaserEnemy.deathCount);
        Gdx.app.postRunnable(() -> GameScreen.instance.exitLevel());
        game.waitFrames(10);
        MenuIcons.waitUntil(game, "back at the menu", () -> Screen.current instanceof MainMenuScreen);

        MenuIcons.tapAchievements(game);
        shown = waitForAchievementsScreen(game);
        assertEquals("ACHIEVEMENT_ID_PLACEHOLDER", shown.intent.getStringArrayListExtra(Achievements.EXTRA_UNLOCKED).get(0));
        game.stop();
    }

    /**
     * Each check takes one intent off the started-for-result queue, so intents that are not the
     * achievements view are dropped while waiting. The first one with the view action is kept, and
     * from then on the condition holds.
     */
    private static ShadowActivity.IntentForResult waitForAchievementsScreen(GameHost.Game game) {
        ShadowActivity.IntentForResult[] shown = new ShadowActivity.IntentForResult[1];
        MenuIcons.waitUntil(game, "achievements screen", () -> {
            ShadowActivity.IntentForResult next = shadowOf(game.activity).getNextStartedActivityForResult();
            if (next != null && Achievements.ACTION_VIEW.equals(next.intent.getAction())) {
                shown[0] = next;
            }
            return shown[0] != null;
        });
        assertNotNull(shown[0]);
        return shown[0];
    }
}
