package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;

/**
 * Game log; logLevel is a bit mask of the levels that are printed (1 info, 2 warning). Lines go
 * to the application log (tag "Game") once libGDX runs, else to System.out.
 */
public final class Logger
{
	/**
	 * All bits are set, so every level prints by default. A value of 0 silences log and warn, but
	 * not log with a Throwable.
	 */
	public static int logLevel = 255;

	public static int levelFlags;

	public static void log(String message)
	{
		log(message, (short)1);
	}

	public static void log(String message, short level)
	{
		if ((logLevel & level) != 0)
		{
			print(message);
		}
	}

	public static void log(String message, Throwable t)
	{
		print(message + ": " + t);
	}

	static void print(String line)
	{
		// Gdx.app is null until libGDX has started.
		if (Gdx.app != null)
		{
			Gdx.app.log("Game", line);
		}
		else
		{
			System.out.println(line);
		}
	}

	public static void warn(String message)
	{
		log(message, (short)2);
	}
}
