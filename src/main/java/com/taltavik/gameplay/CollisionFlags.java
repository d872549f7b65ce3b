/*
 * Records which side, bottom or top contact a tile lookup reported.
 */
package com.taltavik.gameplay;

public final class CollisionFlags
{
	public boolean hitSide;
    public boolean hitBottom;
    public boolean hitTop;
}
