package com.taltavik.core;

/**
 * RGBA colour with 0..255 channels; background is the clear colour used when no screen is shown.
 */
public final class Palette
{
	/**
	 * Opaque black, and one shared instance, so changing its fields changes it for every user.
	 */
	public static Palette background = new Palette(0, 0, 0, 255);

	public int red;

	public int green;

	public int blue;

	public int alpha;

	public Palette(int red, int green, int blue, int alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
