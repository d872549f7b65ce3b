package com.taltavik.core;

import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpriteFrame;

/**
 * Frame-based animation: each added frame set is one animation, shown for a fixed time per frame.
 * At the end of a set, loopMode -1 starts it again; otherwise loopMode counts the plays down, the
 * last frame is held once it reaches 0, and the owner is told through onAnimationEnd.
 */
public final class Animator extends AnimationHandler
{
	/**
	 * Length of one update in ms, the logic tick of GameManager.
	 */
	public static final int STEP = 16;

	int[] frameDurations = new int[0];

	boolean finished;

	public Animator(GameObject owner)
	{
		this.owner = owner;
		this.frames = new SpriteFrame[0][];
		this.loopMode = -1;
		sync();
	}

	public final void onBoundsHit(GameImage[] images, int ms)
	{
		SpriteFrame[] set = new SpriteFrame[images.length];
		for (int i = 0; i < images.length; i++)
		{
			set[i] = new SpriteFrame();
			set[i].region = images[i];
			set[i].frameWidth = images[i].getWidth();
			set[i].frameHeight = images[i].getHeight();
		}
		onPointsHit(set, ms);
	}

	public final void onPointsHit(SpriteFrame[] set, int ms)
	{
		int n = frames.length;
		SpriteFrame[][] grown = new SpriteFrame[n + 1][];
		System.arraycopy(frames, 0, grown, 0, n);
		grown[n] = set;
		int[] durations = new int[n + 1];
		System.arraycopy(frameDurations, 0, durations, 0, n);
		durations[n] = ms;
		frames = grown;
		frameDurations = durations;
		sync();
	}

	/**
	 * Restarts only on a change of index, or on the same index when playerOverride is set.
	 */
	public final void playAnimation(int index, boolean playerOverride, int loopMode)
	{
		if ((currentAnimation == index && playerOverride) || (currentAnimation != index))
		{
			frameIndex = 0;
			frameTime = 0;
			finished = false;
			this.loopMode = loopMode;
		}
		currentAnimation = index;
		sync();
	}

	public final void update()
	{
		if (finished || currentAnimation >= frames.length)
		{
			return;
		}
		SpriteFrame[] set = frames[currentAnimation];
		frameTime += STEP;
		if (frameTime < frameDurations[currentAnimation])
		{
			return;
		}
		frameTime = 0;
		frameIndex++;
		if (frameIndex < set.length)
		{
			sync();
			return;
		}
		if (loopMode < 0)
		{
			frameIndex = 0;
			sync();
			return;
		}
		if (loopMode > 0)
		{
			loopMode--;
		}
		if (loopMode > 0)
		{
			frameIndex = 0;
		}
		else
		{
			frameIndex = set.length - 1;
			finished = true;
		}
		sync();
		if (owner != null)
		{
			owner.onAnimationEnd(currentAnimation);
		}
	}

	public final int getWidth()
	{
		return frames[currentAnimation][frameIndex].frameWidth;
	}

	public final int getHeight()
	{
		return frames[currentAnimation][frameIndex].frameHeight;
	}

	/**
	 * Copies frameIndex and currentAnimation into the names other code reads them by.
	 */
	final void sync()
	{
		boundsGrid = frames;
		animationSpeed = frameIndex;
		currentFrame = frameIndex;
		animIndex = currentAnimation;
	}
}
