/*
 * Shows a fixed-frame image pinned to a world position. Each update subtracts the camera scroll
 * from position to get the screen point and advances the animation, and render centres the frame
 * on that point. Any animation event raises the manager's removal flag.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;

final class AnchoredSprite extends GameObject {
    Point3 position;

    public AnchoredSprite() {
    }

    @Override
    public final void update() {
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.animation.update();
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        // The half sizes are integer-divided before the cast, so a frame 31 pixels wide shifts
        // left by 15.
        GameImage.draw(polygonSpriteBatch, this.animation.boundsGrid[this.animation.currentAnimation][this.animation.animationSpeed], this.screenPosition.x - ((float) (this.animation.getWidth() / 2)), this.screenPosition.y - ((float) (this.animation.getHeight() / 2)));
    }

    @Override
    public final boolean onContact(GameObject other) {
        return false;
    }

    @Override
    public final void onAnimationEvent(int eventID) {
        GameObjectManager.removeRequested = true;
    }

    @Override
    public final void onTouchInput(int eventID) {
    }
}
