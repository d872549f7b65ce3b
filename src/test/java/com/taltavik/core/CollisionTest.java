/*
 * Checks GameObjectManager's collision pass. It fills the manager's static lists with test items
 * and a player built without a constructor, runs one update, and counts each item's onContact
 * calls. The GameScreen statics the tests set are cleared after each test.
 */
package com.taltavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.gameplay.GameScreen;
import com.taltavik.gameplay.Player;
import com.taltavik.gameplay.TileMap;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;

/** GameObjectManager hands the player and an object whose colliders overlap to each other's collision hook. */
public class CollisionTest {
    /**
     * A 20 by 20 item that counts its contacts; returning true from onContact goes with its
     * removal from the active list in the first test.
     */
    static class Item extends GameObject {
        int contacts;
        Item(float x, float y) {
            screenPosition = new Point3(x, y);
            collider = new Collider(this, 20, 20);
        }
        public void update() { collider.update(this, 20, 20); }
        public boolean onContact(GameObject other) {
            contacts++;
            return true;
        }
    }

    /** A player without its skeleton: only the fields the collision pass reads. */
    static Player barePlayer() throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        // allocateInstance skips Player's constructors, so only the position and collider set
        // below are filled.
        Player player = (Player) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Player.class);
        player.screenPosition = new Point3(400, 240);
        player.collider = new Collider(player, 40, 60);
        return player;
    }

    @After
    public void clearPlayer() {
        GameScreen.playerController = null;
        GameScreen.camera = null;
    }

    @Test
    public void overlappingCollidersCollide() throws Exception {
        new GameObjectManager();
        GameScreen.playerController = barePlayer();
        // The near item at (425, 260) is expected to touch the player's 40 by 60 collider at (400,
        // 240), and the far one at (500, 240) not to.
        Item near = new Item(425, 260);
        Item far = new Item(500, 240);
        GameObjectManager.activeObjects.add(near);
        GameObjectManager.activeObjects.add(far);

        GameObjectManager.update();

        assertEquals(1, near.contacts);
        assertEquals(0, far.contacts);
        assertFalse(GameObjectManager.activeObjects.items.contains(near));
        assertTrue(GameObjectManager.activeObjects.items.contains(far));
    }

    @Test
    public void aBackObjectRemovedByOneSolidTouchesNoOther() throws Exception {
        new GameObjectManager();
        GameScreen.playerController = barePlayer();
        TileMap map = new TileMap();
        // Empty id arrays give the map no solid, decor or barrier tiles.
        map.solidTileIds = map.decorTileIds = map.barrierTileIds = new int[0];
        GameScreen.camera = map;
        Item back = new Item(100, 100);
        Item firstSolid = new Item(110, 100);
        Item secondSolid = new Item(90, 100);
        // Both active items get type 1500; the test expects them to act as solids against the back
        // object.
        firstSolid.typeId = secondSolid.typeId = 1500;
        GameObjectManager.backObjects.add(back);
        GameObjectManager.activeObjects.add(firstSolid);
        GameObjectManager.activeObjects.add(secondSolid);

        GameObjectManager.update();

        // Both solids lie near the back object, yet it is touched once and removed, and the second
        // solid gets no contact.
        assertEquals(1, back.contacts);
        assertEquals(0, secondSolid.contacts);
        assertEquals(0, GameObjectManager.backObjects.size());
    }
}
