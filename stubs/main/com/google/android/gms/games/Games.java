package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Stand-in for Google Play Games' Games entry point (play-services-games is on no registry), under
 * the shortened names the code calls: c API, b SCOPE_GAMES, b(client) signOut, g Achievements.
 */
public final class Games {
	/** Games.API */
	public static final Api c = new Api("Games.API");
	/** Games.SCOPE_GAMES */
	public static final Scope b = new Scope("https://www.googleapis.com/auth/games");
	/** Games.Achievements */
	public static final Achievements g = new Achievements();

	/** signOut: the account is signed out; the caller then disconnects the client. */
	public static void b(GoogleApiClient client) {
		// Returns nothing here; the real signOut returns a PendingResult.
		if (!client.d())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		Log.i("PlayGames", "signed out");
	}
}
