/*
 * Runs the game under Robolectric through the GameHost harness. It checks the screens shown on the
 * way to the main menu, and that declining the quit dialog on the menu leaves the activity running
 * there.
 */
package com.taltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.taltavik.core.Screen;
import com.taltavik.games.MenuIcons;
import com.taltavik.host.GameHost;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GameActivity started as the README's start command starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theLogoThenTheMainMenuAreShown() {
        GameHost.Game game = GameHost.Game.start();
        game.waitForScreen("MainMenuScreen");
        // game.screens lists the screen names in the order they came up, so this fixes both which
        // screens appear and their order.
        assertEquals(Arrays.asList("CompanyLogoScreen", "MainMenuScreen"), game.screens);
        game.stop();
    }

    @Test
    public void backOnTheMenuAsksToQuitAndNoKeepsTheGameRunning() throws Exception {
        GameHost.Game game = MenuIcons.startAtMenu();
        MenuIcons.finishIntro(game);
        game.back();
        // Index 1 is the dialog's second answer. The 30 frames that follow give any quit time to
        // take effect before the dialog, screen and activity are checked.
        game.answerDialog(1);
        game.waitFrames(30);
        assertNull(game.dialog());
        assertEquals("MainMenuScreen", Screen.current.getClass().getSimpleName());
        assertFalse(game.activity.isFinishing());
        game.stop();
    }
}
