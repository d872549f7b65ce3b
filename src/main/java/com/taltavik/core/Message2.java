/*
 * Holds one on-screen text message: its position scaled by 1000, a per-update offset, and 2000 ms
 * of remaining life counted from creation.
 */
package com.taltavik.core;

public final class Message2
{
	public String text;
	public int duration;
	public Point3 position;
	public Point3 offset;
	public long startTime;

	public Message2(String text, Point3 position, Point3 offset)
	{
		this.text = text;

		this.duration = 2000;

		this.position = position;
		// The caller's Point3 is scaled in place. Since the offset is not scaled, an offset of 1
		// moves the text 1/1000 of a pixel per update.
		this.position.x *= 1000;
		this.position.y *= 1000;

		this.offset = offset;

		startTime = System.currentTimeMillis();
	}
}
