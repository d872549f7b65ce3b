/*
 * A tile lookup result: the tile id, its screen-space top-left corner, and collision flags.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Point3;

public final class TileHit
{
	public Point3 tilePosition;
	public int tileId;
	public CollisionFlags tileFlags;

	public TileHit()
	{
		super();
        tilePosition = new Point3();
        tileFlags = new CollisionFlags();
	}
}
