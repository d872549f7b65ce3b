/*
 * Run on the UI thread by disconnect(); each call has its own try, so the second still runs.
 */
package com.taltavik.games;

import com.google.android.gms.games.Games;

final class DisconnectTask implements Runnable {

	public void run() {
		try {
			Games.b(GamesClient.client);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			GamesClient.client.c();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
