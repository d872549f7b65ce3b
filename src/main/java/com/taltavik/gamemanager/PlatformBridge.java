package com.taltavik.gamemanager;

import com.taltavik.admanager.AdListener;
import com.taltavik.billing.Purchase;

/**
 * Host-side operations the game core calls on the running platform.
 */
public interface PlatformBridge
{
	public abstract void setTouchOffset(int x, int y);
	
	public abstract boolean isAvailable();
	
	public abstract void setSetting(String name);
	
	public abstract String readSetting(String name);
	
	public abstract void clearSetting(String splitVal);
	
	public abstract boolean hasSetting(String name);
	
	public abstract int getSessionCount();
	
	public abstract boolean hasFlag(String flag);
	
	public abstract void setFlag(String flag);
	
	public abstract String getDeviceModel();
	
	public abstract String getStoreName();
	
	public abstract String getPackageName2();
	
	public abstract void requestReview();
	
	public abstract int showDialog(String title, String message, String[] buttons);
	
	/**
	 * Runs the purchase of a product and returns what the store reports, or null.
	 */
	public abstract Purchase createPrompt(String title, String message);
	
	public abstract void syncPreferences();
	
	/**
	 * PlatformService.askForReview calls this after the player picks the rate button.
	 */
	public abstract void openStorePage();
	
	public abstract void show();
	
	public abstract void pause();
	
	public abstract void resume();
	
	public abstract void dispose();
	
	public abstract int getStatus();
	
	public abstract void setListener(AdListener listener);
	
	public abstract void openURL(String url);

	/**
	 * Signs the player out of the games service at once.
	 */
	public abstract void signOut();

	public abstract void showAchievements();

	public abstract void unlockAchievement(String id);

	/**
	 * The menu calls this as it closes, so the host can free what it holds for the menu.
	 */
	public abstract void releaseMenuAssets();
}
