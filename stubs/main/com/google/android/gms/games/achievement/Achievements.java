package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Stand-in for Google Play Games' Achievements API (see com.google.android.gms.games.Games), under
 * the shortened names the code calls: a(client, id) unlock, a(client) getAchievementsIntent. The
 * unlocked ids are kept here for as long as the process lives (the stand-in's account), and the
 * achievements screen's intent lists them in its extra EXTRA_UNLOCKED. Like the real API, both
 * need a connected client.
 */
public final class Achievements {
	public static final String ACTION_VIEW = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	public static final String EXTRA_UNLOCKED = "unlocked";
	private final ArrayList<String> unlocked = new ArrayList<String>();

	/** unlock */
	public void a(GoogleApiClient client, String id) {
		if (client == null || !client.d())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		synchronized (unlocked) {
			if (!unlocked.contains(id))
				unlocked.add(id);
		}
		Log.i("PlayGames", "achievement unlocked: " + id);
	}

	/** getAchievementsIntent */
	public Intent a(GoogleApiClient client) {
		if (client == null || !client.d())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		synchronized (unlocked) {
			return new Intent(ACTION_VIEW).putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(unlocked));
		}
	}
}
