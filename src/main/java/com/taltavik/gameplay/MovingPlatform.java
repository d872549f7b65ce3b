/*
 * A boulder that rolls sideways, turning at walls and resting on the ground, and that passes
 * player contacts to Player.onEnemyHit. setup builds the spine animation, the collider and a
 * three-segment bar, then registers with GameScreen. Each update probes the leading edge for a
 * wall and the point under its centre for ground, then moves. Each contact from a type 2001 object
 * whose animation is 0 takes one segment until none remain.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.SpineSprite;

final class MovingPlatform extends GameObject
{
	Point3 position;
	Point3 lastPosition;
	Bone bone;
	Point3 probe;
	public MovingPlatform(){}

	public final void setup(int objectId, float waypoint, float waypoint2)
	{
		typeId = objectId;
		screenPosition = new Point3();
		SpineSprite temp = new SpineSprite(this, WorldAssets.boulderAtlas, WorldAssets.boulderSkeleton);
		animation = new SpineAnimation(this, temp);
		animation.playAnimation(AnimationIds.boulderDayAnim, false, -1);

		animation.update();
		animation.update();
		animation.update();

		collider = new Collider(this, colliderWidth, colliderHeight);

		position = new Point3();
		// Centres x in the tile and sits the collider's bottom on the tile's far y edge: tileSize
		// 64, waypoint2 320 and a collider height of 40 give y = 64 + 320 - 20 = 364.
		position.x = (TileMap.tileSize / 2) + waypoint;
		position.y = (TileMap.tileSize) + waypoint2 - collider.getHeight() / 2.0f;

		screenPosition.x = position.x - GameScreen.camera.scrollX;
		screenPosition.y = position.y - GameScreen.camera.scrollY;

		lastPosition = new Point3();

		// The x speed is 3.5 per frame. The y speed of 5 pushes toward the ground, and the snap in
		// update pulls it back while a floor tile is found.
		velocity = new Point3(3.5f, 5.0f);
		probe = new Point3();
		bone = temp.skeleton.findBone("root");
		bone.getSkeleton().setFlipX(true);
		segmentBar = new SegmentBar(this, 3);
		GameScreen.addObject(this);
	}

	@Override
	public final void update()
	{
		segmentBar.update();
		
		// move until a wall is hit, then turn to the other direction
		if(velocity.x > 0)
		{
			probe.x = position.x + (collider.getWidth() / 2.0f);  
			probe.y = position.y;
		}
		else
		{
			probe.x = position.x - (collider.getWidth() / 2.0f);
			probe.y = position.y;
		}

		// A non-null tile at the leading edge reverses x and flips the skeleton to match; Math.abs
		// keeps the sign right for the new direction.
		if(GameScreen.camera.tileAt(probe) != null)
		{
			if(velocity.x > 0)
			{
				
				velocity.x = -Math.abs(velocity.x);
				bone.getSkeleton().setFlipX(false);
			}
			else
			{
				velocity.x = Math.abs(velocity.x);
				bone.getSkeleton().setFlipX(true);
			}
		}

		// keep resting on the ground below
		probe.x = position.x;
		probe.y = position.y + (collider.getHeight() / 2.0f);
		TileHit tile = GameScreen.camera.tileAt(probe);

		if (tile != null)
		{
			position.y = tile.tilePosition.y + GameScreen.camera.scrollY - collider.getHeight() / 2.0f;
		}

		// Velocity is added after the snap, so each frame ends 5 units into the floor and the next
		// probe finds the tile again.
		position.x += velocity.x;
		position.y += velocity.y;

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
		// A typeId of 0 is cast to Player, so only Player objects may carry that id.
		if (other.typeId == 0)
		{
			Player player = (Player) other;
			player.onEnemyHit(this);
		}
		else if (other.typeId == 2001
				&& other.animation.currentAnimation == 0
				&& segmentBar.segments > 0)
		{
			SoundManager.play(AnimationIds.eventType512);
			--segmentBar.segments;
			if (segmentBar.segments <= 0) segmentBar.segments = 0;
		}

		return false;
	}

	@Override
	public final void onStateChange(int oldState)
	{
	}

	@Override
	public final void onStateEnd(int state)
	{
	}
}
