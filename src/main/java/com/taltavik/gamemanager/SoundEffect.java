/*
 * Wraps one libGDX Sound loaded from an internal file, with a class-wide count of live effects and
 * a playing flag that play, stop and a timer thread update. A loops value of -1 makes play loop
 * the sound; any other value plays it once. In that case a repeatDelay other than -1 starts a
 * timer that clears playing after that many milliseconds.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public final class SoundEffect
{
	public static int instanceCount;
	public boolean playing;
	/** Counts the timed plays, so only the latest one's timer clears playing. */
	private volatile int timedPlays;
	Sound sound;
	int loops;
	String path;
	public int repeatDelay;
	int volume;
	
	public SoundEffect(final String path, final int loopCount, final int delay)
	{
		this.playing = false;
		this.repeatDelay = -1;
		String soundName = path;
		// A leading slash is dropped, so "/sfx/hit.ogg" loads "sfx/hit.ogg".
		if(soundName.startsWith("/"))
		{
			soundName = soundName.substring(1);
		}
		this.volume = 100;
		this.path = soundName;
		this.loops = loopCount;
		this.repeatDelay = delay;
		Logger.log("Loading..." + soundName, (short)1);
		this.sound = Gdx.audio.newSound(Gdx.files.internal(soundName));
		this.volume = 100;
		++instanceCount;
	}
	
	public SoundEffect(final String path)
	{
		this(path, 1, -1);
	}
	
	public final boolean dispose()
	{
		this.sound.stop();
		this.sound.dispose();
		this.sound = null;
		--instanceCount;
		return true;
	}
	
	public final void play()
	{
		Logger.log("play: " + this.path);
		this.playing = true;
		if(this.loops == -1)
		{
			this.sound.loop();
		}
		else
		{
			this.sound.play();
			if(this.repeatDelay != -1)
			{
				// Example with repeatDelay 1000: plays at 0 ms and 300 ms take numbers 1 and 2.
				// The first timer wakes at 1000 ms, sees 2 and leaves playing set; the second
				// timer clears it at 1300 ms.
				final int play = ++this.timedPlays;
				new Thread()
					{
						public final void run()
						{
							PlatformService.sleepThread(repeatDelay);
							if(play == timedPlays)
								playing = false;
						}
					}.start();
			}
		}
	}
	
	public final void stop()
	{
		Logger.log("stop: " + this.path);
		this.playing = false;
		this.sound.stop();
	}
}
