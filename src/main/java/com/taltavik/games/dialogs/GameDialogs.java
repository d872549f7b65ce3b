/*
 * Shows sign-in failure UI for GamesClient. resolveConnectionError returns true only when result's
 * check passes and the call that follows throws no SendIntentException. Otherwise it returns false
 * after showing GooglePlayServicesUtil's dialog, or an OK-only AlertDialog with errorMessage when
 * that is null, or after one call on the client.
 */
package com.taltavik.games.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.taltavik.gamemanager.Logger;

public final class GameDialogs {

	public static boolean resolveConnectionError(Activity activity,
			GoogleApiClient client, ConnectionResult result, int signInRequestCode, String errorMessage) {
		boolean resolvingError = false;
		if (result.a()) {
			try {
				Logger.log("starting resolution");
				result.a(activity,
						signInRequestCode);

				resolvingError = true;
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				client.b();
			}
		} else {
			Dialog errorDialog = GooglePlayServicesUtil.a(
					result.c(),
					activity,
					signInRequestCode);
			if (errorDialog != null) {
				errorDialog.show();
			} else {
				new AlertDialog.Builder(activity)
						.setMessage(errorMessage)
						.setNeutralButton(android.R.string.ok,
								null)
						.create().show();
			}
		}
		return resolvingError;
	}
	
	
	/**
	 * Builds the dialog but does not show it; the caller must call show().
	 */
	public static Dialog createMessageDialog(Activity activity, String errorMesssage){
		return new AlertDialog.Builder(activity)
		.setMessage(errorMesssage)
		.setNeutralButton(android.R.string.ok,
				null)
		.create();
	}
	
	
}
