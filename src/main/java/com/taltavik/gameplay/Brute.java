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
    float startX, startY, velocityX;;
    Point3 spawnPoint, impulse;
    public static int stage;
    /**
     * Ten percent of screen width, for example 80 on an 800-wide screen; truncated when
     * Screen.width is integer.
     */
    private float turnMargin = (10 * Screen.width) / 100;

	/**
	 * Sets facing as a side effect; returns -5 when the player is left of targetX and 5 otherwise,
	 * so the walk speed is always 5.
	 */
	final float
	chooseSpeed(float targetX)
	{
		int direction;

		if (GamePlayView.playerController.screenPosition.x + GamePlayView.camera.x < targetX)
		{
			direction = -1;
			this.bone.j = false;
		}

        else
		{
			direction = 1;

			this.bone.j = true;
		}
		
		return (5 * direction);
	}
	

	@Override
	public final void
	update()
	{
		healthBar.update();

        // Impulse accumulates into velocity; horizontal speed is clamped to 4 in the impulse's
        // direction and fall speed to 15.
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

        velocity.y += impulse.y;
        
		if (velocity.y > 15)
		{
			velocity.y = 15;
		}
		
		position.x += velocity.x;
		position.y += velocity.y;

		// Patrol movement is added on top of the physics velocity; flipping its sign reverses the
		// patrol.
		if (this.velocityX > 0)
		{
			position.x += velocityX;

			// Turn around at a ledge or when running into a wall
			if (GamePlayView.camera.tileAt(position.x + collision.getWidth() / 2, position.y + collision.getHeight() / 2 + TileMap.tileSize / 2) == null)
			{
				velocityX = -velocityX;

				bone.j = false;
			}
            	
            else if (GamePlayView.camera.tileBelowXY(position.x + collision.getWidth() / 2, position.y) != null)
            {
            	velocityX = -velocityX;

            	bone.j = false;
			}
		}
        
		else if (this.velocityX < 0)
		{
			position.x += velocityX;
			
            if (GamePlayView.camera.tileAt(position.x - collision.getWidth() / 2, position.y + collision.getHeight() / 2 + TileMap.tileSize / 2) == null)
            {
            	velocityX = Math.abs(velocityX);
				
				bone.j = true;
            }
				
			else if (GamePlayView.camera.tileBelowXY(position.x - collision.getWidth() / 2, position.y) != null)
			{
				velocityX = Math.abs(velocityX);
				
				bone.j = true;
			}
		}

		screenPosition.x = position.x - GamePlayView.camera.x;
		screenPosition.y = position.y - GamePlayView.camera.y;

		// The looping sound restarts only while alive, in play state 203 and stage 1; types 191
		// and 198 share it.
		if (!SoundManager.isPlaying(AnimationIds.eventType525) && this.type == 191 && animation.currentAnimation != AnimationIds.dieSecondAnim && GamePlayView.state == 203 && Brute.stage == 1)
			SoundManager.play(AnimationIds.eventType525);

		if (!SoundManager.isPlaying(AnimationIds.eventType525) && this.type == 198 && animation.currentAnimation != AnimationIds.dieSecondAnim && GamePlayView.state == 203 && Brute.stage == 1)
			SoundManager.play(AnimationIds.eventType525);
		
		// Removal waits until the death fall takes the body fully below the screen; only types 198
		// and 191 count down the stage.
		if ((animation.currentAnimation == AnimationIds.dieSecondAnim) && (screenPosition.y - collision.getHeight()) >  Screen.height)
		{	 
			if (this.type == 198 || this.type == 191)	 
				Brute.stage--;
			
			GameObjectManager.removeRequested = true;			
		}
		 
		// Type 192 faces the player only outside the margin, which avoids flipping every frame
		// near them.
		if (this.type == 192)
		{
			if (screenPosition.x - turnMargin > GamePlayView.playerController.screenPosition.x)
				bone.j = false;
            
			else if (screenPosition.x + turnMargin < GamePlayView.playerController.screenPosition.x)
            	bone.j = true;
		}

		// The dying check keeps defeat from running again each frame after the boss falls.
		if (LeopBoss.defeated && animation.currentAnimation != AnimationIds.dieSecondAnim)
            defeat();

		if (type == 198)
		{
			bone.h = 0.5f;
			bone.i = 0.5f;
		}

		animation.update();
		collision.update(this, collisionOffsetX, collisionOffsetY);
	}

    @Override
	public final void
	draw(PolygonSpriteBatch gl)
	{
		SpineSprite.draw(gl, animation.spine.skeleton);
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
		if (co.type == 0 && animation.currentAnimation != AnimationIds.dieSecondAnim)
		{
			if (((Player) co).invincible)
				defeat();
					
            else
                ((Player) co).onEnemyHit(this);
		}
		
		else if (co.type == 2001 && co.animation.currentAnimation == 0)
			setState(AnimationIds.hitEvent);

		return (false);
	}

	/**
	 * Knocks the body up with velocity -8 and drifts it away from the player, stops the patrol and
	 * starts the one-shot death animation.
	 */
	private void
	defeat()
	{
		SoundManager.stop(AnimationIds.eventType525);
		
        healthBar.hitPoints = 0;

        if (GamePlayView.playerController.screenPosition.x < screenPosition.x)
			this.impulse.x = 0.5f;

        else
            this.impulse.x = -0.5f;
        
		this.impulse.y = 0.5f;
        velocity.y = -8;
		
		bone.k = true;
		
        velocityX = 0;
        GamePlayView.hintShown = true;

        animation.setAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
	}
	
	/**
	 * The first tick turns type 192 into 191 and starts it running toward the side chooseSpeed
	 * picks; later ticks each take one hit point.
	 */
	public final void
	tick(Object p)
	{
        if (this.type == 192)
        {
        	animation.setAnimation(AnimationIds.runPlainAnim, false, -1);
        	this.velocityX = chooseSpeed(this.position.x);
        	this.type = 191;
        }

        else if (healthBar.hitPoints > 0)
        {
            healthBar.hitPoints--;
            
            if (healthBar.hitPoints <= 0)
                defeat();
            
            else
                SoundManager.play(p);
        }
	}
}
