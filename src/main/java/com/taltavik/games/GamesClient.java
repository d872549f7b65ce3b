/*
 * Connects to the games service through a GoogleApiClient and offers blocking sign-in, sign-out,
 * achievement unlock and display. connect posts ConnectTask to the UI thread and polls
 * signInResult, which the callbacks and onActivityResult set: 1 connected, 2 failed, 3 cancelled,
 * -1 waiting. onConnectionFailed may start a resolution that returns through onActivityResult with
 * signInRequestCode. resolvingError and connectRequested keep that to one at a time. The static
 * client is built in initClient.
 */
package com.taltavik.games;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.taltavik.ActivityListener;
import com.taltavik.GameActivity;
import com.taltavik.games.dialogs.GameDialogs;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;

public final class GamesClient
		implements
			GoogleApiClient.ConnectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener,
			ActivityListener {

	private static GamesClient instance;
	static GoogleApiClient client;
	/**
	 * resolvingError is true while a resolution runs; connectRequested lets the current attempt
	 * start one.
	 */
	private boolean resolvingError = false;
	private static int signInRequestCode = 9001;
	private boolean connectRequested = false;

	private static int signInResult;

	private GamesClient() {}

	private static GamesClient getInstance() {
		if (instance == null)
			instance = new GamesClient();
		return instance;
	}

	/**
	 * Registers the singleton as connection callback and failure listener and adds it to
	 * GameActivity.activityListeners; any throwable is printed.
	 */
	public static void initClient() {
		Logger.log("GPGS init");
		try {
			Activity activity = (Activity) GameActivity.activity;

			client = new GoogleApiClient.Builder(activity)
					.a((GoogleApiClient.ConnectionCallbacks) getInstance())
					.a((GoogleApiClient.OnConnectionFailedListener) getInstance())
					.a(Games.c).a(Games.b).b();
			GameActivity.activityListeners.add(getInstance());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Blocks until the sign-in attempt reports a result.
	public static int connect() {
		// Returns 1 at once when already connected; otherwise polls each second until a callback
		// replaces -1, and returns that value.
		Logger.log("GPGS connect");
		if (!isConnected()) {
			getInstance().connectRequested = true;
			signInResult = -1;
			((Activity) GameActivity.activity).runOnUiThread(new ConnectTask());
			while (signInResult == -1) {
				PlatformService.sleepThread(1000);
			}
			return signInResult;
		}
		return 1;
	}

	public static void disconnect() {
		Logger.log("GPGS disconnect");
		if (isConnected()) {
			// Cleared so that a later failure ends a waiting connect() with 2 instead of starting
			// a resolution.
			getInstance().connectRequested = false;
			((Activity) GameActivity.activity)
					.runOnUiThread(new DisconnectTask());
		}
	}

	public static boolean isConnected() {
		try {
			// False when no client exists or the call throws.
			return client != null && client.d();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void unlockAchievement(String achievement) {
		Logger.log("GPGS unlockAchievement:" + achievement);
		try {
			Games.g.a(client, achievement);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void showAchievements() {
		Logger.log("GPGS showAchievement");
		try {
			if (!isConnected()) {
				// ShowAchievementsTask blocks in connect(), so it runs on a new thread.
				new Thread(new ShowAchievementsTask()).start();
			} else {
				((Activity) GameActivity.activity)
						.startActivityForResult(Games.g.a(client), 100);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		Logger.log("GPGS onActivityResult");
		try {
			// Checked before the request code, so it also applies to request code 100 used for
			// achievements.
			if (resultCode == 10001) {
				disconnect();
				// A waiting connect() ends as failed, and a later failure may start a resolution.
				resolvingError = false;
				signInResult = 2;
			} else if (requestCode == signInRequestCode) {
				connectRequested = false;
				resolvingError = false;
				if (resultCode == Activity.RESULT_OK) {
					// signInResult stays -1 here; a waiting connect() ends only when a later
					// callback sets it.
					client.b();
				} else if (resultCode == Activity.RESULT_CANCELED) {
					signInResult = 3;
				} else {

					// Set before the dialog so that the waiting connect() returns even if no
					// dialog can be shown.
					signInResult = 2;

					Activity activity = (Activity) GameActivity.activity;
					if (activity == null) {
						Log.e("BaseGameUtils",
								"*** No Activity. Can't show failure dialog!");
						return;
					}
					Dialog errorDialog;

					// Codes 10004, 10003 and 10002 get fixed messages; any other code uses
					// GooglePlayServicesUtil's dialog or a generic fallback.
					switch (resultCode) {
						case 10004 :
							errorDialog = GameDialogs
									.createMessageDialog(
											activity,
											"The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
							break;
						case 10003 :
							errorDialog = GameDialogs.createMessageDialog(
									activity, "License check failed.");
							break;
						case 10002 :
							errorDialog = GameDialogs
									.createMessageDialog(
											activity,
											"Failed to sign in. Please check your network connection and try again.");
							break;
						default :
							errorDialog = GooglePlayServicesUtil.b(
									GooglePlayServicesUtil
											.a(activity), activity, requestCode);

							if (errorDialog == null) {

								Log.e("BaseGamesUtils",
										"No standard error dialog available. Making fallback dialog.");
								errorDialog = GameDialogs
										.createMessageDialog(
												activity,
												"There was an issue with sign in.  Please try again later.");
							}
							break;
					}
					errorDialog.show();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		client.c();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logger.log("GPGS onConnectionFailed:" + connectionResult.c());
		// Only one resolution runs at a time, and only for a requested connect. Otherwise a
		// failure ends a waiting connect() with 2, unless a resolution is running.
		if (!resolvingError && connectRequested) {
			this.connectRequested = false;
			resolvingError = true;
			try {
				if (!GameDialogs.resolveConnectionError(
						(Activity) GameActivity.activity, client,
						connectionResult, signInRequestCode,
						"There was an issue with sign in.  Please try again later.")) {
					// No resolution started, so the attempt fails and a later failure may try
					// again.
					signInResult = 2;
					resolvingError = false;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (!resolvingError) {
			signInResult = 2;
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Logger.log("GPGS onConnected");
		signInResult = 1;
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Logger.log("GPGS onConnectionSuspended");
		try {
			// signInResult is left unchanged here.
			client.b();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
