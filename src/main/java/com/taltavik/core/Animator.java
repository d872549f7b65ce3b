package com.taltavik.core;

import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpriteFrame;

/**
 * Frame-based animation: each added frame set is one animation, shown for a fixed time per frame.
 * At the end of a set, loopMode -1 starts it again; otherwise loopMode counts the plays down, the
 * last frame is held once it reaches 0, and the owner is told through onAnimationEnd. The frame
 * shown is boundsGrid[currentAnimation][animationSpeed].
 */
public final class Animator extends AnimationHandler
{
	/**
	 * Length of one update in ms, the logic tick of GameManager.
	 */
	public static final int STEP = 16;

	/**
	 * Milliseconds per frame of each set, the same length and order as boundsGrid.
	 */
	int[] frameDurations = new int[0];

	boolean finished;

	public Animator(GameObject owner)
	{
		this.owner = owner;
		this.boundsGrid = new SpriteFrame[0][];
		// Loops forever until playAnimation sets a count.
		this.loopMode = -1;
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
		// The new set gets index n, the next free animation index.
		int n = boundsGrid.length;
		SpriteFrame[][] grown = new SpriteFrame[n + 1][];
		System.arraycopy(boundsGrid, 0, grown, 0, n);
		grown[n] = set;
		int[] durations = new int[n + 1];
		System.arraycopy(frameDurations, 0, durations, 0, n);
		durations[n] = ms;
		boundsGrid = grown;
		frameDurations = durations;
	}

	/**
	 * Restarts only on a change of index, or on the same index when playerOverride is set.
	 */
	public final void playAnimation(int index, boolean playerOverride, int loopMode)
	{
		// Replaying the current index without override keeps its frame and remaining plays.
		if ((currentAnimation == index && playerOverride) || (currentAnimation != index))
		{
			animationSpeed = 0;
			frameTime = 0;
			finished = false;
			this.loopMode = loopMode;
		}
		currentAnimation = index;
	}

	public final void update()
	{
		// An index that has no set yet does nothing.
		if (finished || currentAnimation >= boundsGrid.length)
		{
			return;
		}
		SpriteFrame[] set = boundsGrid[currentAnimation];
		// With 100 ms per frame a frame lasts 7 updates (112 ms), since 6 give only 96.
		frameTime += STEP;
		if (frameTime < frameDurations[currentAnimation])
		{
			return;
		}
		// The overshoot is dropped, so frames last a whole number of updates.
		frameTime = 0;
		animationSpeed++;
		if (animationSpeed < set.length)
		{
			return;
		}
		// Looping forever never reports an end.
		if (loopMode < 0)
		{
			animationSpeed = 0;
			return;
		}
		// loopMode 2 plays twice: the first end restarts, the second holds. 0 and 1 both play
		// once.
		if (loopMode > 0)
		{
			loopMode--;
		}
		if (loopMode > 0)
		{
			animationSpeed = 0;
		}
		else
		{
			animationSpeed = set.length - 1;
			finished = true;
		}
		// The owner is told at the end of every play, not only the last.
		if (owner != null)
		{
			owner.onAnimationEnd(currentAnimation);
		}
	}

	public final int getWidth()
	{
		return boundsGrid[currentAnimation][animationSpeed].frameWidth;
	}

	public final int getHeight()
	{
		return boundsGrid[currentAnimation][animationSpeed].frameHeight;
	}
}
