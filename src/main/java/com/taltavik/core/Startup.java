package com.taltavik.core;

/**
 * First step of the static reset in GameManager.create: clears the screen state that the reset
 * block there does not name.
 */
public final class Startup
{
	public static void init()
	{
		// A new ScreenFade starts with fading false, so no fade carries over.
		Screen.fade = new ScreenFade();
		Screen.ready = 0;
		Screen.randomPointsReady = false;
		Screen.randomPointCount = 0;
	}
}
