package com.taltavik.core;

/**
 * Screen-space box of a GameObject, centred on its screenPosition. A width or height of 0 takes
 * the owner's current animation size.
 */
public final class Collider
{
	public float minX;

	public float minY;

	public float maxX;

	public float maxY;

	public Collider()
	{
	}

	public Collider(GameObject owner, int width, int height)
	{
		update(owner, width, height);
	}

	public final int getWidth()
	{
		return (int)(maxX - minX);
	}

	public final int getHeight()
	{
		return (int)(maxY - minY);
	}

	/**
	 * Rebuilds the box around the owner's screen position.
	 */
	public final void update(GameObject owner, int width, int height)
	{
		// A size of 0 with no animation gives a zero-size box at the position.
		float w = width;
		float h = height;
		if (width == 0 && owner.animation != null)
		{
			w = owner.animation.getWidth();
		}
		if (height == 0 && owner.animation != null)
		{
			h = owner.animation.getHeight();
		}
		// Example: x 100 and width 40 give 80..120.
		minX = owner.screenPosition.x - w / 2;
		maxX = owner.screenPosition.x + w / 2;
		minY = owner.screenPosition.y - h / 2;
		maxY = owner.screenPosition.y + h / 2;
	}

	public final void updatePosition(GameObject owner, int width, int height)
	{
		update(owner, width, height);
	}

	public final void move(GameObject owner, int width, int height)
	{
		update(owner, width, height);
	}

	/**
	 * Refits the box to the owner's animation data (LeopBoss, outside attack poses): data and
	 * layer name the animation's box, which this engine takes from the animation's bounds.
	 */
	public final void checkCollision(GameObject owner, int data, int layer)
	{
		// data and layer are not used; the box always comes from the animation size.
		update(owner, 0, 0);
	}
}
