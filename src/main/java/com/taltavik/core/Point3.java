/*
 * A mutable float point, with z left at 0 by every constructor, and a convex point-in-polygon
 * test.
 */
package com.taltavik.core;

public final class Point3
{
	public float x;
	public float y;

	public float z;

	public static final Point3 ORIGIN = new Point3((byte)0);

	public Point3()
	{
		this.z = 0.0f;

		this.y = 0.0f;

		this.x = 0.0f;
	}

	private Point3(byte marker)
	{
		this.x = 0.0f;

		this.y = 0.0f;

		this.z = 0.0f;

	}

	public Point3(float x, float y)
	{
		this.x = x;
		this.y = y;
		this.z = 0.0F;
	}

	public final String toString()
	{
		return "(" + this.x + ", " + this.y + ", " + this.z + ")";
	}

	/**
	 * True only if the point lies strictly on the positive side of every edge, so it holds for
	 * convex polygons in counter-clockwise order. For the square (0,0),(1,0),(1,1),(0,1), point
	 * (0.5,0.5) gives 0.5 on the first edge. Points on an edge fail, and an empty array returns
	 * true.
	 */
	public static boolean isInsidePolygon(Point3 point, Point3[] points)
	{
		int j = points.length - 1;

		int result = 0;

		for (int i = 0; i < points.length; i++)
		{
			if ((((points[i].x - points[j].x) * (point.y - points[j].y))) - ((point.x - points[j].x) * (points[i].y - points[j].y)) > 0)
			{
				result++;

			}

			j = i;
		}

		if (result == points.length)
		{
			return true;
		}

		return false;
	}
}
