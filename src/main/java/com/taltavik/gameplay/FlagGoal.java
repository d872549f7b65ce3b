/*
 * A checkpoint flag that, when touched while lowered, records its world position in
 * GameScreen.instance.anchor and raises itself. setup builds the spine animation on flagDownAnim,
 * a 50 by 10 collider and the world position, then registers with GameScreen; update keeps the
 * screen position in step with the camera scroll. When the animation leaves goingUpFlagAnim,
 * onStateChange switches it to waving.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.SpineSprite;

final class FlagGoal extends GameObject
{
	Point3 position;

	public FlagGoal()
	{
	}

	public final void setup(int objectId, float waypoint, float waypoint2)
	{
		typeId = objectId;
		position = new Point3(waypoint, waypoint2);
		screenPosition = new Point3();
		SpineSprite temp = new SpineSprite(this, WorldAssets.checkPointAtlas,
				WorldAssets.checkPointSkeleton);
		animation = new SpineAnimation(this, temp);
		animation.playAnimation(AnimationIds.flagDownAnim, false, -1);

		animation.update();
		animation.update();
		animation.update();

		colliderWidth = 50;
		colliderHeight = 10;
		collider = new Collider(this, colliderWidth, colliderHeight);

		// Shifts the point by one tile and back by half the collider height; with tileSize 64 and
		// a collider height of 10, y grows by 64 - 5 = 59.
		position.y = position.y + (100 * (TileMap.tileSize) / 100)
				- (collider.getHeight() * 50.0f / 100.0f);
		
		screenPosition.x = position.x - GameScreen.camera.scrollX;
		screenPosition.y = position.y - GameScreen.camera.scrollY;
		
		animation.update();
		animation.update();
		animation.update();
		
		collider.update(this, colliderWidth, colliderHeight);

		GameScreen.addObject(this);
	}

	@Override
	public final void update()
	{

		screenPosition.x = position.x - GameScreen.camera.scrollX;
		screenPosition.y = position.y - GameScreen.camera.scrollY;

		animation.update();
		
		collider.update(this, colliderWidth, colliderHeight);
		
	}

	@Override
	public final void render(PolygonSpriteBatch batch)
	{
		SpineSprite.draw(batch, animation.skeleton.skeleton);
	}

	@Override
	public final boolean onContact(GameObject other)
	{
		// Checking the current animation makes the checkpoint fire once: the call below leaves
		// flagDownAnim, so later contacts do nothing.
		if (animation.currentAnimation == AnimationIds.flagDownAnim)
		{
			// Adds the scroll back to turn the screen position into world coordinates.
			GameScreen.instance.anchor.x = screenPosition.x
					+ GameScreen.camera.scrollX;
			GameScreen.instance.anchor.y = screenPosition.y
					+ collider.getHeight() / 2.0f + GameScreen.camera.scrollY;
			animation.playAnimation(AnimationIds.goingUpFlagAnim, false, 1);
			SoundManager.play(AnimationIds.eventType503);
		}

		return false;
	}

	@Override
	public final void onStateChange(int oldState)
	{
		if (oldState == AnimationIds.goingUpFlagAnim)
		{
			animation.playAnimation(AnimationIds.wavingAnim, false, -1);
		}
	}

	@Override
	public final void onStateEnd(int state)
	{
	}
}
