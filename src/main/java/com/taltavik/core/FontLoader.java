package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;

import java.io.IOException;

/**
 * Bitmap font read from path + ".fnt" (BMFont text format with its page PNG beside it), flipped
 * for the y-down cameras; text is placed by its top-left corner.
 */
public final class FontLoader
{
	BitmapFont font;

	public int height;

	public int lineHeight;

	public float scale;

	final GlyphLayout layout = new GlyphLayout();

	/**
	 * A leading "/" is dropped. Off the render thread the font's textures are made there and this
	 * waits for them.
	 */
	public FontLoader(String path) throws IOException
	{
		// Internal asset paths are relative, so a leading slash is removed.
		if (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		final String file = path + ".fnt";
		Logger.log("Loading..." + file, (short)1);
		try
		{
			// Creating the font makes textures, which need the GL context of the render thread.
			font = GameImage.onRenderThread(() -> new BitmapFont(Gdx.files.internal(file), true));
		}
		catch (GdxRuntimeException e)
		{
			// libGDX reports a missing or bad file as GdxRuntimeException; callers get the checked
			// IOException.
			throw new IOException("Cannot load font " + file, e);
		}
		// Read once here; a later scale change does not update height or lineHeight.
		height = (int)font.getLineHeight();
		lineHeight = height;
		scale = font.getScaleX();
	}

	public final int stringWidth(String text)
	{
		// Reuses one layout, so no object is made per call; the width is cut to whole pixels.
		layout.setText(font, text);
		return (int)layout.width;
	}

	public final int getStringWidth(String text)
	{
		return stringWidth(text);
	}

	public final int getWidth(String text)
	{
		return stringWidth(text);
	}

	public final void draw(String text, PolygonSpriteBatch batch, int x, int y)
	{
		font.draw(batch, text, x, y);
	}

	/**
	 * The last two values are the pair the callers pass with the text (255, 255 or 0, 0); the
	 * text is drawn the same for either.
	 */
	public final void draw(String text, PolygonSpriteBatch batch, int x, int y, int a, int b)
	{
		draw(text, batch, x, y);
	}

	/**
	 * The last value (a colour byte at its one caller) is drawn the same as the pair above.
	 */
	public final void draw(String text, PolygonSpriteBatch batch, int x, int y, int a)
	{
		draw(text, batch, x, y);
	}

	public final void drawString(String text, PolygonSpriteBatch batch, int x, int y)
	{
		draw(text, batch, x, y);
	}

	public final void drawText(String text, PolygonSpriteBatch batch, float x, float y)
	{
		font.draw(batch, text, x, y);
	}
}
