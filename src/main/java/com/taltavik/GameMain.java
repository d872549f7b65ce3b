package com.taltavik;

/**
 * App-wide state outside the activity.
 */
public final class GameMain {
	/**
	 * Set when the app exits, so ad download threads stop waiting; read from those threads.
	 */
	public static volatile boolean appExited;
}
