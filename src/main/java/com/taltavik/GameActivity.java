package com.taltavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.taltavik.admanager.AdListener;
import com.taltavik.admanager.AdManager;
import com.taltavik.admanager.StandInAdProvider;
import com.taltavik.billing.BillingHelper;
import com.taltavik.billing.BillingManager;
import com.taltavik.billing.BillingSetupListener;
import com.taltavik.billing.Purchase;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformBridge;
import com.taltavik.games.GamesClient;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import net.talmetec.pushes.AndroidUtil;
import net.talmetec.pushes.UMPushMain;

/**
 * The launcher: hosts the libGDX game and is its PlatformBridge. It sets up Play Games, billing,
 * the ad manager and UMPushMain, and passes its results, pause and destroy on to the registered
 * ActivityListeners.
 */
public class GameActivity extends AndroidApplication implements PlatformBridge {
	/**
	 * Static so code without a context can reach the activity; onCreate replaces it on each
	 * launch.
	 */
	public static Activity activity;
	/**
	 * Listeners are called in the order they were added.
	 */
	public static Vector<ActivityListener> activityListeners = new Vector<ActivityListener>();

	/** Flags, settings and the session count, kept across runs. */
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Static fields survive from an earlier activity in the same process, so this is reset on
		// each launch.
		GameMain.appExited = false;
		// A new activity in a process that ran an earlier one starts with no listeners.
		activityListeners.clear();
		prefs = getSharedPreferences("GameActivity", MODE_PRIVATE);
		// commit writes at once, so the count is stored before the game reads it; the first launch
		// stores 1.
		prefs.edit().putInt("sessionCount", getSessionCount() + 1).commit();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new GameManager(this), config);

		GamesClient.initClient();

		BillingManager.activity = this;
		// Reset because a true value left from an earlier activity in the same process would
		// otherwise stay.
		BillingManager.isSetUp = false;
		BillingManager.helper = new BillingHelper(this);
		BillingManager.helper.startSetup(new BillingSetupListener());
		// Registered so the store screen's result reaches billing through onActivityResult.
		activityListeners.add(BillingManager.getInstance());

		// No ad network is registered once ads are removed, so every spot stays empty.
		AdManager.init();
		if (!hasFlag("IAP_REMOVE_ADS"))
			AdManager.adClasses.put(StandInAdProvider.NAME, StandInAdProvider.class);

		UMPushMain.init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ActivityListener listener : activityListeners)
			listener.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (ActivityListener listener : activityListeners)
			listener.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the listeners are disposed, so ad download threads can stop waiting.
		GameMain.appExited = true;
		for (ActivityListener listener : activityListeners)
			listener.dispose();
	}

	/** Called by the menu; this host has no native menu overlay to place. */
	public void setTouchOffset(int x, int y) {
	}

	/** True while a network is connected. */
	public boolean isAvailable() {
		return AndroidUtil.networkStatusOK(this);
	}

	public void setSetting(String name) {
		// Only the presence of the key matters to hasSetting; the stored value is always "true".
		prefs.edit().putString(name, "true").commit();
	}

	public String readSetting(String name) {
		// null when the setting was never set.
		return prefs.getString(name, null);
	}

	public void clearSetting(String name) {
		prefs.edit().remove(name).commit();
	}

	public boolean hasSetting(String name) {
		return prefs.contains(name);
	}

	/** Launches of the game so far, this one included. */
	public int getSessionCount() {
		return prefs.getInt("sessionCount", 0);
	}

	public boolean hasFlag(String flag) {
		// false when the flag was never set.
		return prefs.getBoolean(flag, false);
	}

	/**
	 * Keeps the flag across runs. IAP_REMOVE_ADS (the remove-ads purchase) also drops the ad
	 * networks and any cached ad at once.
	 */
	public void setFlag(String flag) {
		// commit writes before returning, so a purchased flag is stored even if the app is killed
		// right after.
		prefs.edit().putBoolean(flag, true).commit();
		if (flag.equals("IAP_REMOVE_ADS")) {
			AdManager.adClasses.clear();
			AdManager.cache.clear();
		}
	}

	/** The device, for error reports. */
	public String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** The game's name as the store shows it: the app label. */
	public String getStoreName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	/** The app's version name, for error reports. */
	public String getPackageName2() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty version instead of an exception.
			return "";
		}
	}

	public void requestReview() {
		openStorePage();
	}

	/**
	 * Shows a dialog with one button per entry (at most three: positive, negative, neutral) and
	 * returns the index of the pressed one. The dialog is built on the UI thread while the calling
	 * thread (the GL thread or a worker) waits for the answer, so it must not be called on the UI
	 * thread.
	 */
	public int showDialog(final String title, final String message, final String[] buttons) {
		// Stays -1 if the wait is interrupted before any button is pressed.
		final int[] pressed = {-1};
		final CountDownLatch answered = new CountDownLatch(1);
		runOnUiThread(new Runnable() {
			public void run() {
				// Not cancelable, so only a button closes the dialog. With an empty buttons array
				// the caller waits until interrupted.
				AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this).setTitle(title).setMessage(message).setCancelable(false);
				for (int i = 0; i < buttons.length; i++) {
					final int index = i;
					DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pressed[0] = index;
							answered.countDown();
						}
					};
					// Entries past the third each set the neutral button again, so the last of
					// them is the one shown.
					if (i == 0)
						builder.setPositiveButton(buttons[i], onClick);
					else if (i == 1)
						builder.setNegativeButton(buttons[i], onClick);
					else
						builder.setNeutralButton(buttons[i], onClick);
				}
				builder.show();
			}
		});
		try {
			// The latch makes the UI thread's write to pressed[0] visible here once await returns.
			answered.await();
		} catch (InterruptedException e) {
			Logger.log("GameActivity->showDialog", e);
		}
		return pressed[0];
	}

	/** The purchase of productId; blocks until the store answers and returns null unless paid. */
	public Purchase createPrompt(String productId, String payload) {
		return BillingManager.purchaseProduct(productId, payload);
	}

	/** The menu's feedback button: players give their feedback on the store page. */
	public void syncPreferences() {
		openStorePage();
	}

	/** Opens the game's store page, in the browser where no store app is there. */
	public void openStorePage() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			openURL("https://play.google.com/store/apps/details?id=" + getPackageName());
		}
	}

	/** Nothing calls it. */
	public void show() {
	}

	/** Called once the game has made its first screen; nothing to do here. */
	public void pause() {
	}

	/** Called by GameManager.exit() just before the app exits. */
	public void resume() {
		GameMain.appExited = true;
	}

	/** Nothing calls it. */
	public void dispose() {
	}

	/** Nothing calls it. */
	public int getStatus() {
		return 0;
	}

	/** The game's handler for ad events (shown, returned from an ad). */
	public void setListener(AdListener listener) {
		AdManager.listener = listener;
	}

	public void openURL(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void signOut() {
		GamesClient.disconnect();
	}

	public void showAchievements() {
		GamesClient.showAchievements();
	}

	public void unlockAchievement(String id) {
		GamesClient.unlockAchievement(id);
	}

	/** Called when the menu closes (the partner of setTouchOffset); nothing to release here. */
	public void releaseMenuAssets() {
	}
}
