package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpriteFrame;

/**
 * Moving platform hazard: type 199 patrols along ground and slopes, other types bob vertically
 * between minY and maxY.
 */
final class FloatingPlatform extends GameObject
{
    public static final float MAX_SPEED = TileMap.tileSize * 3;

    float velocityX;
    float minY;
    float maxY;
    int direction;
    Point3 offset;
    float phase;
    com.taltavik.core.Point3 position;
    float pivotX;

    @Override
    public final void onStateChange(int stateId) {}

	public FloatingPlatform()
	{
	}

	@Override
	public void update()
	{
        // Type 199 snaps to the tile under its centre, then walks horizontally and turns at walls.
        if (typeId == 199)
        {
            // move platform with the slopes
            Point3 ptSt = new Point3();
            ptSt.x = position.x;
            ptSt.y = position.y + collider.getHeight() / 2.0F;

            TileHit tile = GameWorld.camera.tileAt(ptSt);

            if (tile != null)
            {
                // offset platform from the slope
                position.y = tile.tilePosition.y + GameWorld.camera.scrollY - collider.getHeight() * 0.39F;
            }

            if (velocityX > 0)
            {
                position.x += velocityX;
                // Turns only when the tile ahead, half a tile below centre, and the tile below the
                // leading edge are both present.
                if (GameWorld.camera.tileAt(position.x + collider.getWidth() / 2.0F, position.y + collider.getHeight() / 2.0F + TileMap.tileSize / 2) != null &&
                    GameWorld.camera.tileBelowXY(position.x + collider.getWidth() / 2.0F, position.y) != null
                    )
                {
                    velocityX = -velocityX;
                    direction = -1;
                }
            }
            else if (velocityX < 0)
            {
                position.x += velocityX;
                if (GameWorld.camera.tileAt(position.x - collider.getWidth() / 2.0F, position.y + collider.getHeight() / 2.0F + TileMap.tileSize / 2) != null &&
                    GameWorld.camera.tileBelowXY(position.x - collider.getWidth() / 2.0F, position.y) != null
                    )
                {
                    velocityX = Math.abs(velocityX);
                    direction = 1;
                }
            }
        }
        else
        {
            // Non-199 types reuse velocityX as a vertical speed; zero velocity falls into the else
            // branch and still moves by zero.
            if (velocityX > 0)
            {
                position.y += velocityX;
                // The reversal happens after overshooting, so the platform can pass maxY or minY
                // by up to one step.
                if (position.y > maxY)
                {
                    velocityX = -velocityX;
                }
            }
            else
            {
                position.y += velocityX;
                if (position.y < minY)
                {
                    velocityX = Math.abs(velocityX);
                }
            }
        }

        screenPos.x = position.x - GameWorld.camera.scrollX;
        screenPos.y = position.y - GameWorld.camera.scrollY;

        // Screen x is captured before the motion offset so the spin angle below grows with the
        // horizontal shift, three degrees per pixel.
        float px = screenPos.x;

        if (typeId == 22)
        {
            // Both branches ease motion.x toward 4 by 6% per frame; only non-22 types also apply
            // motion.y to world y.
            motion.x = MathUtils.lerp(motion.x, 4.0F, 0.06F);
        }
        else
        {
            motion.x = MathUtils.lerp(motion.x, 4.0F, 0.06F);
            position.y += motion.y;
        }

        screenPos.x += motion.x * direction;
        angle += (screenPos.x - px) * 3;

        spriteAnimator.update();
        collider.move(this, colliderWidth, colliderHeight);
	}

	@Override
	public void draw(PolygonSpriteBatch g)
	{
        SpriteFrame frame = spriteAnimator.frames[spriteAnimator.animIndex][spriteAnimator.frameIndex];

        // Draws centred on screenPos, rotating about the frame centre by the negated angle.
        GameImage.draw(g, frame.region, (int) (screenPos.x + frame.offsetX - spriteAnimator.getWidth() / 2), (int) (screenPos.y + frame.offsetY - spriteAnimator.getHeight() / 2), spriteAnimator.getWidth() / 2, spriteAnimator.getHeight() / 2, -angle, 1, 1);
	}

	@Override
	public  boolean onCollide(GameObject other)
	{
        switch (other.typeId)
        {
        case 0:
            // Pushes the player away from the platform side: -1 when the platform is right of the
            // player.
            float pushDir = (screenPos.x > ((Player)other).screenPos.x) ? -1.0f : 1.0f;
            ((Player)other).takeDamage(pushDir, 1);
            break;

        case 2001:
            if (other.spriteAnimator.animIndex == 0)
            {
                SoundManager.play(AnimationIds.SOUND_UNBREAKABLE);
            }
            break;
        }

		return false;
	}

    @Override
    public final void onAnimationEnd(int animId) {}
}
