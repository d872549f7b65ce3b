/*
 * Holds a slot index and world id, together with a position and an unlock flag, for a BaseScreen.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Point3;

final class LevelItem
{
	final BaseScreen screen;

	public int slot;
	public Point3 position;
	public boolean unlocked;
	public int worldId;
	
	public LevelItem(BaseScreen s, int i, int l, Point3 p, boolean u)
	{
		this.screen=s;
		this.slot=i;
		this.position=p;
		this.unlocked=u;
		this.worldId=l;
	}
}
