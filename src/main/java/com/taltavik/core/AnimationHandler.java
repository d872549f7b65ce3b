package com.taltavik.core;

import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpineSprite;
import com.taltavik.gamemanager.SpriteFrame;

/**
 * Drives an owner's animation; the hit callbacks do nothing unless a subclass overrides them.
 */
public abstract class AnimationHandler
{
	public GameObject owner;

	public int currentAnimation;

	public int animationSpeed;

	public SpriteFrame[][] boundsGrid;

	/**
	 * Value 1 means play once in SpineAnimation; non-negative values make the end of an animation
	 * reach the owner.
	 */
	public int loopMode;

	public SpineSprite skeleton;

	/**
	 * Time in ms spent on the frame shown now (animationSpeed in a frame-based handler).
	 */
	public int frameTime;

	public void onBoundsHit(GameImage[] i, int index)
	{

	}

	public void onPointsHit(SpriteFrame[] s, int index)
	{

	}

	/**
	 * Each call appends one animation of the given frames, index 0 first; ms is the time per frame.
	 */
	public void setFrames(GameImage[] i, int ms)
	{
		onBoundsHit(i, ms);
	}

	public void setFrames(SpriteFrame[] s, int ms)
	{
		onPointsHit(s, ms);
	}

	public void setAnimation(int i, boolean playerOverride, int loopMode)
	{
		playAnimation(i, playerOverride, loopMode);
	}

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void update();

	public abstract void playAnimation(int i, boolean playerOverride, int loopMode);
}
