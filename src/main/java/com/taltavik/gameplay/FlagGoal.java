package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.SpineSprite;

/**
 * Checkpoint flag: the first contact while it is down records a respawn anchor and raises the
 * flag.
 */
final class FlagGoal extends GameObject
{
	Point3 position;

	public FlagGoal()
	{
	}

	public final void setup(int objectId, float waypoint, float waypoint2)
	{
		type = objectId;
		position = new Point3(waypoint, waypoint2);
		screenPosition = new Point3();
		SpineSprite temp = new SpineSprite(this, WorldAssets.checkPointAtlas,
				WorldAssets.checkPointSkeleton);
		animator = new SpineAnimation(this, temp);
		animator.playAnimation(AnimationIds.flagDownAnim, false, -1);

		animator.update();
		animator.update();
		animator.update();

		colliderWidth = 50;
		colliderHeight = 10;
		collider = new Collider(this, colliderWidth, colliderHeight);

		// 100 * tileSize / 100 is just tileSize; the result rests the collider's bottom on the
		// tile's bottom edge.
		position.y = position.y + (100 * (TileMap.tileSize) / 100)
				- (collider.getHeight() * 50.0f / 100.0f);
		
		screenPosition.x = position.x - GameWorld.camera.cameraX;
		screenPosition.y = position.y - GameWorld.camera.cameraY;
		
		// Re-runs the animator after the position is set so the final collider update uses the
		// placed skeleton.
		animator.update();
		animator.update();
		animator.update();
		
		collider.update(this, colliderWidth, colliderHeight);

		GameWorld.addObject(this);
	}

	@Override
	public final void update()
	{

		screenPosition.x = position.x - GameWorld.camera.cameraX;
		screenPosition.y = position.y - GameWorld.camera.cameraY;

		animator.update();
		
		collider.update(this, colliderWidth, colliderHeight);
		
	}

	@Override
	public final void render(PolygonSpriteBatch batch)
	{
		SpineSprite.draw(batch, animator.skeleton.skeleton);
	}

	@Override
	public final boolean onContact(GameObject other)
	{
		// Guard makes activation one-shot: once goingUp starts, later contacts do nothing.
		if (animator.currentAnimation == AnimationIds.flagDownAnim)
		{
			GameWorld.instance.anchor.x = screenPosition.x
					+ GameWorld.camera.cameraX;
			// Anchor is the collider's bottom centre in world coordinates, meaning screen position
			// plus camera offset.
			GameWorld.instance.anchor.y = screenPosition.y
					+ collider.getHeight() / 2.0f + GameWorld.camera.cameraY;
			animator.playAnimation(AnimationIds.goingUpFlagAnim, false, 1);
			SoundManager.play(AnimationIds.eventType503);
		}

		return false;
	}

	@Override
	public final void onStateChange(int oldState)
	{
		// Once the raise animation ends, the flag loops waving for the rest of the level.
		if (oldState == AnimationIds.goingUpFlagAnim)
		{
			animator.playAnimation(AnimationIds.wavingAnim, false, -1);
		}
	}

	@Override
	public final void onStateEnd(int state)
	{
	}
}
