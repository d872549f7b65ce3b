/*
 * Base for stacked text lines: layout(offset) must set offset and totalHeight, the y where the
 * next node starts. The default getChild returns null and addChild ignores its argument.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class LayoutNode
{
	abstract void layout(float offset);
	abstract void render(PolygonSpriteBatch batch);
	protected float offset;
	protected float totalHeight;

	public final float getOffset()
	{
		return offset;
	}

	public final float getTotalHeight()
	{
		return totalHeight;
	}

	LayoutNode getChild(int index)
	{
		return null;
	}
	void addChild(LayoutNode child)
	{
	}
}
