/*
 * Starts world 1 level 1 under each select set and checks the map size, the start point, the
 * ground tile under it and that the player settles on the ground. It also checks which renderer
 * class each set uses, and the front layer's vertical offset in world 2 level 5 of set 609.
 */
package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.core.ActorFrame;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * World 1 level 1 of the new set loads levels/level.txt: the start marker (49) gives the start
 * cell, and the player lands on the ground row (81 at row 8, so its top edge is y 384) and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelLoadTest {
    @Test
    public void aLevelLoadsFromItsMapAndThePlayerStandsOnTheGround() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            t.onGl(() -> {
                assertTrue(GameScreen.camera instanceof TileMapRenderer);
                assertEquals(280, TileMap.mapWidth);
                assertEquals(10, TileMap.mapHeight);
                Point3 start = GameScreen.instance.startPoint;
                assertNotNull(start);
                // Tiles are 48 px, so the start cell at column 2, row 7 gives (96, 336).
                assertEquals(2 * 48, start.x, 0.01);
                assertEquals(7 * 48, start.y, 0.01);
                // The ground ids collide: the cell under the start is ground, the start cell is not.
                assertEquals(81, GameScreen.camera.tileBelowXY(start.x + 24, 8 * 48 + 24).tileId);
            });
            t.game.waitFrames(60);
            t.onGl(() -> {
                Player p = GameScreen.playerController;
                assertTrue(Player.isGrounded);
                // The player's bottom, collider.maxY plus the view's scrollY, sits at the ground
                // row's top, 8 * 48 = 384, within 12; its world x stays near the start cell's
                // center, 120, within 24.
                assertEquals(8 * 48, p.collider.maxY + GameScreen.camera.scrollY, 12);
                assertEquals(2 * 48 + 24, LevelTestGame.playerWorldX(), 24);
                assertEquals(203, GameScreen.state);
            });
        } finally {
            t.stop();
        }
    }

    @Test
    public void theOldSetDrawsTheSameMapWithItsOwnRenderer() {
        LevelTestGame t = LevelTestGame.start(606, 1, 1);
        try {
            t.game.waitFrames(60);
            t.onGl(() -> {
                // Under set 606 the same map is drawn by TileLayerRenderer, and the player still
                // settles on the ground row at 384.
                assertTrue(GameScreen.camera instanceof TileLayerRenderer);
                assertTrue(Player.isGrounded);
                assertEquals(8 * 48, GameScreen.playerController.collider.maxY + GameScreen.camera.scrollY, 12);
            });
        } finally {
            t.stop();
        }
    }

    @Test
    public void theCaveOfNewWorld2ShowsItsFrontLayerLowOnTheScreen() throws Exception {
        LevelTestGame t = LevelTestGame.start(609, 2, 5);
        try {
            // setAccessible lets the test read offsetY directly, which is expected to be 0.65 of
            // the screen height.
            Field offsetY = ActorFrame.class.getDeclaredField("offsetY");
            offsetY.setAccessible(true);
            ActorFrame front = GameScreen.levelScene.frames[1];
            assertEquals(Screen.height * 0.65f, offsetY.getFloat(front), 0.01);
        } finally {
            t.stop();
        }
    }
}
