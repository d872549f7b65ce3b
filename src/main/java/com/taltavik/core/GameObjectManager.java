/*
 * Keeps the game's live objects in four static lists (blockers, active, back, foreground) and a
 * message queue, all created by the constructor and shared through static fields. Each frame,
 * update() runs every object's own update list by list, drops objects that asked for removal or
 * strayed off-screen, then resolves player-versus-active and back-versus-active overlaps and
 * finally ages the messages. The draw methods render the lists in separate passes, and the find
 * methods hit-test points against active colliders. clearAll and resetLevel empty the lists
 * between levels.
 */
package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gameplay.Brute;
import com.taltavik.gameplay.ChaserEnemy;
import com.taltavik.gameplay.GameScreen;
import com.taltavik.gameplay.MathUtils;
import com.taltavik.gameplay.TileMap;
import com.taltavik.gameplay.TileMapRenderer;
import com.taltavik.gameplay.TileObject;
import com.taltavik.gamemanager.ErrorList;

public final class GameObjectManager
{
	public static ErrorList backObjects;

	public static ErrorList blockers;

	public static ErrorList activeObjects;

	public static ErrorList foregroundObjects;

	public static MessageQueue messageQueue;

	/**
	 * Cleared before each object's update(); if it is true once that call returns, the manager
	 * removes the object from its list.
	 */
	public static boolean removeRequested = false;

	/**
	 * The static methods read these fields directly, so an instance must be constructed before
	 * update or any draw pass runs.
	 */
	public GameObjectManager()
	{
		activeObjects = new ErrorList();
		backObjects = new ErrorList();
		blockers = new ErrorList();
		foregroundObjects = new ErrorList();
		messageQueue = new MessageQueue();
	}

	static float marginX = (-Screen.width * 20) / 100;

	static float marginY = (-Screen.width * 5) / 100;

