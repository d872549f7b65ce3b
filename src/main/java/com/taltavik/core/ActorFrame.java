package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameImage;

/**
 * One background layer: an image drawn at (x, offsetY + y), repeated sideways to fill the screen
 * width while it scrolls. setPosition gets the scroll step of the frame and moves the layer the
 * other way.
 */
public final class ActorFrame
{
	GameImage image;

	float offsetY;

	float x;

	float y;

	public ActorFrame(String path)
	{
		this(path, 0);
	}

	/**
	 * offsetY moves the layer down from the top of the screen.
	 */
	public ActorFrame(String path, float offsetY)
	{
		image = new GameImage(path);
		this.offsetY = offsetY;
	}

	public final void setPosition(float dx, float dy)
	{
		this.x -= dx;
		this.y -= dy;
	}

	public final void draw(PolygonSpriteBatch batch, float scale)
	{
		float w = image.getWidth() * scale;
		// A zero width would never advance the loop below.
		if (w <= 0)
		{
			return;
		}
		// Java's % keeps the sign of x, so a positive remainder moves one width left. With w 100:
		// x 250 starts at -50, x -250 also at -50.
		float start = x % w;
		if (start > 0)
		{
			start -= w;
		}
		// Copies start at or left of 0 and run to the right edge, so the width is always covered.
		for (float drawX = start; drawX < Screen.width; drawX += w)
		{
			GameImage.draw(batch, image, drawX, offsetY + y, 0, 0, 0, scale, scale);
		}
	}

	public final void render(PolygonSpriteBatch batch, float scale)
	{
		draw(batch, scale);
	}
}
