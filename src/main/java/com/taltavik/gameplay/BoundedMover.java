/*
 * Moves an object back and forth along one axis between fixed bounds, chosen by its type: 174
 * bounces in x between minX and maxX, 182 bounces in y between minY and maxY, and any other type
 * stays where it is. Each update turns the world position into a screen position by subtracting
 * the camera scroll, advances the animation and moves the collider. render then draws the current
 * frame centered on that screen position.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;

/**
 * Bounded Mover -- moves horizontally or vertically within defined bounds.
 */
final class BoundedMover extends GameObject {
    Point3 position;

    public Point3 velocity;

    float minX;

    float maxX;

    float minY;

    float maxY;


    public BoundedMover() {
    }


    @Override
    public final void update() {
        if (typeId == 174)//moving side to side
        {
            position.x += velocity.x;
            if (position.x > maxX) {
                // Math.abs sets the sign rather than flipping it, so an overshoot always turns
                // back inward even if velocity already points that way. Example: maxX 200, x 198,
                // velocity 5 gives 203, which is clamped to 200 with velocity -5.
                velocity.x = -(float) Math.abs(velocity.x);
                position.x = maxX;

            } else if (position.x < minX) {
                velocity.x = (float) Math.abs(velocity.x);
                position.x = minX;
            }
        } else if (typeId == 182)//moving up and down
        {
            position.y += velocity.y;
            if (position.y > maxY) {
                position.y = maxY;
                velocity.y = -(float) Math.abs(velocity.y);
            } else if (position.y < minY) {
                position.y = minY;
                velocity.y = (float) Math.abs(velocity.y);
            }
        }
        //Set Position
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;

        animation.update();

        collider.updatePosition(this, colliderOffsetX, colliderOffsetY);
    }

    @Override
    public final void render(PolygonSpriteBatch polyRenderer) {
        //Render
        GameImage
                .draw(polyRenderer,
                        animation.boundsGrid[animation.currentAnimation][animation.animationSpeed],
                        screenPosition.x - animation.getWidth() / 2, screenPosition.y
                                - animation.getHeight() / 2);
    }

    @Override
    public final boolean onHit(GameObject other) {
        return false;
    }

    @Override
    public final void onAnimationStart(int animIndex) {

    }

    @Override
    public final void onAnimationEnd(int animIndex) {


    }
}
