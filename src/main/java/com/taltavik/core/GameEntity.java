/*
 * Declares the abstract life-cycle, motion, sizing, drawing and disposal operations of a game
 * entity, plus a public integer state field, so that subclasses supply the behaviour and callers
 * can drive any entity through one interface.
 */
package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class GameEntity
{
	public int state;

	public abstract void onEnter();

	public abstract void onExit();

	public abstract void update();

	public abstract void setSize(int x, int y, int q);

	public abstract void setSpeed(int x);

	public abstract void setVelocity(int x, int y, int q);

	public abstract void setState(int s);

	public abstract void setPosition(int x, int y, int q);

	public abstract void draw(PolygonSpriteBatch spriteBatch);

	public abstract void reset();

	public abstract void drawOverlay(PolygonSpriteBatch spriteBatch);

	public abstract void setFrame(int x);

	public abstract void dispose();

}
