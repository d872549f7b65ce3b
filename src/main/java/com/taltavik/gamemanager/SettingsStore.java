/*
 * Static wrapper over a libGDX Preferences store; prefs must be assigned before any call.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.Preferences;

public final class SettingsStore
{
	public static Preferences prefs;
	
	public static String getSetting(final String key)
	{
		return SettingsStore.prefs.getString(key, null);
	}
	
	/**
	 * Flushes after every write, so each value is persisted before the method returns.
	 */
	public static void putSetting(final String key, final String data)
	{
		SettingsStore.prefs.putString(key, data);
		SettingsStore.prefs.flush();
	}
}
