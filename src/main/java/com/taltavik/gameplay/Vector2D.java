/*
 * Holds a mutable 2D float vector; the no-argument constructor starts it at (1, 1).
 */
package com.taltavik.gameplay;

import com.taltavik.core.Point3;

final public class Vector2D
	{
	public float x;
	public float y;
	
	public Vector2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Vector2D()
	{
		this.x = 1;
		this.y = 1;
	}
	
	public float length()
	{
		
		return (float)Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Gives p1 minus p2, the vector from p2 to p1; for (3, 4), length returns 5.
	 */
	public static Vector2D between(Point3 p1, Point3 p2)
	{
		return new Vector2D(p1.x - p2.x, p1.y - p2.y);
	}
	
	@Override
	public String toString()
	{
		return "x: " + x + " y: " + y;
	}
}
