package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.taltavik.core.FontLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/**
 * A loaded image or a part of one, and the 2-D drawing calls. Regions are flipped vertically when
 * made, so they stand upright under the y-down cameras; (x, y) is the top-left corner.
 */
public final class GameImage
{
	public static Color clearColor;

	public static FontLoader font;

	public static GameManager gameManager;

	/**
	 * White image that fills are stretched from.
	 */
	public static GameImage pixel;

	/**
	 * Shared sprite for the rotated, scaled and tinted draws.
	 */
	public static Sprite drawSprite;

	public Texture texture;

	public TextureRegion region;

	public Sprite sprite;

	public String atlasKey;

	public int index;

	public GameImage()
	{
	}

	/**
	 * Loads a PNG; a leading "/" is dropped and a path without extension gets ".png". Off the
	 * render thread the texture is made there and this waits for it.
	 */
	public GameImage(String path)
	{
		if (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		// No dot after the last slash means no extension: "a/b" becomes "a/b.png", and so does
		// "a.b/c".
		if (path.lastIndexOf('.') <= path.lastIndexOf('/'))
		{
			path = path + ".png";
		}
		Logger.log("Loading..." + path, (short)1);
		// The key is the path after the slash is dropped and the extension is added.
		this.atlasKey = path;
		this.texture = loadTexture(path);
		setRegion(new TextureRegion(texture));
	}

	static Texture loadTexture(final String path)
	{
		return onRenderThread(() -> new Texture(Gdx.files.internal(path)));
	}

	/**
	 * Runs make on the render thread, which alone may create GL objects, and waits for its result;
	 * on the render thread it runs at once.
	 */
	public static <T> T onRenderThread(final Supplier<T> make)
	{
		if (Thread.currentThread().getId() == GameManager.mainThreadId)
		{
			return make.get();
		}
		// These holders exist because the runnable can only write through final references.
		final List<T> result = new ArrayList<T>();
		final RuntimeException[] failure = new RuntimeException[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable()
			{
				public final void run()
				{
					try
					{
						result.add(make.get());
					}
					catch (RuntimeException e)
					{
						failure[0] = e;
					}
					// This also runs after a runtime failure, so the waiter wakes and rethrows it.
					done.countDown();
				}
			});
		try
		{
			done.await();
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		if (failure[0] != null)
		{
			throw failure[0];
		}
		// The latch orders the render thread's write before this read, so the result is visible
		// here.
		return result.get(0);
	}

	final void setRegion(TextureRegion r)
	{
		// Every region is flipped exactly once, here, which swaps its v pair; left and top undo
		// this by taking the smaller value.
		r.flip(false, true);
		this.region = r;
		this.sprite = new Sprite(r);
	}

	final TextureRegion area()
	{
		// A Sprite is itself a TextureRegion, so it serves when no region is set.
		return region != null ? region : sprite;
	}

	public final int getWidth()
	{
		return area().getRegionWidth();
	}

	public final int getHeight()
	{
		return area().getRegionHeight();
	}

	public final int width()
	{
		return getWidth();
	}

	public final int height()
	{
		return getHeight();
	}

	/**
	 * A part of the image's texture; x, y are pixels from the image's top-left corner.
	 */
	public static GameImage crop(GameImage image, int x, int y, int w, int h)
	{
		TextureRegion r = image.area();
		GameImage part = new GameImage();
		part.texture = image.texture;
		part.atlasKey = image.atlasKey;
		// Offsets count from the source region's corner, so a crop of a crop stays inside its
		// parent: left 32 plus x 8 gives texel 40.
		part.setRegion(new TextureRegion(r.getTexture(), left(r) + x, top(r) + y, w, h));
		return part;
	}

	/**
	 * Cuts the image into cols x rows equal cells, row by row.
	 */
	public static GameImage[] split(GameImage image, int cols, int rows)
	{
		// Integer division drops leftover pixels at the right and bottom: a 100-wide image in 3
		// columns gives 33-pixel cells. cols and rows must be non-zero.
		int w = image.getWidth() / cols;
		int h = image.getHeight() / rows;
		GameImage[] cells = new GameImage[cols * rows];
		for (int row = 0; row < rows; row++)
		{
			for (int col = 0; col < cols; col++)
			{
				GameImage cell = crop(image, col * w, row * h, w, h);
				// Row-major index: with 4 columns, row 1 column 2 is cell 6.
				cell.index = row * cols + col;
				cells[cell.index] = cell;
			}
		}
		return cells;
	}

	public static GameImage[] getFrame(GameImage image, int cols, int rows)
	{
		return split(image, cols, rows);
	}

	static int left(TextureRegion r)
	{
		// The smaller of u and u2 is used because flipping swaps them. For example, u 0.25 on a
		// 256-wide texture is pixel 64.
		return Math.round(Math.min(r.getU(), r.getU2()) * r.getTexture().getWidth());
	}

	static int top(TextureRegion r)
	{
		return Math.round(Math.min(r.getV(), r.getV2()) * r.getTexture().getHeight());
	}

	public static void clear()
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	public static void draw(PolygonSpriteBatch batch, GameImage image, float x, float y)
	{
		TextureRegion r = image.area();
		batch.draw(r, x, y, r.getRegionWidth(), r.getRegionHeight());
	}

	/**
	 * Draws the frame's image at its offset inside the frame.
	 */
	public static void draw(PolygonSpriteBatch batch, SpriteFrame frame, float x, float y)
	{
		draw(batch, frame.region, x + frame.offsetX, y + frame.offsetY);
	}

	/**
	 * Rotation in degrees and scale are about the origin, given from the top-left corner.
	 */
	public static void draw(PolygonSpriteBatch batch, GameImage image, float x, float y, float originX, float originY, float rotation, float scaleX, float scaleY)
	{
		// The position is truncated toward zero, and a white, opaque tint of 255 draws the image
		// unchanged.
		draw(batch, image, (int)x, (int)y, 255, 255, 255, 255, originX, originY, rotation, scaleX, scaleY);
	}

	/**
	 * As above, tinted by the 0..255 colour r, g, b, a.
	 */
	public static void draw(PolygonSpriteBatch batch, GameImage image, int x, int y, int r, int g, int b, int a, float originX, float originY, float rotation, float scaleX, float scaleY)
	{
		// Every setting is written on each call, so nothing from the previous draw leaks into this
		// one.
		Sprite s = drawSprite;
		s.setRegion(image.area());
		s.setBounds(x, y, image.getWidth(), image.getHeight());
		s.setOrigin(originX, originY);
		s.setRotation(rotation);
		s.setScale(scaleX, scaleY);
		s.setColor((r & 0xFF) / 255f, (g & 0xFF) / 255f, (b & 0xFF) / 255f, (a & 0xFF) / 255f);
		s.draw(batch);
	}

	public static void draw(PolygonSpriteBatch batch, int x, int y, int w, int h, int r, int g, int b, int a)
	{
		fillRect(batch, x, y, w, h, r, g, b, a);
	}

	public static void drawImage(PolygonSpriteBatch batch, GameImage image, float x, float y)
	{
		draw(batch, image, x, y);
	}

	public static void drawImage(PolygonSpriteBatch batch, SpriteFrame frame, float x, float y)
	{
		draw(batch, frame, x, y);
	}

	/**
	 * Fills a rectangle with the colour r, g, b, a; each channel is taken & 0xFF, so -1 is 255.
	 */
	public static void fillRect(PolygonSpriteBatch batch, float x, float y, float w, float h, int r, int g, int b, int a)
	{
		// The colour is copied because setColor below changes the object that getColor returns.
		Color old = batch.getColor().cpy();
		batch.setColor((r & 0xFF) / 255f, (g & 0xFF) / 255f, (b & 0xFF) / 255f, (a & 0xFF) / 255f);
		batch.draw(pixel.area(), x, y, w, h);
		batch.setColor(old);
	}

	/**
	 * Fills with colour 0xRRGGBB and a 0..255 alpha.
	 */
	public static void fillRectWithColor(PolygonSpriteBatch batch, float x, float y, float w, float h, int colour, int alpha)
	{
		// The shifts keep the higher bits, and fillRect keeps only the low 8, so 0x336699 gives r
		// 0x33, g 0x66, b 0x99.
		fillRect(batch, x, y, w, h, colour >> 16, colour >> 8, colour, alpha);
	}

	/**
	 * Draws text in GameImage.font with its top-left corner at (x, y).
	 */
	public static void drawText(PolygonSpriteBatch batch, String text, int x, int y, int anchor, int colour)
	{
		font.draw(text, batch, x, y, anchor, colour);
	}
}
