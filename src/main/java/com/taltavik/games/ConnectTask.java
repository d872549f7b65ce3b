/*
 * Posted to the UI thread by connect(); any throwable is printed.
 */
package com.taltavik.games;

final class ConnectTask implements Runnable {
	public void run() {
		try {
			GamesClient.client.b();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
