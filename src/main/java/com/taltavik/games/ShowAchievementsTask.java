/*
 * Runs on its own thread: blocks in connect(), then starts the activity built from the client with
 * request code 100, whatever the result.
 */
package com.taltavik.games;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.taltavik.GameActivity;

final class ShowAchievementsTask implements Runnable {
	public void run() {
		try {
			GamesClient.connect();
			((Activity) GameActivity.activity)
					.startActivityForResult(Games.g
							.a(GamesClient.client), 100);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
