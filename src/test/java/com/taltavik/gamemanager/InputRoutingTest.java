/*
 * Drives GameManager's input callbacks while a recording screen is Screen.current, then compares
 * the recorded calls with the expected ones. The first test checks that touch coordinates are
 * scaled from the window size to 800x480. The second checks that key presses, key releases and
 * back reach the matching screen methods.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Screen;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** Window touches reach the current screen in 800x480 coordinates; keys reach its handlers. */
public class InputRoutingTest {
    /**
     * Each overridden method that records appends a tag and its arguments to calls, so the order
     * of routed events can be compared as one list: setPosition, setVelocity and setSize take
     * down, drag and up, while setState and setFrame take key press and release.
     */
    static class RecordingScreen extends GameEntity {
        final List<String> calls = new ArrayList<>();
        public void onEnter() {}
        public void onExit() {}
        public void update() {}
        public void setSize(int p, int x, int y) { calls.add("up " + p + " " + x + " " + y); }
        public void setSpeed(int code) { calls.add("swipe " + code); }
        public void setVelocity(int p, int x, int y) { calls.add("drag " + p + " " + x + " " + y); }
        public void setState(int code) { calls.add("key " + code); }
        public void setPosition(int p, int x, int y) { calls.add("down " + p + " " + x + " " + y); }
        public void draw(PolygonSpriteBatch b) {}
        public void reset() { calls.add("back"); }
        public void drawOverlay(PolygonSpriteBatch b) {}
        public void setFrame(int code) { calls.add("release " + code); }
        public void dispose() {}
    }

    final RecordingScreen screen = new RecordingScreen();

    @After
    public void clearScreen() {
        // Screen.current is static; clearing it keeps the recording screen from receiving another
        // test's input.
        Screen.current = null;
    }

    @Test
    public void touchesAreScaledTo800x480() {
        GameManager game = new GameManager(null);
        // A 1600x960 window halves both axes: the down at (800, 480) arrives as (400, 240), the
        // drag at (1600, 0) as (800, 0) and the up at (400, 960) as (200, 480), with pointer
        // numbers passed unchanged.
        game.resize(1600, 960);
        Screen.current = screen;

        game.touchDown(800, 480, 0, 0);
        game.touchDragged(1600, 0, 1);
        game.touchUp(400, 960, 0, 0);

        assertEquals(List.of("down 0 400 240", "drag 1 800 0", "up 0 200 480"), screen.calls);
    }

    @Test
    public void backAndDpadKeysReachTheCurrentScreen() {
        GameManager game = new GameManager(null);
        Screen.current = screen;

        game.keyDown(Input.Keys.DPAD_LEFT);
        game.keyUp(Input.Keys.DPAD_LEFT);
        game.keyDown(Input.Keys.DPAD_UP);
        game.keyDown(Input.Keys.BACK);

        // DPAD_LEFT reaches the screen as code 116 on both press and release, DPAD_UP as 114, and
        // BACK calls reset rather than a key handler.
        assertEquals(List.of("key 116", "release 116", "key 114", "back"), screen.calls);
    }
}
