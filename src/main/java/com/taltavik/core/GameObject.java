package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gameplay.GameScreen;
import com.taltavik.gameplay.SegmentBar;

/**
 * Base of the world objects that GameObjectManager updates, draws and tests for collisions.
 * Subclasses override one method of each hook chain below; the chain passes the call on until it
 * reaches that method.
 */
public abstract class GameObject
{
	/**
	 * Position on the screen; the collider and the Spine skeleton follow it.
	 */
	public Point3 screenPosition = new Point3();

	public int typeId;

	public int tileX;

	public int tileY;

	public int layer;

	public float rotation;

	public Collider collider;

	public AnimationHandler animation;

	public Point3 velocity = new Point3();

	public Point3 momentum = new Point3();

	public Point3 motion = new Point3();

	public SegmentBar segmentBar;

	public SegmentBar healthBar;

	/**
	 * Collider sizes, passed as the two ints of the Collider calls.
	 */
	public int colliderWidth, colliderHeight, colliderOffsetX, colliderOffsetY, hitWidth, hitHeight;

	public int bounds, boundsIndex, collisionIndex, collisionFrame, collisionOffsetX, collisionOffsetY, colliderData, colliderLayer;

	/**
	 * Stores the tile cell on the camera's current layer.
	 */
	public void setPosition(int col, int row)
	{
		// The layer is the camera's current one, so GameScreen.camera must be set.
		setPosition(col, row, GameScreen.camera.layerIndex);
	}

	public void setPosition(int col, int row, int layer)
	{
		this.tileX = col;
		this.tileY = row;
		this.layer = layer;
	}

	public abstract void update();

	public void draw(PolygonSpriteBatch spriteBatch)
	{
		// By default draw calls render, which draws nothing.
		render(spriteBatch);
	}

	public void render(PolygonSpriteBatch spriteBatch)
	{
	}

	/**
	 * Called when this object's box overlaps the other's; true asks for this object's removal.
	 */
	public boolean collideWith(GameObject other)
	{
		// Chain: collideWith, onContact, onCollide, handleCollision, onHit, onTouch, onCollision,
		// onCollisionCheck, which returns false, so nothing is removed by default. Overriding an
		// earlier link cuts off the later ones unless it calls super.
		return onContact(other);
	}

	public boolean onContact(GameObject other)
	{
		return onCollide(other);
	}

	public boolean onCollide(GameObject other)
	{
		return handleCollision(other);
	}

	public boolean handleCollision(GameObject other)
	{
		return onHit(other);
	}

	public boolean onHit(GameObject other)
	{
		return onTouch(other);
	}

	public boolean onTouch(GameObject other)
	{
		return onCollision(other);
	}

	public boolean onCollision(GameObject other)
	{
		return onCollisionCheck(other);
	}

	public boolean onCollisionCheck(GameObject other)
	{
		return false;
	}

	/**
	 * An animation that is not looped forever has ended; the argument is its index.
	 */
	public void onAnimationEnd(int animation)
	{
		// Chain: onAnimationEnd, onAnimationEvent, onStateChange, setState, onAnimationStart,
		// onAnimMarker, onMessage, which does nothing.
		onAnimationEvent(animation);
	}

	public void onAnimationEvent(int animation)
	{
		onStateChange(animation);
	}

	public void onStateChange(int animation)
	{
		setState(animation);
	}

	public void setState(int animation)
	{
		onAnimationStart(animation);
	}

	public void onAnimationStart(int animation)
	{
		onAnimMarker(animation);
	}

	public void onAnimMarker(int animation)
	{
		onMessage(animation);
	}

	public void onMessage(int animation)
	{
	}

	/**
	 * A Spine event fired; the argument is the event's int value.
	 */
	public void onSpineEvent(int value)
	{
		// Chain: onSpineEvent, onTouchInput, onActionEvent, onStateEnd, setFrame, onAnimEnd,
		// onTimer, which does nothing.
		onTouchInput(value);
	}

	public void onTouchInput(int value)
	{
		onActionEvent(value);
	}

	public void onActionEvent(int value)
	{
		onStateEnd(value);
	}

	public void onStateEnd(int value)
	{
		setFrame(value);
	}

	public void setFrame(int value)
	{
		onAnimEnd(value);
	}

	public void onAnimEnd(int value)
	{
		onTimer(value);
	}

	public void onTimer(int value)
	{
	}
}