	public static void update()
	{
		int i;
		int idx;
		GameObject objectiteration;
		Object objectiteration0;

		for (idx = 0;idx < blockers.items.size();idx++)
		{
			objectiteration = (GameObject)blockers.get(idx);

			// Resetting here keeps a request raised by the previous object from removing this one.
			removeRequested = false;

			objectiteration.update();

			if (removeRequested)
			{
				// A removed blocker clears its revealed cell so it can be spawned there
				// again.
				TileMap.revealed[objectiteration.layer][objectiteration.tileY][objectiteration.tileX] = false;

				blockers.remove(objectiteration);

				// Removal shifts the next element into slot idx; stepping back makes the loop
				// visit it. For example, removing at idx 3 moves element 4 to 3, and idx-- then
				// idx++ lands on 3 again.
				idx--;
			}
		}

		for (idx = 0;idx < activeObjects.items.size();idx++)
		{
			objectiteration = (GameObject)activeObjects.get(idx);

			removeRequested = false;

			objectiteration.update();

			if (removeRequested)
			{
				activeObjects.remove(objectiteration);

				idx--;
			}
			else
			{
				// objects that drift far outside the screen are dropped
				boolean removeObj = ((objectiteration.screenPosition.x < (-Screen.width * 175) / 100) || (objectiteration.screenPosition.x > (Screen.width * 175) / 100) || (objectiteration.screenPosition.y < (-Screen.height * 175) / 100) || (objectiteration.screenPosition.y > (Screen.height * 175) / 100));

				// Types 150, 1500 and 3000 are never removed for leaving the screen, only through
				// removeRequested.
				if ((removeObj == true) && (objectiteration.typeId != 150) && (objectiteration.typeId != 1500) && (objectiteration.typeId != 3000))
				{
					// Types 198 and 191 are counted in Brute.stage, so dropping them must
					// decrement it to keep the count in step.
					if ((objectiteration.typeId == 198) || (objectiteration.typeId == 191))
					{
						Brute.stage--;
					}

					// Clears the cell on the camera's current layer so the tile can be revealed
					// and spawned again.
					TileMapRenderer.revealed[GameScreen.camera.layerIndex][objectiteration.tileY][objectiteration.tileX] = false;

					activeObjects.remove(objectiteration);

					idx--;
				}
			}
		}

		for (idx = 0;idx < backObjects.items.size();idx++)
		{
			objectiteration = (GameObject)backObjects.get(idx);

			removeRequested = false;

			objectiteration.update();

			if (removeRequested)
			{
				backObjects.remove(objectiteration);

				idx--;
			}
		}

		for (idx = 0;idx < foregroundObjects.items.size();idx++)
		{
			objectiteration = (GameObject)foregroundObjects.get(idx);

			removeRequested = false;

			objectiteration.update();

			if (removeRequested)
			{
				foregroundObjects.remove(objectiteration);

				// The object is removed first, but its fields are still read to clear its cell.
				TileMap.revealed[objectiteration.layer][objectiteration.tileY][objectiteration.tileX] = false;

				idx--;
			}
		}

		GameObject _player = GameScreen.playerController;

		for (i = 0;i < activeObjects.items.size();i++)
		{
			GameObject objectiteration2 = (GameObject)activeObjects.get(i);

			// testing for interactions between active objects and the player

			if (_player != objectiteration2)
			{
				// Objects without a collider take no part in collision. The overlap test below
				// uses strict comparisons, so boxes that only share an edge (player maxX 10, other
				// minX 10) do not count.
				if (_player.collider != (null) && objectiteration2.collider != null)
				{
					if (_player.collider.maxX > objectiteration2.collider.minX && _player.collider.maxY > objectiteration2.collider.minY && objectiteration2.collider.maxX > _player.collider.minX && objectiteration2.collider.maxY > _player.collider.minY)
					{
						// A true result from the other object's collideWith removes it; i-- keeps
						// the next object from being skipped.
						if (objectiteration2.collideWith(_player))
						{
							activeObjects.remove(objectiteration2);

							i--;

						}

						// The player is told of the contact even when the other object has just
						// been removed.
						_player.collideWith(objectiteration2);
					}

				}
			}
		}

		for (idx = 0;idx < backObjects.items.size();idx++)
		{
			GameObject objectiteration3 = (GameObject)backObjects.get(idx);

			for (int _foreachcounter = 0;_foreachcounter < activeObjects.items.size();_foreachcounter++)
			{
				objectiteration0 = activeObjects.get(_foreachcounter);

				GameObject objectineraction = (GameObject)objectiteration0;

				if (objectineraction.collider != (null))
				{
					// Only active objects whose type is in the camera's solid, decor or barrier id
					// lists, or is 1500, are tested against back objects.
					if (MathUtils.contains(GameScreen.camera.solidTileIds, objectineraction.typeId) || MathUtils.contains(GameScreen.camera.decorTileIds, objectineraction.typeId) || MathUtils.contains(GameScreen.camera.barrierTileIds, objectineraction.typeId) || objectineraction.typeId == 1500)
					{
						if (objectiteration3.collider.maxX > objectineraction.collider.minX && objectiteration3.collider.maxY > objectineraction.collider.minY && objectineraction.collider.maxX > objectiteration3.collider.minX && objectineraction.collider.maxY > objectiteration3.collider.minY)
						{
							// The active object is notified before the back object, and it is
							// notified whether or not the back object is then removed.
							objectineraction.collideWith(objectiteration3);

							// After removal idx-- steps back, and the inner loop ends, so the
							// removed objectiteration3 touches no other object.
							if (objectiteration3.collideWith(objectineraction))
							{
								backObjects.remove(objectiteration3);

								idx--;

								break;
							}

						}
					}
				}
			}
		}

		updateMessageQueue();
	}

	/**
	 * Each call moves every message by its offset and subtracts the milliseconds elapsed since its
	 * last visit from its remaining duration.
	 */
	private static void updateMessageQueue()
	{
		MessageQueue messagequeueiteration = messageQueue;

		for (int i = 0;i < messagequeueiteration.messages.items.size();i++)
		{
			Message2 m = (Message2)messagequeueiteration.messages.get(i);

			m.position.x = m.position.x + m.offset.x;
			m.position.y = m.position.y + m.offset.y;

			long tTime = System.currentTimeMillis();

			m.duration -= (int)(tTime - m.startTime);

			// Restarting the clock here makes the next call subtract only the time since this one,
			// not the time since creation.
			m.startTime = tTime;

			if (m.duration <= 0)
			{
				messagequeueiteration.messages.items.removeElementAt(0);

				if (messagequeueiteration.messages.items.size() > 0)
				{
					messagequeueiteration.messages.get(0);
				}
			}
		}
	}

	/**
	 * Active objects are drawn first, so back objects drawn after them cover them where they
	 * overlap.
	 */
	public static void drawMain(PolygonSpriteBatch spriteBatch)
	{
		for (int idx = 0;idx < activeObjects.items.size();idx++)
		{
			((GameObject)activeObjects.get(idx)).draw(spriteBatch);
		}

		for (int idx = 0;idx < backObjects.items.size();idx++)
		{
			((GameObject)backObjects.get(idx)).draw(spriteBatch);
		}
	}

	public static void drawBlockers(PolygonSpriteBatch spriteBatch)
	{
		for (int idx = 0;idx < blockers.items.size();idx++)
		{
			((GameObject)blockers.get(idx)).draw(spriteBatch);
		}
	}

