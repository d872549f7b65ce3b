package com.taltavik.core;

/**
 * Set while a screen fade runs; ScreenFadeThread clears it.
 */
public final class ScreenFade
{
	/**
	 * Set while a fade runs; ScreenFadeThread clears it 500 ms after starting.
	 */
	public boolean fading;
}
