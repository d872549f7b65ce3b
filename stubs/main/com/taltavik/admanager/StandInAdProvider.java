package com.taltavik.admanager;

import com.taltavik.gamemanager.Logger;

/**
 * Stand-in for the ad network providers (AdProvider subclasses) that the ad server's config names
 * by `name`: none is in the tree and no network SDK can be had. Registered as NAME; it loads
 * nothing, so every spot it is asked for has no fill and the game goes on without the ad.
 */
public final class StandInAdProvider extends AdProvider {
	public static final String NAME = "StandIn";

	@Override
	public boolean load(String spot) {
		Logger.log("AdProvider " + NAME + ": no fill for spot " + spot);
		return false;
	}

	@Override
	public void show() {
	}

	@Override
	public boolean isShown() {
		return false;
	}

	@Override
	public void cancel() {
	}
}
