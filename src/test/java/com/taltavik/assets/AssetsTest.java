/*
 * Starts the game and drives it onto each keyed screen, into levels of both level-select sets, and
 * through background constructors. It fails if any thread throws or an expected asset stays null.
 * A default uncaught-exception handler records the first failure from any thread, and each step
 * run on the render thread is followed by frame waits and a check of that record. loadLevel clears
 * the WorldAssets statics by reflection first, so any value found afterwards was filled by that
 * load. Package-private classes and fields are reached by reflection.
 */
package com.taltavik.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gameplay.AboutScreen;
import com.taltavik.gameplay.GameManager;
import com.taltavik.gameplay.GameScreen;
import com.taltavik.gameplay.HelpScreen;
import com.taltavik.gameplay.HighScoreScreen;
import com.taltavik.gameplay.LevelSelectScreen;
import com.taltavik.gameplay.LevelSelectScreen2;
import com.taltavik.gameplay.LevelSelectScreen3;
import com.taltavik.gameplay.MainMenuScreen;
import com.taltavik.gameplay.TileMap;
import com.taltavik.host.GameHost.Game;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen's assets load through the game's own loaders (GameImage, ActorFrame, FontLoader, SpineSprite,
 * SpriteFrame, SoundEffect, MusicTrack, WorldAssets, TileMap.parseMapText) from stubs/assets: no file is
 * missing and none fails to parse.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    /** WorldAssets fields each level load must fill, whatever the select set and level. */
    private static final String[] LOADED = {"tileSet1", "tileSet2", "tileSet3", "tileSet4", "tileSet5", "tileSet6", "tileSet7",
        "tileSet8", "seaTiles", "rigidTiles", "decorationTiles", "foxSkeleton", "boarSkeleton", "xmasBossSkeleton", "frogSkeleton",
        "sharkSwimSkeleton", "boulderSkeleton", "checkPointSkeleton", "eggSkeleton", "handSkeleton", "batFrames", "woodFireFrames",
        "honeyBeesFrames", "spikes", "dustFrames", "burstEffectFrames", "turtleFrames1", "turtleFrames2", "lifeFrames",
        "endArrowFrames", "startStatue", "completeNext", "bossAttackMessage", "attackButton", "resetButtonImage"};
    /** Filled only in the old worlds (606) or only in the new ones (609). */
    private static final String[] OLD_ONLY = {"lavaTiles", "lava2Tiles", "tileDecoration4"};
    private static final String[] NEW_ONLY = {"tileSet9", "tileSet15", "tileDecoration15", "rigidTiles2", "panther", "purpleStone8",
        "cage2Frames", "sunBlockFrames"};
    /** Tile sheets: every cell the code cuts must be one 48 px tile. */
    private static final String[] TILE_SHEETS = {"tileSet1", "tileSet2", "tileSet3", "tileSet4", "tileSet5", "tileSet6",
        "tileSet7", "tileSet8", "seaTiles", "rigidTiles", "decorationTiles", "lavaTiles", "tileDecoration4", "tileSet9",
        "tileSet15", "tileDecoration15", "rigidTiles2"};

    @Test
    public void everyScreenLoadsItsAssets() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // compareAndSet keeps only the first failure; later ones from any thread are dropped.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.compareAndSet(null, e));
        Game game = Game.start();
        try {
            assertNotNull("donotdelete/pixel", GameImage.pixel);
            assertNotNull("donotdelete/font", GameImage.font);
            assertNotNull("fonts/gameplay/fonts", GameManager.fontLoader);

            // The screens that GameManager builds by key.
            Object[][] screens = {{601, MainMenuScreen.class}, {604, HelpScreen.class}, {605, AboutScreen.class},
                {603, HighScoreScreen.class}, {608, LevelSelectScreen.class}, {606, LevelSelectScreen2.class},
                {609, LevelSelectScreen3.class}};
            for (Object[] s : screens) {
                // The screen change runs on the render thread, and three frames pass before
                // Screen.current is checked against the expected class.
                game.onGlThread(() -> GameManager.changeScreen((Integer) s[0]));
                game.waitFrames(3);
                assertNoCrash(crash);
                assertTrue("screen " + s[0], ((Class<?>) s[1]).isInstance(Screen.current));
            }

            // A level of each slot in both select sets: tile sheets, skeletons, sprite sheets, sounds, map.
            for (int set : new int[] {609, 606}) {
                for (int level = 1; level <= 5; level++) {
                    loadLevel(game, crash, set, 1, level);
                }
            }
            // World 8 is the case in which loadLevel requires no boss skeleton.
            loadLevel(game, crash, 606, 8, 5);

            // Every background the level screen can build (the classes are package-private: built by reflection).
            game.onGlThread(() -> {
                // worldIndex and levelIndex are set before each no-argument build, for worlds 1 to
                // 11, with levels 1 and 2 for JungleBackground.
                for (int world = 1; world <= 11; world++) {
                    GameScreen.worldIndex = world;
                    for (int level = 1; level <= 2; level++) {
                        GameScreen.levelIndex = level;
                        build("JungleBackground");
                    }
                    build("CaveBackground");
                }
                build("WaterBackground");
                build("NightBackground");
                // Variant numbers per class: CaveBackground 0 to 4, JungleBackground and
                // WaterBackground 0 to 2, MountainBackground and NightBackground 0 and 1.
                for (int v = 0; v < 5; v++) {
                    build("CaveBackground", v);
                    if (v < 3) {
                        build("JungleBackground", v);
                        build("WaterBackground", v);
                    }
                    if (v < 2) {
                        build("MountainBackground", v);
                        build("NightBackground", v);
                    }
                }
            });
            assertNoCrash(crash);
        } finally {
            // Removes the test's handler and stops the game even when an assertion has failed.
            Thread.setDefaultUncaughtExceptionHandler(null);
            game.stop();
        }
    }

    /** Starts world/level of the select set as the level-select screen does and waits until the level has loaded. */
    private static void loadLevel(Game game, AtomicReference<Throwable> crash, int set, int world, int level) throws Exception {
        String what = "set " + set + " world " + world + " level " + level;
        // Clears every field the checks below read, including both world-specific lists and the
        // two conditional fields, so no value from an earlier load can pass the checks.
        for (String name : concat(LOADED, OLD_ONLY, NEW_ONLY, new String[] {"bossSkeleton", "endBackground"})) {
            worldAssets(name).set(null, null);
        }
        // The select screen for the set is made current first, then the indices are set and 602
        // opens the level screen.
        game.onGlThread(() -> {
            GameManager.changeScreen(set);
            GameScreen.worldIndex = world;
            GameScreen.levelIndex = level;
            GameManager.changeScreen(602);
        });
        Field loaded = GameScreen.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        long end = System.currentTimeMillis() + 60000;
        // Reads GameScreen's private loaded flag by reflection, advancing one frame per pass for
        // up to 60 s and stopping early on any thread failure.
        while (!(Screen.current instanceof GameScreen && loaded.getBoolean(Screen.current))) {
            assertNoCrash(crash);
            assertTrue(what + " did not load", System.currentTimeMillis() < end);
            game.waitFrames(1);
        }
        // Some frames of play: the objects near the start spawn and their skeletons animate.
        game.waitFrames(30);
        assertNoCrash(crash);

        // Set 606 must fill OLD_ONLY and any other set NEW_ONLY; the fields of the other list are
        // not checked.
        for (String name : concat(LOADED, set == 606 ? OLD_ONLY : NEW_ONLY)) {
            assertNotNull(what + ": WorldAssets." + name, worldAssets(name).get(null));
        }
        // bossSkeleton is required everywhere but world 8, and endBackground only for levels 1 to
        // 4.
        if (world != 8) {
            assertNotNull(what + ": WorldAssets.bossSkeleton", worldAssets("bossSkeleton").get(null));
        }
        if (level <= 4) {
            assertNotNull(what + ": WorldAssets.endBackground", worldAssets("endBackground").get(null));
        }
        for (String name : TILE_SHEETS) {
            Object cells = worldAssets(name).get(null);
            // A sheet this load left null is skipped by the cells != null test, while every cell
            // of a loaded sheet must be 48 by 48.
            for (int i = 0; cells != null && i < Array.getLength(cells); i++) {
                GameImage cell = (GameImage) Array.get(cells, i);
                assertEquals(what + ": " + name + "[" + i + "] width", 48, cell.getWidth());
                assertEquals(what + ": " + name + "[" + i + "] height", 48, cell.getHeight());
            }
        }

        // The map: ground under the start, and the cells that become the enemy, item, checkpoint and goal (or the boss).
        TileMap map = GameScreen.camera;
        assertNotNull(what + ": start", GameScreen.instance.startPoint);
        int[] ids = level == 5 ? new int[] {150} : new int[] {167, 25, 268, 50};
        for (int id : ids) {
            assertTrue(what + ": cell " + id, cellOf(map, id));
        }
        assertNotNull(what + ": player", GameScreen.playerController);
        assertNotNull(what + ": background", GameScreen.levelScene);
    }

    /** A static field of the package-private gameplay.WorldAssets. */
    private static Field worldAssets(String name) throws Exception {
        Field f = Class.forName("com.taltavik.gameplay.WorldAssets").getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Builds the package-private background class of that name with the given constructor arguments. */
    private static void build(String name, int... args) {
        try {
            Class<?> c = Class.forName("com.taltavik.gameplay." + name);
            // With no arguments the no-argument constructor is used, otherwise the one taking an
            // int, called with args[0].
            Constructor<?> k = args.length == 0 ? c.getDeclaredConstructor() : c.getDeclaredConstructor(int.class);
            k.setAccessible(true);
            if (args.length == 0) {
                k.newInstance();
            } else {
                k.newInstance(args[0]);
            }
        } catch (InvocationTargetException e) {
            throw new AssertionError(name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Scans every layer and row of TileMap's private tiles array and returns true at the first
     * cell equal to id, or false if none matches.
     */
    private static boolean cellOf(TileMap map, int id) throws Exception {
        Field tiles = TileMap.class.getDeclaredField("tiles");
        tiles.setAccessible(true);
        for (short[][] layer : (short[][][]) tiles.get(map)) {
            for (short[] row : layer) {
                for (short v : row) {
                    if (v == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Joins the arrays in argument order and keeps duplicates.
     */
    private static String[] concat(String[]... parts) {
        java.util.List<String> all = new java.util.ArrayList<>();
        for (String[] p : parts) {
            all.addAll(java.util.Arrays.asList(p));
        }
        return all.toArray(new String[0]);
    }

    /**
     * Rethrows on the test thread a failure recorded from any thread, with that failure as the
     * cause.
     */
    private static void assertNoCrash(AtomicReference<Throwable> crash) {
        if (crash.get() != null) {
            throw new AssertionError("a game thread failed", crash.get());
        }
    }

}
