/*
 * An enemy that faces the player, flees when touched, loses segments when hit, and falls away once
 * dead. While it is alive, motion changes only through acceleration, which starts at zero and is
 * set only by die, so until then it holds its spawn position. It keeps two animators with the same
 * clips: animation holds the original frames and animator holds the mirrored ones. Only the one
 * matching facingRight is advanced and drawn, while startFlee and the idle timeout switch both
 * together. Player contact either kills it (companion active) or hurts the player and plays
 * animation 1. After more than 187 frames in that animation, both animators go back to animation
 * 0. Two segments of hits kill it. die launches it up and away from the player, and it is removed
 * once it falls below the screen.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Animator;
import com.taltavik.core.AnimationHandler;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpriteFrame;

final class FlyingEnemy extends GameObject
{
	Point3 position;
    boolean facingRight;
    public boolean dead;
    AnimationHandler animator;
    private Point3 acceleration;
    private int idleTimer;
    /**
     * Screen.width is read when the object is constructed, using integer arithmetic; for example,
     * width 800 gives a range of 80 pixels.
     */
    float range = Screen.width * 10 / 100;
    Point3 velocity;

	@Override
	public final void onAnimationEnd(int animId) {}

	@Override
	public final void onStateChange(int stateId) {}

	public FlyingEnemy()
	{
    }

	public final void init(int enemyType, float x, float y)
	{
        this.typeId = enemyType;

        screenPosition = new Point3();
        motion = new Point3();
        animation = new Animator(this);

        animation.setFrames(WorldAssets.turtleFrames1, 125);
        animation.setFrames(WorldAssets.turtleFrames2, 125);

        // mirrored frames used while facing right
        animator = new Animator(this);
        animator.setFrames(SpriteFrame.flipSprites(WorldAssets.turtleFrames1), 125);
        animator.setFrames(SpriteFrame.flipSprites(WorldAssets.turtleFrames2), 125);

        //setup collider
        colliderWidth = 75;
        colliderHeight = 75;
        collider = new Collider(this, colliderWidth, colliderHeight);

        // position
        position = new Point3();
        // The enemy is centred on its spawn tile horizontally and raised by a third of its frame
        // height from that tile's bottom edge.
        position.x = x + TileMapRenderer.tileSize / 2;
        position.y = y + TileMapRenderer.tileSize - animation.getHeight() * 33 / 100;

        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;

        segmentBar = new SegmentBar(this, 2);

        velocity = new Point3();

        // Type 54 gets a horizontal velocity toward the player's world x, with matching facing.
        // Other types get a downward vertical velocity.
        if (this.typeId == 54)
        {
            if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < x)
            {
                velocity.x = -1.5f;
                facingRight = false;
            }
            else
            {
                facingRight = true;
                velocity.x = 1.5f;
            }
        }
        else
        {
            velocity.y = 1.5f;
        }

        acceleration = new Point3();

		dead = false;
	}

	@Override
	public void update()
	{
        segmentBar.update();

        // The clamp side follows the sign of acceleration, so a positive push is capped at 4 and a
        // zero or negative one at -4.
        if (acceleration.x > 0)
        {
            motion.x += acceleration.x;
            if (motion.x > 4.0F)
            {
                motion.x = 4.0F;
            }
        }
        else
        {
            motion.x += acceleration.x;
            if (motion.x < -4.0F)
            {
                motion.x = -4.0F;
            }
        }

        // Only the downward speed is capped, at 15. The upward kick from die is therefore never
        // clipped.
        motion.y += acceleration.y;
        if (motion.y > 15.0F)
        {
            motion.y = 15.0F;
        }

        position.x += motion.x;
        position.y += motion.y;

        // This compares last frame's screenPosition, since it is refreshed below. Inside the range
        // band, facing is left unchanged. For example, with range 80 and the enemy at 300, a
        // player at 250 changes nothing, while a player at 200 turns it left.
        if (screenPosition.x - range > GameScreen.playerController.screenPosition.x)
        {
            facingRight = false;
        }
        else if (screenPosition.x + range < GameScreen.playerController.screenPosition.x)
        {
            facingRight = true;
        }

		screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;

        if (! dead)
        {
            // Either animator counts, because startFlee sets both. Once idleTimer passes 187, both
            // return to animation 0 and this branch stops.
            if (animation.currentAnimation == 1 || animator.currentAnimation == 1)
            {
                idleTimer++;
                if (idleTimer > 187)
                {
                    animation.playAnimation(0, false, 1);
                    animator.playAnimation(0, false, 1);
                }
            }

            if (facingRight)
            {
                animator.update();
            }
            else
            {
                animation.update();
            }

            // Every live flying enemy dies as soon as the boss is defeated.
            if (LeopBoss.defeated)
            {
                die();
            }
        }
        else
        {
            // The enemy is removed only when its top edge, one collider height above
            // screenPosition.y, is below the screen.
            if (screenPosition.y - collider.getHeight() > Screen.height)
            {
                GameObjectManager.removeRequested = true;
            }
        }

		collider.move(this, colliderWidth, colliderHeight);
	}

	@Override
	public void draw(PolygonSpriteBatch g)
	{
        if (facingRight)
        {
            GameImage.draw(g, (animator.boundsGrid[animator.currentAnimation][animator.animationSpeed]), screenPosition.x - animator.getWidth() / 2, screenPosition.y - animator.getHeight() / 2);
        }
        else
        {
            GameImage.draw(g, (animation.boundsGrid[animation.currentAnimation][animation.animationSpeed]), screenPosition.x - animation.getWidth() / 2, screenPosition.y - animation.getHeight() / 2);
        }
    }

    @Override
    public final boolean onCollide(GameObject other)
	{
        switch (other.typeId)
        {
        case 0:
            if (! dead)
            {
                // With the companion active, contact kills the enemy without hurting the player.
                // Otherwise the player is hit and the enemy starts fleeing.
                if (((Player)other).isCompanionActive)
                {
                    die();
                }
                else
                {
                    ((Player)other).onEnemyHit(this);
                    startFlee();
                }
            }
            break;

        case 2001:
            if (other.animation.currentAnimation == 0)
            {
                onTimer(AnimationIds.eventType510);
            }
            break;
        }

        return false;
    }

    public final void onTimer(Object id)
    {
        // Each hit removes one of the two segments. The first hit plays the given sound, and the
        // second calls die, which plays the death sound instead.
        if(segmentBar.segments>0)
        {
            segmentBar.segments--;
            if (segmentBar.segments<=0)
            {
                die();
            }
            else
            {
                SoundManager.play(id);
            }
        }
    }

    private void startFlee()
    {
        animator.playAnimation(1, false, 1);
        animation.playAnimation(1, false, 1);

        idleTimer = 0;
    }

    private void die()
    {
        segmentBar.segments = 0;

        // The horizontal push points away from the player.
        if (GameScreen.playerController.screenPosition.x < screenPosition.x)
        {
            acceleration.x = 0.5f;
        }
        else
        {
            acceleration.x = -0.5f;
        }

        acceleration.y = 0.5f;
        // Starting at -8 with 0.5 added each frame, the enemy rises for 16 frames, then falls with
        // its speed capped at 15.
        motion.y = -8;

        velocity.x = 0;
        velocity.y = 0;

        dead = true;
        startFlee();

        SoundManager.play(AnimationIds.eventType522);
    }
}
