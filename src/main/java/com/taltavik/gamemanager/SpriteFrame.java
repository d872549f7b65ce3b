/*
 * Loads sprite frames from a name.sprites text file and the matching name.png, cropping one image
 * region per entry, and builds flipped copies of such frames. Each entry gives the crop rectangle
 * as x, y, w and h, and the frame's offset and full size as fx, fy, fw and fh. A flipped copy gets
 * a mirrored horizontal offset.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.IOException;

public final class SpriteFrame
{
	public GameImage region;
	public int offsetX;
	public int offsetY;
	public int frameWidth;
	public int frameHeight;
	
	public static SpriteFrame[] loadSprites(final String name) throws IOException
	{
		final String data = ResourceLoader.loadText(name + ".sprites");
		int tempIndex = 0;
		int count = -1;
		// Counts each "<spr" found from index 1 on. For "<sprites><spr .../><spr .../></sprites>"
		// the two entries give 2, and the opening tag at index 0 is not counted.
		do
		{
			++count;
		}
		while((tempIndex = data.indexOf("<spr", tempIndex + 1)) != -1);
		final SpriteFrame[] sprites = new SpriteFrame[count];
		final GameImage image = new GameImage(name + ".png");
		int fromIndex = 0;
		for(int i = 0; i < count; ++i)
		{
			sprites[i] = new SpriteFrame();
			// Each value is read between the quotes of its attribute, searching on from where the
			// previous value ended. The attributes must therefore appear in the order x, y, w, h,
			// fx, fy, fw, fh, which also keeps the x search from landing on fx.
			int from = data.indexOf("<spr", fromIndex);
			int to = 0;
			final int x = Integer.parseInt(data.substring(from = data.indexOf("x=\"", from) + 3, to = data.indexOf("\"", from)));
			final int y = Integer.parseInt(data.substring(from = data.indexOf("y=\"", to) + 3, to = data.indexOf("\"", from)));
			final int w = Integer.parseInt(data.substring(from = data.indexOf("w=\"", to) + 3, to = data.indexOf("\"", from)));
			final int h = Integer.parseInt(data.substring(from = data.indexOf("h=\"", to) + 3, to = data.indexOf("\"", from)));
			sprites[i].offsetX = Integer.parseInt(data.substring(from = data.indexOf("fx=\"", to) + 4, to = data.indexOf("\"", from)));
			sprites[i].offsetY = Integer.parseInt(data.substring(from = data.indexOf("fy=\"", to) + 4, to = data.indexOf("\"", from)));
			sprites[i].frameWidth = Integer.parseInt(data.substring(from = data.indexOf("fw=\"", to) + 4, to = data.indexOf("\"", from)));
			sprites[i].frameHeight = Integer.parseInt(data.substring(from = data.indexOf("fh=\"", to) + 4, to = data.indexOf("\"", from)));
			sprites[i].region = GameImage.crop(image, x, y, w, h);
			// The next entry's search starts after this entry's last value.
			fromIndex = to;
		}
		return sprites;
	}
	
	public static SpriteFrame[] flipSprites(final SpriteFrame[] sprites)
	{
		final SpriteFrame[] outSprites = new SpriteFrame[sprites.length];
		for(int i = 0; i < sprites.length; ++i)
		{
			outSprites[i] = new SpriteFrame();
			// The copy takes only atlasKey, index and a new Sprite from the source region, so the
			// source sprites are left unflipped.
			outSprites[i].region = new GameImage();
			outSprites[i].region.atlasKey = sprites[i].region.atlasKey;
			outSprites[i].region.index = sprites[i].region.index;
			outSprites[i].region.sprite = new Sprite(sprites[i].region.sprite);
			outSprites[i].region.sprite.flip(!sprites[i].region.sprite.isFlipX(), !sprites[i].region.sprite.isFlipY());
			// Mirrors the horizontal offset inside the frame: frameWidth 100, offsetX 10 and
			// region width 30 give 100 - (10 + 30) = 60.
			outSprites[i].offsetX = sprites[i].frameWidth - (sprites[i].offsetX + sprites[i].region.getWidth());
			outSprites[i].offsetY = sprites[i].offsetY;
			outSprites[i].frameWidth = sprites[i].frameWidth;
			outSprites[i].frameHeight = sprites[i].frameHeight;
		}
		return outSprites;
	}
}
