/*
 * Moves a floating object and damages the player on contact. Type 199 follows the ground: each
 * frame it snaps its y to the tile under its base and walks horizontally. It turns round when a
 * blocking or ground tile sits ahead at foot level and a ground or hazard tile lies under that
 * edge. Other types travel vertically between minY and maxY, using velocityX as the vertical
 * speed. Both kinds then ease a screen-space sway toward 4 pixels per frame and add it to the
 * rotation angle that draw applies.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpriteFrame;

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
    float angle;

    @Override
    public final void onStateChange(int stateId) {}

	public FloatingPlatform()
	{
	}

	@Override
	public void update()
	{
        if (typeId == 199)
        {
            // move platform with the slopes
            Point3 ptSt = new Point3();
            ptSt.x = position.x;
            ptSt.y = position.y + collider.getHeight() / 2.0F;

            TileHit tile = GameScreen.camera.tileAt(ptSt);

            if (tile != null)
            {
                // offset platform from the slope
                position.y = tile.tilePosition.y + GameScreen.camera.scrollY - collider.getHeight() * 0.39F;
            }

            if (velocityX > 0)
            {
                position.x += velocityX;
                // Both probes sit at the leading edge. The first is half a tile below the base,
                // and the second is at the centre line. Both must find a tile before the direction
                // and velocity sign flip.
                if (GameScreen.camera.tileAt(position.x + collider.getWidth() / 2.0F, position.y + collider.getHeight() / 2.0F + TileMap.tileSize / 2) != null &&
                    GameScreen.camera.tileBelowXY(position.x + collider.getWidth() / 2.0F, position.y) != null
                    )
                {
                    velocityX = -velocityX;
                    direction = -1;
                }
            }
            else if (velocityX < 0)
            {
                position.x += velocityX;
                if (GameScreen.camera.tileAt(position.x - collider.getWidth() / 2.0F, position.y + collider.getHeight() / 2.0F + TileMap.tileSize / 2) != null &&
                    GameScreen.camera.tileBelowXY(position.x - collider.getWidth() / 2.0F, position.y) != null
                    )
                {
                    velocityX = Math.abs(velocityX);
                    direction = 1;
                }
            }
        }
        else
        {
            // For example, with minY 100, maxY 200 and speed 2, y climbs until it passes 200, then
            // falls until it drops below 100. It may overshoot by up to one step before turning.
            if (velocityX > 0)
            {
                position.y += velocityX;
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

        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;

        // The sway only shifts the drawn position. screenPosition is rebuilt from position next
        // frame, so the offset never accumulates. Each pixel of sway adds 3 to angle, so a 4-pixel
        // step adds 12.
        float px = screenPosition.x;

        if (typeId == 22)
        {
            motion.x = MathUtils.lerp(motion.x, 4.0F, 0.06F);
        }
        else
        {
            motion.x = MathUtils.lerp(motion.x, 4.0F, 0.06F);
            position.y += motion.y;
        }

        screenPosition.x += motion.x * direction;
        angle += (screenPosition.x - px) * 3;

        animation.update();
        collider.move(this, hitWidth, hitHeight);
	}

	@Override
	public void draw(PolygonSpriteBatch g)
	{
        SpriteFrame frame = animation.boundsGrid[animation.currentAnimation][animation.animationSpeed];

        GameImage.draw(g, frame.region, (int) (screenPosition.x + frame.offsetX - animation.getWidth() / 2), (int) (screenPosition.y + frame.offsetY - animation.getHeight() / 2), animation.getWidth() / 2, animation.getHeight() / 2, -angle, 1, 1);
	}

	@Override
	public  boolean onCollide(GameObject other)
	{
        switch (other.typeId)
        {
        case 0:
            // The push sign points from this object toward the player's side: a player left of it
            // gets -1, a player right of it gets +1.
            float pushDir = (screenPosition.x > ((Player)other).screenPosition.x) ? -1.0f : 1.0f;
            ((Player)other).takeDamage(pushDir, 1);
            break;

        // A type 2001 object only produces the sound while it is in animation 0.
        case 2001:
            if (other.animation.currentAnimation == 0)
            {
                SoundManager.play(AnimationIds.eventType510);
            }
            break;
        }

		return false;
	}

    @Override
    public final void onAnimationEnd(int animId) {}
}
