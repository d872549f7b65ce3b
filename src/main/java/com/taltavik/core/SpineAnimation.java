/*
 * Drives a Spine skeleton for one game object, registering that object as the skeleton's listener.
 * playAnimation selects a clip by matching the hash of its name to an integer id. update() copies
 * the owner's screen position and rotation onto the skeleton each frame, then advances it and
 * reports the end of the animation back to the owner.
 */
package com.taltavik.core;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBounds;
import com.taltavik.gamemanager.SpineSprite;

public final class SpineAnimation extends AnimationHandler
{
	Bone rootBone;

	public SpineAnimation(GameObject o, SpineSprite s)
	{
		owner = o;

		skeleton = s;

		skeleton.listener = o;

		rootBone = skeleton.skeleton.getRootBone();
	}

	public final void playAnimation(int index, boolean playerOverride, int loopMode)
	{
		int i = 0;

		// The clip restarts only when the id changes or playerOverride is set; otherwise a running
		// clip is left alone, but currentAnimation is still written.
		if ((currentAnimation == index && playerOverride) || (currentAnimation != index))
		{
			SpineSprite sprite = skeleton;

			// Only loopMode 1 plays once; any other value loops.
			boolean loop = loopMode != 1;

			AnimationState state = sprite.animationState;

			Array<Animation> animations = state.getData().getSkeletonData().getAnimations();

			int count = animations.size;

			Animation animation;

			// look up the animation whose id matches the requested index
			while (true)
			{
				if (i >= count)
				{
					animation = null;
					break;
				}

				animation = animations.get(i);

				if (com.taltavik.gamemanager.PlatformService.computeHash(animation.getName()) == index)
				{
					break;
				}

				i++;
			}

			if (animation == null)
			{
				// An id that matches no clip name hash throws instead of keeping the current
				// animation.
				throw new IllegalArgumentException("Animation not found: " + index);
			}

			state.setAnimation(0, animation, loop);

			this.loopMode = loopMode;
		}

		currentAnimation = index;
	}

	public final void update()
	{
		skeleton.skeleton.setX(owner.screenPosition.x);

		skeleton.skeleton.setY(owner.screenPosition.y);

		rootBone.setRotation(owner.rotation);

		if (skeleton.update())
		{
			// The owner's onAnimationEnd is called only when skeleton.update() returns true and
			// loopMode is zero or positive.
			if (loopMode >= 0)
			{
				owner.onAnimationEnd(currentAnimation);
			}
		}
	}

	public final int getWidth()
	{
		SkeletonBounds b = skeleton.bounds;

		// The float bounds are truncated toward zero, so a width of 12.9 is reported as 12.
		return (int)b.getWidth();
	}

	public final int getHeight()
	{
		SkeletonBounds b = skeleton.bounds;

		return (int)b.getHeight();
	}
}