	public static void drawForeground(PolygonSpriteBatch spriteBatch)
	{
		for (int idx = 0;idx < foregroundObjects.items.size();idx++)
		{
			((GameObject)foregroundObjects.get(idx)).draw(spriteBatch);
		}
	}

	/**
	 * Only the active list and the message queue are emptied. messageQueue is left null, so a new
	 * GameObjectManager must be constructed before update runs again.
	 */
	public static void clearAll()
	{
		activeObjects.items.removeAllElements();

		messageQueue.messages.items.removeAllElements();

		messageQueue.font = null;

		messageQueue = null;
	}

	/**
	 * Barrier-typed active objects are cast to ChaserEnemy, so every object with such a type id
	 * must be a ChaserEnemy.
	 */
	public static void resetLevel()
	{
		int i;

		for (i = 0;i < activeObjects.items.size();i++)
		{
			Object o;
			o = activeObjects.get(i);

			GameObject objectineraction = (GameObject)o;

			if (MathUtils.contains(GameScreen.camera.barrierTileIds, objectineraction.typeId))
			{
				ChaserEnemy g = (ChaserEnemy)objectineraction;

				if (TileMapRenderer.revealed[GameScreen.camera.layerIndex][g.tileY][g.tileX])
				{
					// Undefeated barrier enemies get their cell un-revealed so they spawn again;
					// defeated ones stay revealed and do not come back.
					if (!g.defeated)
					{
						TileMapRenderer.revealed[GameScreen.camera.layerIndex][g.tileY][g.tileX] = false;
					}
				}
			}
		}

		activeObjects.items.removeAllElements();

		messageQueue.messages.items.removeAllElements();
	}

	/**
	 * Returns a new TileObject describing the first active object whose collider strictly contains
	 * poly[0], with its position at the collider's min corner, or null if none does.
	 */
	public static TileObject findObjectAt(Point3[] poly)
	{
		// This runs exactly once; poly[0] is truncated to int before the test.
		for (int m = 0;m <= 0;m++)
		{
			int x = (int)poly[0].x;

			int y = (int)poly[0].y;

			for (int i = 0;i < activeObjects.items.size();i++)
			{
				GameObject o = (GameObject)activeObjects.get(i);

				if (o.collider == null)
				{
					continue;
				}

				else if (o.typeId == 268)
				{
					continue;
				}
				else if (MathUtils.contains(GameScreen.camera.barrierTileIds, o.typeId))
				{
					continue;
				}
				else if (MathUtils.contains(GameScreen.camera.solidTileIds, o.typeId))
				{
					continue;
				}
				else if (MathUtils.contains(GameScreen.camera.specialTileIds, o.typeId))
				{
					continue;
				}

				else if (o.typeId == 3)
				{
					continue;
				}
				else if (o.typeId == 1500)
				{
					continue;
				}
				else if (o.typeId == 150)
				{
					continue;
				}
				else if (o.typeId == 25)
				{
					continue;
				}

				if (o.collider.minX < x && o.collider.maxX > x && o.collider.minY < y && o.collider.maxY > y)
				{
					TileObject t = new TileObject();

					t.tileId = o.typeId;

					t.position.x = o.collider.minX;

					t.position.y = o.collider.minY;

					t.owner = o;

					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Tests poly[0] and then poly[1], so poly needs at least two points. Unlike findObjectAt, it
	 * does not skip solid tile types, so a solid object can be returned.
	 */
	public static TileObject findObjectAtPair(Point3[] poly)
	{
		int m;

		for (m = 0;m < 2;m++)
		{
			int x = (int)poly[m].x;

			int y = (int)poly[m].y;

			for (int i = 0;i < activeObjects.items.size();i++)
			{
				GameObject o = (GameObject)activeObjects.get(i);

				if (o.collider == null)
				{
					continue;
				}

				else if (o.typeId == 268)
				{
					continue;
				}
				else if (MathUtils.contains(GameScreen.camera.barrierTileIds, o.typeId))
				{
					continue;
				}

				else if (MathUtils.contains(GameScreen.camera.specialTileIds, o.typeId))
				{
					continue;
				}

				else if (o.typeId == 3)
				{
					continue;
				}
				else if (o.typeId == 1500)
				{
					continue;
				}
				else if (o.typeId == 150)
				{
					continue;
				}
				else if (o.typeId == 25)
				{
					continue;
				}

				if (o.collider.minX < x && o.collider.maxX > x && o.collider.minY < y && o.collider.maxY > y)
				{
					TileObject t = new TileObject();

					t.tileId = o.typeId;

					t.position.x = o.collider.minX;

					t.position.y = o.collider.minY;

					t.owner = o;

					return t;
				}
			}
		}

		return null;
	}
}
