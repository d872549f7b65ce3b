/*
 * A bouncy element that launches the player. Its frames come from the normal image twice and then
 * the expand image, and update refits the hit box to the current frame. When state 1 ends, it
 * plays state 2 once on the same bottom edge, makes the player jump and plays eventType513. When
 * state 2 ends, it returns to state 0.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;

public final class PickupItem extends GameObject

{
	public Point3 position; // location in world space
	
	float bobOffset;
	public PickupItem()
	{
		typeId = 34;
		screenPosition = new Point3();
		position = new Point3();
		animation = new Animator(this);
		animation.setFrames(GameImage.getFrame(WorldAssets.bouncyElementNormal, 1, 1), 1000);
		animation.setFrames(GameImage.getFrame(WorldAssets.bouncyElementNormal, 1, 1), 10);
		animation.setFrames(GameImage.getFrame(WorldAssets.bouncyElementExpand, 1, 1), 500);
		
		colliderWidth = 40;
		// These values only size the first collider; updateHitBox replaces its bounds from the
		// frame size on each update.
		colliderHeight = 0;
		
		collider = new Collider(this, colliderWidth, colliderHeight);
		
	}

	@Override
	public final void update()
	{
		screenPosition.x = position.x - GameScreen.camera.scrollX;
		screenPosition.y = position.y - GameScreen.camera.scrollY;

		animation.update();
		updateHitBox();
	}
	
	public final void updateHitBox()
	{
		// Spans a quarter of the frame width to each side, and from a quarter of the height before
		// the centre to 60 percent after it: a 100 by 80 frame at (300, 200) gives x 275 to 325
		// and y 180 to 248.
		collider.minX = screenPosition.x - animation.getWidth()*25/100;
		collider.maxX = screenPosition.x + animation.getWidth()*25/100;
		collider.minY = screenPosition.y - animation.getHeight()*25/100;
		collider.maxY = screenPosition.y + animation.getHeight()*60/100;
	}

	@Override
	public final void render(PolygonSpriteBatch batch)
	{
		// Draws from the centre minus half the frame size; bobOffset shifts only the image, not
		// the hit box.
		GameImage.draw(batch, animation.boundsGrid[animation.currentAnimation][animation.animationSpeed],
				(int) screenPosition.x - animation.getWidth() / 2, (int) (screenPosition.y
						- animation.getHeight() / 2) + bobOffset);

	}

	@Override
	public final boolean onContact(GameObject other)
	{
		if (other.typeId == 2001
				&& other.animation.currentAnimation == 0)
		{
			SoundManager.play(AnimationIds.eventType512);
		}
		return false;
	}

	@Override
	public final void onStateChange(int oldState)
	{
		if (oldState == 1)
		{
			// The bottom is read before the expand frames resize the collider, so the new box can
			// be placed to end on the same edge.
			int bottom = (int) collider.maxY;
			animation.playAnimation(2, false, 1);
			collider.update(this, colliderWidth, colliderHeight);
			screenPosition.y = bottom - (collider.getHeight() / 2.0f);
			// launch the player
			GameScreen.playerController.jump(true);
			SoundManager.play(AnimationIds.eventType513);
		}
		else if (oldState == 2)
		{
			animation.playAnimation(0, false, -1);
		}
	}

	@Override
	public final void onStateEnd(int state)
	{
	}

}
