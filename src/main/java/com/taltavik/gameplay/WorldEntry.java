/*
 * Holds a world's index and its ErrorList of levels for a BaseScreen.
 */
package com.taltavik.gameplay;

import com.taltavik.gamemanager.ErrorList;

final class WorldEntry
{
	final BaseScreen screen;

	public int index;
	public ErrorList levels;
	
	public WorldEntry(BaseScreen s, int i, ErrorList e)
	{
		this.screen=s;
		this.index=i;
		this.levels=e;		
	}
}
