/*
 * Draws an upper-cased, centred heading and stacks its child nodes below it. The first child
 * starts one line height plus spacing past this node's offset, and each next child starts at the
 * previous child's totalHeight. font and spacing are static, shared by every instance, and must be
 * set before layout or render.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.FontLoader;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.ErrorList;

public final class CompositeText extends LayoutNode
{
	static FontLoader font;
	static int spacing;
	private String text;
	ErrorList children = new ErrorList();

	public CompositeText(String text)
	{
		this.text = text.toUpperCase();
	}

	@Override
	public final void addChild(LayoutNode child)
	{
		this.children.add(child);
	}

	@Override
	final LayoutNode getChild(int index)
	{
		return (LayoutNode) children.get(index);
	}

	@Override
	public final void layout(float offset)
	{
		this.offset = offset;
		float offsetSoFar = this.offset + font.lineHeight + spacing;
		for (int i = 0; i < children.values.size(); i++)
		{
			LayoutNode child = this.getChild(i);
			child.layout(offsetSoFar);
			// Assigns rather than adds, because totalHeight is an end offset: with offset 100,
			// lineHeight 20 and spacing 5, the first label starts at 125 and ends at 150, where
			// the next one starts.
			offsetSoFar = child.getTotalHeight();
			
			if(i == children.values.size() - 1)
			{
				// margin after the last child
				offsetSoFar += spacing;
			}
		}
		// With no children, no trailing margin is added.
		totalHeight = offsetSoFar;
	}

	@Override
	final void render(PolygonSpriteBatch batch)
	{
		int x = Screen.width / 2 - font.getWidth(text) / 2;

		font.draw(text, batch, x, (int) this.getOffset());

		for (int i = 0; i < children.values.size(); i++)
		{
			LayoutNode child = this.getChild(i);
			child.render(batch);
		}

	}

}
