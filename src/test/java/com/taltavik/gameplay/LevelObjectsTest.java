package com.taltavik.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.ErrorList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1 is walked from the start to the end as a player would: right, jumping where a wall
 * stops the run, back for an item left behind, tapping the messages away. Every kind of object
 * that the select set's renderer makes from the map turns up, the items and eggs give their
 * effects, and the doors and the level event cells are reached. Health is topped up short of full,
 * so that no life is lost and only the health drink fills it. A dust decoration stays pinned at
 * 80% of the screen's height.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelObjectsTest {
    /**
     * Entries are simple class names. "Class:typeId" entries require each type id where one class
     * makes several kinds. step() records both forms.
     */
    private static final List<String> KINDS = Arrays.asList("BoneActor", "BounceEnemy", "BouncingEnemy", "BoundedMover",
            "Brute", "CaveEntrance", "ChaserEnemy:26", "ChaserEnemy:27", "ChaserEnemy:28", "ChaserEnemy:29",
            "ChaserEnemy:30", "ChaserEnemy:31", "ChaserEnemy:32", "ChaserEnemy2", "Collectible", "DiveEnemy", "DivingEnemy",
            "DualSprite", "FlagGoal", "FloatingPlatform", "Flyer", "FlyingEnemy", "FlyingEnemy2", "HitboxObject",
            "MovingPlatform", "OscillatingHazard", "PatrolEnemy", "PickupItem", "ScrollingGround", "SkeletonEffect",
            "SnakeEnemy", "Swinger", "SwingingClaw", "TapToContinueScreen:270", "TapToContinueScreen:271", "WalkingEnemy");

    @Test
    public void theNewWorldRendererMakesEveryKind() {
        List<String> kinds = new ArrayList<>(KINDS);
        // The new renderer also makes these three kinds.
        kinds.addAll(Arrays.asList("ItemSprite", "StaticItem", "SwayingEnemy"));
        walk(609, kinds);
    }

    @Test
    public void theOldWorldRendererMakesTheKindsItReads() {
        walk(606, KINDS);
    }

    @Test
    public void dustStaysAtItsPinnedHeight() {
        LevelTestGame t = LevelTestGame.start(609, 1, 1);
        try {
            // Spawned directly rather than met on the walk.
            t.onGl(() -> ObjectSpawner.spawnObject(446, 7, 3, GameScreen.camera.layerIndex));
            t.game.waitFrames(3);
            t.onGl(() -> {
                // The newest blocker is taken to be the dust, so nothing else may be added to
                // blockers in these 3 frames.
                GameObject dust = (GameObject) GameObjectManager.blockers.get(GameObjectManager.blockers.size() - 1);
                assertEquals(446, dust.typeId);
                // 80% of the screen height whatever row it was spawned at, for example 384 on a
                // 480-pixel screen.
                assertEquals(Screen.height * 0.8f, dust.screenPosition.y, 0.01f);
            });
        } finally {
            t.stop();
        }
    }

    private static void walk(int selectSet, List<String> kinds) {
        LevelTestGame t = LevelTestGame.start(selectSet, 1, 1);
        final Set<String> met = new TreeSet<>();
        try {
            // At most 6000 frames. The loop stops as soon as any panel opens, and the assert below
            // requires that panel to be the complete one.
            for (int frame = 0; frame < 6000 && GameScreen.instance.panel == GameScreen.PANEL_NONE; frame++) {
                t.onGl(() -> step(met));
                // In state 220 the walk taps the centre of the 800x480 screen to move the message
                // on.
                if (GameScreen.state == 220) {
                    t.game.tap(400, 240);
                }
            }
            assertEquals(GameScreen.PANEL_COMPLETE, GameScreen.instance.panel);
            Set<String> missing = new TreeSet<>(kinds);
            // Effects are recorded as plain words next to the class names, and every one must be
            // met as well.
            missing.addAll(Arrays.asList("stones", "life", "genie", "skate", "drink", "up", "down"));
            missing.removeAll(met);
            // Comparing as a string puts the missing names in the failure message.
            assertEquals("not met", "[]", missing.toString());
            // Every cell in row 7 of layer 1 with one of these ids must have been revealed by the
            // walk.
            for (int col = 0; col < TileMap.mapWidth; col++) {
                int id = GameScreen.camera.tiles[1][7][col];
                if (id == 41 || id == 42 || id == 43 || id == 269) {
                    assertTrue("cell " + col + " reached", TileMap.revealed[1][7][col]);
                }
            }
        } finally {
            t.stop();
        }
    }

    /** One frame of the walk: notes what is met, then steers. */
    private static void step(Set<String> met) {
        Player p = GameScreen.playerController;
        // All three lists are scanned, since a kind may live in any of them.
        for (ErrorList list : new ErrorList[]{GameObjectManager.activeObjects, GameObjectManager.blockers,
                GameObjectManager.foregroundObjects}) {
            for (int i = 0; i < list.size(); i++) {
                GameObject o = (GameObject) list.get(i);
                met.add(o.getClass().getSimpleName());
                met.add(o.getClass().getSimpleName() + ":" + o.typeId);
            }
        }
        if (GameScreen.instance.projectileCount > 0) met.add("stones");
        if (GameScreen.instance.lives > 3) met.add("life");
        if (p.isCompanionActive) met.add("genie");
        if (p.isTurnAnim()) met.add("skate");
        if (GameScreen.instance.isUpTile) met.add("up");
        if (GameScreen.instance.isDownTile) met.add("down");
        // "drink" needs health that was low before and is full now. This check runs before the
        // top-up, which never reaches full, so only the drink can satisfy it.
        if (met.contains("low") && p.healthBar.segments == p.healthBar.capacity) met.add("drink");
        // Top up to one short of full, so the walk loses no life and "low" is always set.
        if (p.healthBar.segments < p.healthBar.capacity - 1) {
            p.healthBar.segments = p.healthBar.capacity - 1;
        }
        if (p.healthBar.segments < p.healthBar.capacity) met.add("low");
        // Right, or back to an item or egg on screen that is left behind.
        float target = Screen.width;
        for (int i = 0; i < GameObjectManager.activeObjects.size(); i++) {
            GameObject o = (GameObject) GameObjectManager.activeObjects.get(i);
            if (o instanceof ChaserEnemy && !((ChaserEnemy) o).defeated && o.screenPosition.x > 0
                    && o.screenPosition.x < target) {
                target = o.screenPosition.x;
            }
        }
        boolean right = target > p.screenPosition.x;
        // Keys change only in state 203, when jumpSpeed is 0 or the wrong way is held. The other
        // key is released first so both are never held; 117 goes right, 116 left.
        if (GameScreen.state == 203 && (p.jumpSpeed == 0 || (right ? !p.wantsRight : !p.wantsLeft))) {
            Screen.keyReleased(right ? 116 : 117);
            Screen.keyPressed(right ? 117 : 116);
        }
        // A wall cell just ahead at knee height is jumped.
        if (Player.isGrounded && GameScreen.camera.tileAt(LevelTestGame.playerWorldX() + (right ? 40 : -40),
                p.collider.maxY + GameScreen.camera.scrollY - 24) != null) {
            Screen.keyPressed(114);
            Screen.keyReleased(114);
        }
    }
}
