/*
 * Draws every queued message at its position divided by 1000, undoing the scaling done in
 * Message2, using the game manager's font captured at construction.
 */
package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.ErrorList;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gameplay.GameManager;

public final class MessageQueue
{
	public ErrorList messages;
	public FontLoader font;

	public MessageQueue()
	{
		messages = new ErrorList();
		font = GameManager.fontLoader;
	}

	public final void draw(PolygonSpriteBatch spriteBatch)
	{
		for (int i = 0;i < messages.items.size();i++)
		{
			Message2 m = (Message2)messages.get(i);

			// With no font set, nothing is drawn; a warning is logged once per call and the method
			// returns.
			if (font == null)
			{
				Logger.log("Warning!!! MessageFont is not set in MessageQueue.cs", (short)2);
				return;
			}

			font.draw(m.text, spriteBatch, (int)(m.position.x / 1000), (int)(m.position.y / 1000), 255, 255);
		}
	}
}
