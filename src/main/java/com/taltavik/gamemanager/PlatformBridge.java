package com.taltavik.gamemanager;

import com.taltavik.services.EventHandler;

/**
 * Host-side operations the game core calls on the running platform.
 */
public interface PlatformBridge
{
	public abstract void setDimensions(int i, int j);
	
	public abstract boolean isAvailable();
	
	public abstract void setSetting(String name);
	
	public abstract String readSetting(String name);
	
	public abstract void clearSetting(String splitVal);
	
	public abstract boolean hasSetting(String name);
	
	public abstract int getSessionCount();
	
	public abstract boolean hasFlag(String flag);
	
	public abstract void setFlag(String flag);
	
	public abstract String getVersion();
	
	public abstract String getDeviceId();
	
	public abstract String getPackageName2();
	
	public abstract void requestReview();
	
	public abstract int showDialog(String title, String message, String[] buttons);
	
	/**
	 * Returns a prompt object for the host to show; what it holds is defined by Dialog2.
	 */
	public abstract Dialog2 createPrompt(String title, String message);
	
	public abstract void syncPreferences();
	
	/**
	 * PlatformService.askForReview calls this after the player picks the rate button.
	 */
	public abstract void startService();
	
	public abstract void show();
	
	public abstract void pause();
	
	public abstract void resume();
	
	public abstract void dispose();
	
	public abstract int getStatus();
	
	public abstract void setListener(EventHandler listener);
	
	public abstract void openURL(String url);
}
