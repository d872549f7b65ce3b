/*
 * Holds an index and a position along with its BaseScreen reference.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Point3;

final class WorldIndicator
{
	final BaseScreen screen;

	public int index;
	public Point3 position;
	
	
	public WorldIndicator(BaseScreen s, int i, Point3 p)
	{
		this.screen=s;
		this.index=i;
		this.position=p;
		
		
	}
}
