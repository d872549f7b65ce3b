/*
 * Drives a Spine-animated enemy. Each update folds impulse into a clamped velocity, adds a patrol
 * speed that reverses at ledges and walls, keeps a loop sound playing while the brute is alive,
 * and requests removal once its death animation has carried it below the screen. Contact with the
 * player either kills the brute, when the companion is active, or hurts the player. A hit from
 * type 2001 goes through tick, which wakes an idle type 192 or drains segmentBar until defeat. The
 * static Brute.stage gates the loop sound at value 1 and is decremented when a type 191 or 198
 * leaves the screen.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.SpineSprite;

public final class
Brute
extends GameObject
{
    Point3 position;
    Bone bone;
    float leftLimit, rightLimit, velocityX;
    Point3 spawnPoint, impulse;
    public static int stage;
    /**
     * Dead zone used when a type 192 turns to face the player: 10% of Screen.width, so a width of
     * 1280 gives 128.
     */
    private float turnMargin = (10 * Screen.width) / 100;

	/**
	 * Returns a patrol speed of 5 toward the player and flips the skeleton to face it. With the
	 * player's world x (screen x plus scrollX) at 100 and targetX at 300, the player is to the
	 * left, so the result is -5.
	 */
	final float
	chooseSpeed(float targetX)
	{
		int direction;

		if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < targetX)
		{
			direction = -1;
			this.bone.getSkeleton().setFlipX(false);
		}

        else
		{
			direction = 1;

			this.bone.getSkeleton().setFlipX(true);
		}
		
		return (5 * direction);
	}
	

	@Override
	public final void
	update()
	{
		segmentBar.update();

        // Impulse only pushes velocity.x toward its own sign, to at most 4 or at least -4. Defeat
        // sets impulse to 0.5 or -0.5, so a brute at rest reaches the cap after eight frames.
        if (impulse.x > 0)
        {
        	velocity.x += impulse.x;
        	
        	if (velocity.x > 4)
        		velocity.x = 4;
        }

        else
        {
        	velocity.x += impulse.x;
        	
        	if (velocity.x < -4)
        		velocity.x = -4;

		}

        // Only the downward speed is capped. After defeat sets velocity.y to -8 with impulse.y at
        // 0.5, the brute rises for 16 frames and then falls at up to 15.
        velocity.y += impulse.y;
        
		if (velocity.y > 15)
		{
			velocity.y = 15;
		}
		
		position.x += velocity.x;
		position.y += velocity.y;

		// velocityX is the patrol speed and is added on top of velocity. Defeat zeroes it, so a
		// dying brute moves only by knockback.
		if (this.velocityX > 0)
		{
			position.x += velocityX;

			// Turn around at a ledge or when running into a wall
			if (GameScreen.camera.tileAt(position.x + collider.getWidth() / 2, position.y + collider.getHeight() / 2 + TileMap.tileSize / 2) == null)
			{
				velocityX = -velocityX;

				bone.getSkeleton().setFlipX(false);
			}
            	
            else if (GameScreen.camera.tileBelowXY(position.x + collider.getWidth() / 2, position.y) != null)
            {
            	velocityX = -velocityX;

            	bone.getSkeleton().setFlipX(false);
			}
		}
        
		else if (this.velocityX < 0)
		{
			position.x += velocityX;
			
            if (GameScreen.camera.tileAt(position.x - collider.getWidth() / 2, position.y + collider.getHeight() / 2 + TileMap.tileSize / 2) == null)
            {
            	velocityX = Math.abs(velocityX);
				
				bone.getSkeleton().setFlipX(true);
            }
				
			else if (GameScreen.camera.tileBelowXY(position.x - collider.getWidth() / 2, position.y) != null)
			{
				velocityX = Math.abs(velocityX);
				
				bone.getSkeleton().setFlipX(true);
			}
		}

		// Screen position is recomputed from the camera scroll every frame and feeds the
		// off-screen and facing checks below.
		screenPosition.x = position.x - GameScreen.camera.scrollX;
		screenPosition.y = position.y - GameScreen.camera.scrollY;

		// Restarts the loop sound whenever it has stopped, for live types 191 and 198, while
		// GameScreen.state is 203 and stage is 1.
		if (!SoundManager.isPlaying(AnimationIds.eventType525) && this.typeId == 191 && animation.currentAnimation != AnimationIds.dieSecondAnim && GameScreen.state == 203 && Brute.stage == 1)
			SoundManager.play(AnimationIds.eventType525);

		if (!SoundManager.isPlaying(AnimationIds.eventType525) && this.typeId == 198 && animation.currentAnimation != AnimationIds.dieSecondAnim && GameScreen.state == 203 && Brute.stage == 1)
			SoundManager.play(AnimationIds.eventType525);
		
		// Removal waits until screenPosition.y minus the collider height exceeds Screen.height
		// during the death animation.
		if ((animation.currentAnimation == AnimationIds.dieSecondAnim) && (screenPosition.y - collider.getHeight()) >  Screen.height)
		{	 
			if (this.typeId == 198 || this.typeId == 191)	 
				Brute.stage--;
			
			GameObjectManager.removeRequested = true;			
		}
		 
		if (this.typeId == 192)
		{
			if (screenPosition.x - turnMargin > GameScreen.playerController.screenPosition.x)
				bone.getSkeleton().setFlipX(false);
            
			else if (screenPosition.x + turnMargin < GameScreen.playerController.screenPosition.x)
            	bone.getSkeleton().setFlipX(true);
		}

		// Once LeopBoss.defeated is set, every brute that is not already dying is killed on its
		// next update.
		if (LeopBoss.defeated && animation.currentAnimation != AnimationIds.dieSecondAnim)
            defeat();

		// Type 198 has its bone reset to half scale every frame.
		if (typeId == 198)
		{
			bone.setScaleX(0.5f);
			bone.setScaleY(0.5f);
		}

		// Animation and collider update last, so they use this frame's final position.
		animation.update();
		collider.update(this, collisionOffsetX, collisionOffsetY);
	}

    @Override
	public final void
	draw(PolygonSpriteBatch gl)
	{
		SpineSprite.draw(gl, animation.skeleton.skeleton);
	}

	@Override
	public final void
	setState(int newState)
	{
	}

	@Override
	public final void
	setFrame(int newState)
	{
	}

	@Override
	public final boolean
	onCollision(GameObject co)
	{
		// typeId 0 is treated as the Player. A brute already in its death animation neither hurts
		// the player nor can be killed again.
		if (co.typeId == 0 && animation.currentAnimation != AnimationIds.dieSecondAnim)
		{
			if (((Player) co).isCompanionActive)
				defeat();
					
            else
                ((Player) co).onEnemyHit(this);
		}
		
		else if (co.typeId == 2001 && co.animation.currentAnimation == 0)
			tick(AnimationIds.eventType512);

		// Returns false in every case.
		return (false);
	}

	/**
	 * Kills the brute: it is knocked away from the player's side, its patrol stops, and the death
	 * animation that update watches for removal begins.
	 */
	private void
	defeat()
	{
		SoundManager.stop(AnimationIds.eventType525);
		
        segmentBar.segments = 0;

        if (GameScreen.playerController.screenPosition.x < screenPosition.x)
			this.impulse.x = 0.5f;

        else
            this.impulse.x = -0.5f;
        
		this.impulse.y = 0.5f;
        velocity.y = -8;
		
		bone.getSkeleton().setFlipY(false);
		
        velocityX = 0;
        GameScreen.hintShown = true;

        animation.setAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
	}
	
	/**
	 * Handles a hit. An idle type 192 becomes a running type 191 that heads toward the player.
	 * Otherwise one segment is removed, with defeat on the last one and sound p on the others.
	 * When no segments are left, nothing happens.
	 */
	public final void
	tick(Object p)
	{
        if (this.typeId == 192)
        {
        	animation.setAnimation(AnimationIds.runPlainAnim, false, -1);
        	this.velocityX = chooseSpeed(this.position.x);
        	this.typeId = 191;
        }

        else if (segmentBar.segments > 0)
        {
            segmentBar.segments--;
            
            if (segmentBar.segments <= 0)
                defeat();
            
            else
                SoundManager.play(p);
        }
	}
}
