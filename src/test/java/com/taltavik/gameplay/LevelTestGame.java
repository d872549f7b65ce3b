package com.taltavik.gameplay;

import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.host.GameHost;

/**
 * Starts the game on the host stand-in and opens a level the way the select screens do: the select
 * set (606 old, 609 new) is built, worldIndex and levelIndex are set, then key 602. Everything that
 * touches the level runs on the GL thread, between frames.
 */
final class LevelTestGame {
    final GameHost.Game game;

    private LevelTestGame(GameHost.Game game) {
        this.game = game;
    }

    /**
     * Waiting for the logo screen makes sure the game is running before the level is opened.
     */
    static LevelTestGame start(final int selectSet, final int world, final int level) {
        GameHost.Game game = GameHost.Game.start();
        game.waitForScreen("CompanyLogoScreen");
        return enter(game, selectSet, world, level);
    }

    /** Opens the level in a running game, from whichever screen it shows. */
    static LevelTestGame enter(GameHost.Game game, final int selectSet, final int world, final int level) {
        LevelTestGame t = new LevelTestGame(game);
        t.onGl(() -> {
            GameManager.changeScreen(selectSet);
            GameScreen.worldIndex = world;
            GameScreen.levelIndex = level;
            GameManager.changeScreen(602);
        });
        game.waitForScreen("GameScreen");
        // GameScreen shows before its level is loaded, so wait up to 600 frames for loaded and
        // state 203.
        t.waitUntil(() -> GameScreen.instance.loaded && GameScreen.state == 203, 600);
        return t;
    }

    /** Runs r on the GL thread and waits for it; a failure in r fails the caller. */
    void onGl(final Runnable r) {
        game.onGlThread(r);
    }

    interface Check {
        boolean holds();
    }

    /** Lets frames pass until the check holds on the GL thread; fails after maxFrames. */
    void waitUntil(final Check check, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            // A lambda cannot assign a local variable, so a one-element array carries the result
            // back. Each pass is one trip to the GL thread, so maxFrames bounds the number of
            // checks.
            final boolean[] result = new boolean[1];
            onGl(() -> result[0] = check.holds());
            if (result[0]) {
                return;
            }
        }
        throw new AssertionError("not reached in " + maxFrames + " frames");
    }

    /** The player's x in the world (map pixels). */
    static float playerWorldX() {
        // scrollX turns the screen x into map pixels.
        return GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX;
    }

    /** The first live object of the type, or null. */
    static GameObject find(int typeId) {
        // Only activeObjects is searched; an object held in blockers or foregroundObjects is not
        // found.
        for (int i = 0; i < GameObjectManager.activeObjects.size(); i++) {
            GameObject o = (GameObject) GameObjectManager.activeObjects.get(i);
            if (o.typeId == typeId) {
                return o;
            }
        }
        return null;
    }

    void stop() {
        game.stop();
    }
}
