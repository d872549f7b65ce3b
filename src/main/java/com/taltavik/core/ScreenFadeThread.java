package com.taltavik.core;

import com.taltavik.gamemanager.PlatformService;

/**
 * Ends a fade after its time has passed.
 */
public final class ScreenFadeThread extends Thread
{
	final ScreenFade fade;

	public ScreenFadeThread(ScreenFade fade)
	{
		this.fade = fade;
	}

	public final void run()
	{
		// The fade lasts 500 ms, and only then is fading cleared.
		PlatformService.sleepThread(500);
		fade.fading = false;
	}
}
