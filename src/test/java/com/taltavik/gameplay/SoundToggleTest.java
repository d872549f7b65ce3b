package com.taltavik.gameplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.games.MenuIcons;
import com.taltavik.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sound icon of the menu's more panel switches the level music too: with sound off a level
 * makes no music track, with sound on again it makes its track.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundToggleTest {
    @Test
    public void theMenusSoundIconSwitchesTheLevelMusic() throws Exception {
        GameHost.Game game = MenuIcons.startAtMenu();
        try {
            // The sound icon is tapped only after the intro has ended and the main buttons show.
            MenuIcons.finishIntro(game);
            tapSound(game);
            assertFalse(GameManager.soundEnabled);
            LevelTestGame t = LevelTestGame.enter(game, 606, 1, 1);
            // With sound off, font stays null.
            t.onGl(() -> assertNull(GameScreen.levelScene.font));

            // 601 returns to the menu before the icon is tapped again.
            t.onGl(() -> GameManager.changeScreen(601));
            game.waitFrames(30);
            tapSound(game);
            assertTrue(GameManager.soundEnabled);
            LevelTestGame.enter(game, 606, 1, 1);
            // t still applies because it only wraps the same running game.
            t.onGl(() -> assertNotNull(GameScreen.levelScene.font));
        } finally {
            game.stop();
        }
    }

    /** Opens the more panel and taps its sound icon. */
    private static void tapSound(GameHost.Game game) {
        // Opens the more panel; (724, 304) is its sound icon.
        game.tap(720, 65);
        game.waitFrames(30);
        game.tap(724, 304);
        game.waitFrames(10);
    }
}
