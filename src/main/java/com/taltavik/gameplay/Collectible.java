/*
 * Handles a pickup that moves with the camera. When the player touches it, it reports the pickup
 * to GameScreen, marks its tile as revealed in TileMap for the current camera layer and sets
 * collected. position, animation and collider get no setup here and must be assigned before update
 * runs.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;

final class Collectible extends GameObject {

    public boolean collected;
    Point3 position;

    public Collectible() {}

    @Override
    public final void update() {
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        animation.update();
        collider.update(this, colliderWidth, colliderHeight);
    }

    @Override
    public final void render(PolygonSpriteBatch myBatch) {
        GameImage.draw(myBatch, animation.boundsGrid[animation.currentAnimation][animation.animationSpeed],
                screenPosition.x - animation.getWidth() / 2, screenPosition.y - animation.getHeight() / 2);
    }

    @Override
    public final boolean onContact(GameObject obj) {
        boolean keepAnimating = false;
        if (obj.typeId == 0) {
            GameScreen.instance.collectItem();
            // Indexed row first, by tileY and then tileX, within the camera's current layer.
            TileMap.revealed[GameScreen.camera.layerIndex][tileY][tileX] = true;
            collected = true;
            // Only the player contact returns true.
            keepAnimating = true;
        }
        return keepAnimating;
    }

    @Override
    public final void setState(int state) {

    }

    @Override
    public final void setFrame(int frame) {

    }
}
