/*
 * One centred, upper-cased text line whose layout ends one line height plus spacing past its
 * offset, where CompositeText starts the next node; font and spacing are static and shared by all
 * labels.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.FontLoader;
import com.taltavik.core.Screen;

public final class TextLabel extends LayoutNode
{
	static FontLoader font;
	static int spacing;
	private String text;
	
	public TextLabel(String text){
		this.text = text.toUpperCase();
	}

	@Override
	public final void layout(float offset)
	{
		this.offset = offset;
		totalHeight = font.lineHeight + spacing + this.offset;
	}

	@Override
	final void render(PolygonSpriteBatch batch)
	{
		int x = Screen.width / 2 - font.getWidth(text) / 2;
		font.draw(text, batch, x, (int) this.getOffset());

	}

}
