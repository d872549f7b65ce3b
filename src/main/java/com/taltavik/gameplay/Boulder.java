/*
 * Moves a falling object under a per-frame force and removes it once it has dropped well below the
 * screen or finished its type-1 animation. Each update adds gravityForce to motion and motion to
 * position, adds the scene's scroll, then turns world position into screen position by subtracting
 * the camera scroll. Hitting a pit tile, a spike tile or one of two listed type ids calls reset,
 * which starts animation 1. From then on update only follows the camera, and onAnimationEnd
 * requests removal when that animation ends.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

final class Boulder extends GameObject
{
    Point3 pushForce;
    Point3 position;
    boolean facingRight;
    Point3 gravityForce;

    @Override
    public final void onStateChange(int stateId) {}

	public Boulder()
	{
    }

	@Override
	public void update()
	{
        // While animation 1 plays the object stays fixed in world space: only its screen position
        // and frames advance, so it keeps its spot as the camera scrolls.
        if (animation.currentAnimation == 1)
        {
            screenPosition.x = position.x - GameScreen.camera.scrollX;
            screenPosition.y = position.y - GameScreen.camera.scrollY;
            animation.update();
            return;
        }

        motion.x += gravityForce.x;

        // Only the bound on the facing side is applied: motion.x is capped at 12 when facing right
        // and at -12 when facing left.
        if (facingRight)
        {
            if (motion.x > 12.0F)
            {
                motion.x = 12.0F;
            }
        }
        else
        {
            if (motion.x < -12.0F)
            {
                motion.x = -12.0F;
            }
        }

        motion.y += gravityForce.y;
        if (motion.y > 12.0F)
        {
            motion.y = 12.0F;
        }

        position.x += motion.x;
        position.y += motion.y;

        // This is added after the object's own motion, so it drifts with the level's scroll; for
        // example, scrollOffset 3 and motion.x 12 move it 15 this frame.
        position.x += GameScreen.instance.scrollOffset;
        position.y += GameScreen.camera.scrollVelocity;

		screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;

        // This is integer arithmetic. With Screen.height 480 the limit is 576, so removal waits
        // until the object is a fifth of a screen below the bottom edge.
        if (screenPosition.y > Screen.height * 120 / 100)
        {
            GameObjectManager.removeRequested = true;
        }

		animation.update();
		collider.move(this, colliderWidth, colliderHeight);

    }

	@Override
	public void draw(PolygonSpriteBatch g)
	{
		GameImage.draw(g, (animation.boundsGrid[animation.currentAnimation][animation.animationSpeed]),	screenPosition.x - animation.getWidth() / 2, screenPosition.y - animation.getHeight() / 2);
	}

	@Override
	public boolean onCollide(GameObject other)
	{
        // The guard means a second hazard contact cannot restart the reset animation once it is
        // playing.
        if (animation.currentAnimation != 1)
        {
            if (MathUtils.contains(GameScreen.camera.pitTileIds, other.typeId) ||
                    other.typeId == 1500 ||
                    MathUtils.contains(GameScreen.camera.spikeTileIds, other.typeId) ||
                    other.typeId == 15222
                    )
            {
                reset();
            }
        }

		return false;
	}

    public void reset()
    {
        animation.playAnimation(1, false, 1);

        motion.x = 0;
        motion.y = 0;
        gravityForce.x = 0;
        gravityForce.y = 0;
    }

	@Override
	public void onAnimationEnd(int animId)
	{
        switch (animId)
        {
        case 1:
            GameObjectManager.removeRequested = true;
            break;
        }
	}
}
