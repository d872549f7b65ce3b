/*
 * Per-button data for a BaseScreen: position, world id, image, unlock flags and a scale that
 * starts at 1.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;

final class LevelButton
{
	final BaseScreen screen;
	
	public Point3 position;
	public int worldId;
	public GameImage image;
	public boolean unlocked, comingSoon;
	
	public float scaleX, scaleY;
	
	public LevelButton(BaseScreen s, Point3 p, int t, GameImage i, boolean u)
	{
		this.screen=s;
		
		position=p;
		worldId=t;
		image=i;
		unlocked=u;
		
		Logger.log("type: "+t+", unlock: "+u, (short) 1);
		
		// A worldId above the screen's unlockedLevel shows comingSoonImage regardless of u.
		if(t>screen.unlockedLevel)
		{
			image=screen.comingSoonImage;
			comingSoon=true;
		}
		
		scaleX=1;
		scaleY=1;
	}
}
