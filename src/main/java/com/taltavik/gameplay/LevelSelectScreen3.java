/*
 * Runs a two-stage level picker. It shows a sideways-scrolling row of nine world buttons (state
 * 2001), then a grid of five level slots for the chosen world (state 2002). The constructor places
 * the buttons one screen width apart and works out each lock from GameManager's progress counters.
 * It then shifts the row so the highest unlocked world is centered. The input handlers
 * (setPosition on press, setSize on release, setSpeed for keys, reset for back) only change fields
 * such as scrollSpeed, selectedWorld, state and nextScreen. update then moves the row or, in state
 * 2003, switches to nextScreen, and draw renders whichever of the two views is active.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.ErrorList;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SoundEffect;

public final class LevelSelectScreen3 extends BaseScreen {
	/**
	 * Set when a coming-soon world is tapped; update reads it on the next tick and shows the
	 * coming-soon dialog.
	 */
	private boolean comingSoonShown;

	/**
	 * Id (1 to 9) of the world centered on screen; it decides which levels getWorldLevels returns,
	 * which indicator dot is filled and whether the back or forward arrow is drawn.
	 */
	private int selectedWorld = 1;
	/**
	 * Number of worlds opened by GameManager.unlockedLevels, set once in the constructor; it stays
	 * 0 when that count is above 40.
	 */
	private int unlockedWorlds;
	/**
	 * Counts update ticks while transitioning; presses are only recorded once it passes 93.
	 */
	private int transitionTicks;
	/**
	 * Screen id passed to GameManager.changeScreen when update runs in state 2003: 601 from
	 * openExitScreen, 602 after a level is picked.
	 */
	private int nextScreen;
	/**
	 * Pixels added to every world button's x on each tick while transitioning; a negative value
	 * moves the row left.
	 */
	private float transitionSpeed;
	/**
	 * Pixels added to every world button's x on each update in the world list; 0 means idle, and
	 * selectNextWorld, selectPreviousWorld and tap selection all wait for 0.
	 */
	private float scrollSpeed;
	/**
	 * Font scale captured at construction and used to lift each world number above its button's
	 * bottom edge.
	 */
	private float textScale;
	/**
	 * Set by a press during a long transition, so update stops the row at the pressed button
	 * instead of at targetButton.
	 */
	private boolean pendingSelect;

	private GameImage background;
	private GameImage selectWorldImage, selectLevelImage;
	private GameImage worldImage1, worldImage2, worldImage3, worldImage4, worldImage5, worldImage6, worldImage7, worldImage8, worldImage9;
	private GameImage spareWorldImage1, spareWorldImage2;
	private GameImage level1Image, level1AltImage, level2Image, level2AltImage, level3Image, level4Image, level5Image;
	private GameImage forwardImage, backImage;
	private GameImage lockWorldImage, lockLevelImage;
	private GameImage circleFgImage, circleBgImage;

	/**
	 * origin is the top-left exit button; touchDown and touchUp hold the last press and release so
	 * setSize can tell a tap from a drag.
	 */
	private Point3 worldTitlePos, levelTitlePos, backPos, forwardPos, origin, touchDown, touchUp;

	/**
	 * worldButtons is the on-screen row, worldEntries holds one five-slot list per world, and
	 * levelItems points at the selected world's list.
	 */
	private ErrorList worldButtons, worldEntries, worldIndicators, levelItems;

	private SoundEffect lockedSound;
	/**
	 * Button that the constructor shifts into view and that update's transition stops on.
	 */
	private LevelButton targetButton;

	/**
	 * Builds the whole screen at once: it loads the images, lays out nine world buttons, nine
	 * level lists and nine indicator dots, then jumps the row to the highest unlocked world.
	 */
	public LevelSelectScreen3() {
		unlockedLevel=5;
		screenId=609;
		// The world list is shown first.
		state=2001;
		// Every five unlocked levels open one more world. For example, 1 to 5 give 1 and 12 gives
		// 3, while 36 to 40 give 9, so the value 8 is never produced; above 40 no branch matches.
		if (GameManager.unlockedLevels <= 5) {
			unlockedWorlds = 1;
		} else if (GameManager.unlockedLevels <= 10) {
			unlockedWorlds = 2;
		} else if (GameManager.unlockedLevels <= 15) {
			unlockedWorlds = 3;
		} else if (GameManager.unlockedLevels <= 20) {
			unlockedWorlds = 4;
		} else if (GameManager.unlockedLevels <= 25) {
			unlockedWorlds = 5;
		} else if (GameManager.unlockedLevels <= 30) {
			unlockedWorlds = 6;
		} else if (GameManager.unlockedLevels <= 35) {
			unlockedWorlds = 7;
		} else if (GameManager.unlockedLevels <= 40) {
			unlockedWorlds = 9;
		}
		background = new GameImage("images/levelSelect/background.png");
		selectWorldImage = new GameImage("images/levelSelect/selectWorld.png");
		selectLevelImage = new GameImage("images/levelSelect/selectLevel.png");
		// One GameImage instance backs all eleven world image fields, so every world button draws
		// the same picture and has the same width.
		spareWorldImage2 = worldImage2 = worldImage3 = worldImage4 = worldImage5 = worldImage6 = worldImage7 = worldImage8 = worldImage9 = spareWorldImage1 = worldImage1 = new GameImage("images/levelSelect/world.png");
		loadFont();
		comingSoonImage = new GameImage("images/levelSelect/world_coming_soon.png");
		forwardImage = new GameImage("images/levelSelect/forward.png");
		backImage = new GameImage("images/levelSelect/back.png");
		lockWorldImage = new GameImage("images/levelSelect/lock_world.png");
		lockLevelImage = new GameImage("images/levelSelect/locl_level.png");
		level1Image = new GameImage("images/levelSelect/level1.png");
		level1AltImage = new GameImage("images/levelSelect/level1Alt.png");
		level2Image = new GameImage("images/levelSelect/level2.png");
		level2AltImage = new GameImage("images/levelSelect/level2Alt.png");
		level3Image = new GameImage("images/levelSelect/level3.png");
		level4Image = new GameImage("images/levelSelect/level4.png");
		level5Image = new GameImage("images/levelSelect/level5.png");
		circleFgImage = new GameImage("images/levelSelect/circleFg.png");
		circleBgImage = new GameImage("images/levelSelect/circleBg.png");
		textScale = textFont.scale;
		// Both titles are centered horizontally at 10% of the screen height; drawCentered puts the
		// image's center on this point.
		worldTitlePos = new Point3((Screen.width / 2), (Screen.height * 10 / 100));
		levelTitlePos = new Point3((Screen.width / 2), (Screen.height * 10 / 100));
		// The back arrow sits at the bottom-left and the forward arrow at the bottom-right, flush
		// with the screen edges.
		backPos = new Point3(0, (Screen.height - backImage.getHeight()));
		forwardPos = new Point3((Screen.width - forwardImage.getWidth()), (Screen.height - forwardImage.getHeight()));
		origin = new Point3(0, 0);
		worldButtons = new ErrorList();
		// Button k is centered at (k - 0.5) screen widths, so only one is on screen at a time;
		// with width 800 and image width 200, world 1 starts at x 300 and world 2 at 1100.
		LevelButton levelButton = new LevelButton(this, new Point3(((Screen.width * 50 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 1, worldImage1, (unlockedWorlds > 0));
		Logger.log("position of world in set up " + levelButton.worldId + "   " + levelButton.position.x);
		worldButtons.add(levelButton);
		levelButton = new LevelButton(this, new Point3(((Screen.width * 150 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 2, worldImage2, (unlockedWorlds >= 2));
		worldButtons.add(levelButton);
		levelButton = new LevelButton(this, new Point3(((Screen.width * 250 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 3, worldImage3, (unlockedWorlds >= 3));
		worldButtons.add(levelButton);
		levelButton = new LevelButton(this, new Point3(((Screen.width * 350 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 4, worldImage4, (unlockedWorlds >= 4));
		worldButtons.add(levelButton);
		levelButton = new LevelButton(this, new Point3(((Screen.width * 450 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 5, worldImage5, (unlockedWorlds >= 5));
		worldButtons.add(levelButton);
		levelButton = new LevelButton(this, new Point3(((Screen.width * 550 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 6, worldImage6, (unlockedWorlds >= 6));
		worldButtons.add(levelButton);
		levelButton = new LevelButton(this, new Point3(((Screen.width * 650 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 7, worldImage7, (unlockedWorlds >= 7));
		worldButtons.add(levelButton);
		// World 8 is unlocked by the separate GameManager.unlockedXmasLevels counter, not by
		// unlockedWorlds.
		levelButton = new LevelButton(this, new Point3(((Screen.width * 750 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 8, worldImage8, (GameManager.unlockedXmasLevels>0));
		worldButtons.add(levelButton);
		levelButton = new LevelButton(this, new Point3(((Screen.width * 850 / 100) - worldImage1.getWidth() / 2), (Screen.height * 20 / 100)), 9, worldImage9, (unlockedWorlds >= 9));
		worldButtons.add(levelButton);
		worldEntries = new ErrorList();
		worldEntries.add(createWorldEntry(1));
		worldEntries.add(createWorldEntry(2));
		worldEntries.add(createWorldEntry(3));
		worldEntries.add(createWorldEntry(4));
		worldEntries.add(createWorldEntry(5));
		worldEntries.add(createWorldEntry(6));
		worldEntries.add(createWorldEntry(7));
		worldEntries.add(createWorldEntry(8));
		worldEntries.add(createWorldEntry(9));
		// worldEntries must be filled before this call, because getWorldLevels searches it for
		// selectedWorld, which is still 1 here.
		levelItems = getWorldLevels();
		worldIndicators = new ErrorList();
		// Nine dots sit along 90% of the height, spaced 8.33% of the width apart, from 15% to
		// about 81.7%.
		WorldIndicator worldIndicator_ = new WorldIndicator(this, 1, new Point3((Screen.width * 15.0f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 2, new Point3((Screen.width * 23.333332f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 3, new Point3((Screen.width * 31.666664f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 4, new Point3((Screen.width * 39.999996f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 5, new Point3((Screen.width * 48.33333f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 6, new Point3((Screen.width * 56.66666f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 7, new Point3((Screen.width * 64.99999f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 8, new Point3((Screen.width * 73.33333f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		worldIndicator_ = new WorldIndicator(this, 9, new Point3((Screen.width * 81.666664f / 100), (Screen.height * 90 / 100)));
		worldIndicators.add(worldIndicator_);
		touchDown = new Point3();
		touchUp = new Point3();
		PlatformService.createOverlay();
		MainMenuScreen.playMenuMusic();
		if (GameManager.soundEnabled) {
			// lockedSound stays null when sound is off, so every later play and dispose is guarded
			// by a null check.
			lockedSound = new SoundEffect("/audio/lockedLevel.ogg");
		}
		// The row only moves when more than world 1 is open; the loop picks the button whose id
		// equals unlockedWorlds, and one exists for each value 2 to 7 and 9 set above.
		if (unlockedWorlds > 1) {
			transitioning = true;
			pendingSelect = false;
			transitionTicks = 0;
			for (int i = 0; i < worldButtons.items.size(); i++) {
				LevelButton world = (LevelButton) worldButtons.get(i);
				if (world.worldId == unlockedWorlds) {
					targetButton = world;
					Logger.log("world.type " + world.worldId);
					transitionSpeed = (0 - 12);
				}
			}
		}
		// Shift all worlds left until the highest unlocked one is in view
		if (transitioning) {
			// Each button that comes before the target shifts the entire row left by one screen
			// width, so for unlockedWorlds 3 two shifts leave world 3 at world 1's old x. The move
			// is instant, and clearing transitioning keeps update from animating it again.
			for (int i = 0; i < worldButtons.items.size(); i++) {
				LevelButton world = (LevelButton) worldButtons.get(i);
				if (world.worldId == targetButton.worldId) {
					selectedWorld = world.worldId;
					break;
				} else {
					for (int j = 0; j < worldButtons.items.size(); j++) {
						LevelButton world_ = (LevelButton) worldButtons.get(j);
						world_.position.x = (world_.position.x - Screen.width);
					}
				}
			}
			transitioning = false;
			return;
		}
	}

	/**
	 * Linear search of worldEntries by index; it returns null only if no entry matches
	 * selectedWorld, and entries 1 to 9 are all built in the constructor.
	 */
	private ErrorList getWorldLevels() {
		for (int i = 0; i < worldEntries.items.size(); i++) {
			WorldEntry world = (WorldEntry) worldEntries.get(i);
			if (world.index == selectedWorld) {
				return world.levels;
			}
		}
		return null;
	}

	/**
	 * Builds the five LevelItem slots for one world and sets each slot's lock from the global
	 * progress counters.
	 */
	private WorldEntry createWorldEntry(int worldId) {
		int worldInLoop = 0;
		// Ids 1 to 9 map to themselves; any other id leaves worldInLoop at 0.
		switch (worldId) {
			case 1: {
				worldInLoop = 1;
				break;
			}
			case 2: {
				worldInLoop = 2;
				break;
			}
			case 3: {
				worldInLoop = 3;
				break;
			}
			case 4: {
				worldInLoop = 4;
				break;
			}
			case 5: {
				worldInLoop = 5;
				break;
			}
			case 6: {
				worldInLoop = 6;
				break;
			}
			case 7: {
				worldInLoop = 7;
				break;
			}
			case 8: {
				worldInLoop = 8;
				break;
			}
			case 9: {
				worldInLoop = 9;
				break;
			}
		}
		ErrorList levels = new ErrorList();
		// World 9 reuses world 8's number range, so its slots count as global levels 36 to 40.
		int maxLoop = (worldInLoop == 9) ? 8 : worldInLoop;
		// Slot n of world w is open when (w - 1) * 5 + n does not exceed
		// GameManager.unlockedLevels; for example, world 3 slot 2 needs at least 12.
		boolean unlocked = ((maxLoop - 1) * 5 + 1) <= GameManager.unlockedLevels;
		// For world 8 the global rule is replaced: slot n opens once
		// GameManager.unlockedXmasLevels reaches n.
		if (worldInLoop == 8) {
			unlocked = GameManager.unlockedXmasLevels>0;
		}
		// Three slots sit on an upper row at 12%, 36% and 60% of the width, and two on a lower row
		// at 23% and 50%, 58% down.
		LevelItem item = new LevelItem(this, 1, worldId, new Point3(((Screen.width * 12) / 100), ((Screen.height * 25) / 100)), unlocked);
		levels.add(item);
		unlocked = ((maxLoop - 1) * 5 + 2) <= GameManager.unlockedLevels;
		if (worldInLoop == 8) {
			unlocked = 2 <= GameManager.unlockedXmasLevels;
		}
		item = new LevelItem(this, 2, worldId, new Point3(((Screen.width * 36) / 100), ((Screen.height * 24) / 100)), unlocked);
		levels.add(item);
		unlocked = ((maxLoop - 1) * 5 + 3) <= GameManager.unlockedLevels;
		if (worldInLoop == 8) {
			unlocked = 3 <= GameManager.unlockedXmasLevels;
		}
		item = new LevelItem(this, 3, worldId, new Point3(((Screen.width * 60) / 100), ((Screen.height * 25) / 100)), unlocked);
		levels.add(item);
		unlocked = ((maxLoop - 1) * 5 + 4) <= GameManager.unlockedLevels;
		if (worldInLoop == 8) {
			unlocked = 4 <= GameManager.unlockedXmasLevels;
		}
		item = new LevelItem(this, 4, worldId, new Point3(((Screen.width * 23) / 100), ((Screen.height * 58) / 100)), unlocked);
		levels.add(item);
		unlocked = ((maxLoop - 1) * 5 + 5) <= GameManager.unlockedLevels;
		if (worldInLoop == 8) {
			unlocked = 5 <= GameManager.unlockedXmasLevels;
		}
		item = new LevelItem(this, 5, worldId, new Point3(((Screen.width * 50) / 100), ((Screen.height * 58) / 100)), unlocked);
		levels.add(item);
		return new WorldEntry(this, worldId, levels);
	}

	/**
	 * Runs once per tick: first the pending coming-soon dialog, then any transition, then the work
	 * for the current state.
	 */
	@Override
	public final void update() {
		if (comingSoonShown) {
			Logger.log("current thread" + Thread.currentThread().getId());
			// The dialog result decides whether to stay: 1 clears the flag and carries on, and any
			// other value leaves for screen 606.
			int c = PlatformService.showDialog("Coming Soon!", "New worlds would be added soon, would you like to play old worlds?", new String[] { "yes", "no" });
			if (c != 1) {
				// onExit releases the overlay and nulls the lists, so update must return here
				// before the code below uses worldButtons.
				onExit();
				GameManager.changeScreen(606);
				return;
			}
			comingSoonShown = false;
		}
		if (transitioning) {
			{
				transitionTicks = (transitionTicks + 1);
				// Every button is moved by transitionSpeed; once a stop condition is met, break
				// ends the loop for this tick.
				for (int i = 0; i < worldButtons.items.size(); i++) {
					LevelButton world = (LevelButton) worldButtons.get(i);
					world.position.x += transitionSpeed;
					// A pending press takes priority over targetButton: the row stops when the
					// pressed button's center reaches or passes the screen center, and that button
					// is snapped to the exact center and selected.
					if (pendingSelect && ((selectedButton != null) && (selectedButton.worldId == world.worldId)) && (world.position.x + world.image.getWidth() / 2) <= (Screen.width / 2)) {
						world.position.x = (Screen.width / 2 - world.image.getWidth() / 2);
						transitionSpeed = 0;
						transitioning = false;
						selectedWorld = world.worldId;
						pendingSelect = false;
						transitionTicks = 0;
						break;
					}
					// Otherwise the row stops at targetButton in the same way; pendingSelect and
					// transitionTicks are left unchanged on this path.
					if ((world.worldId == targetButton.worldId) && (targetButton.position.x + targetButton.image.getWidth() / 2) <= (Screen.width / 2)) {
						targetButton.position.x = (Screen.width / 2 - targetButton.image.getWidth() / 2);
						transitionSpeed = 0;
						transitioning = false;
						selectedWorld = targetButton.worldId;
						break;
					}
				}
			}
		}
		// State 2001 moves the world row, 2003 performs the screen switch requested by
		// openExitScreen or a level tap, and 2002 needs no per-tick work.
		if (state == 2001) {
			scrollWorlds();
		} else if (state == 2003) {
			GameManager.changeScreen(nextScreen);
		}
	}

	/**
	 * Moves every button by scrollSpeed and stops once the selected world's center reaches the
	 * screen center from the side it is coming from. With width 800, image width 200 and speed
	 * -20, world 2 starting at x 1100 reaches 300 (center 400) after 40 updates and is snapped
	 * there.
	 */
	private void scrollWorlds() {
		for (int i = 0; i < worldButtons.items.size(); i++) {
			LevelButton world = (LevelButton) worldButtons.get(i);
			world.position.x += scrollSpeed;
			if (selectedWorld == world.worldId) {
				// When scrollSpeed is 0 the second branch matches a centered selected world, so an
				// idle row just has it re-snapped on each update.
				if ((scrollSpeed < 0.0f)) {
					if ((world.position.x + world.image.getWidth() / 2) <= (Screen.width / 2)) {
						world.position.x = (Screen.width / 2 - world.image.getWidth() / 2);
						scrollSpeed = 0;
						return;
					}
				} else if ((world.position.x + world.image.getWidth() / 2) >= (Screen.width / 2)) {
					world.position.x = (Screen.width / 2 - world.image.getWidth() / 2);
					scrollSpeed = 0;
					return;
				}
			}
		}
	}

	/**
	 * Draws image so that its center, not its corner, falls on position.
	 */
	private static void drawCentered(PolygonSpriteBatch g, GameImage image, Point3 position) {
		GameImage.draw(g, image, (position.x - image.getWidth() / 2), (position.y - image.getHeight() / 2));
	}

	@Override
	public final void draw(PolygonSpriteBatch g) {
		// The background is centered whatever its size; the exit button image is drawn twice at
		// the top-left, 25 pixels apart.
		GameImage _image = background;
		GameImage.draw(g, background, Screen.width / 2 - _image.getWidth() / 2, Screen.height / 2 - _image.getHeight() / 2);
		GameImage.draw(g, backImage, origin.x, origin.y);
		GameImage.draw(g, backImage, origin.x + 25, origin.y);
		if (state == 2001) {
			drawCentered(g, selectWorldImage, worldTitlePos);
			// The font is loaded again here if it has been cleared.
			if (textFont == null) {
				loadFont();
			}
			for (int i = 0; i < worldButtons.items.size(); i++) {
				LevelButton world = (LevelButton) worldButtons.get(i);
				// Coming-soon buttons show their own image at the button's scale and get no
				// number.
				if (world.comingSoon) {
					GameImage.draw(g, comingSoonImage, world.position.x, world.position.y, 0, 0, 0, world.scaleX, world.scaleY);
				} else {
					GameImage.draw(g, world.image, world.position.x, world.position.y, 0, 0, 0, world.scaleX, world.scaleY);
					// The number i + 1 is placed near the horizontal middle (text width divided by
					// 2.7, not 2) and raised three font scales above the button's bottom edge.
					textFont.drawText("" + (i + 1), g, world.position.x + world.image.getWidth() / 2 - textFont.getWidth("" + (i + 1)) / 2.7f, world.position.y + world.image.getHeight() - textScale * 3);
				}
				// Coming-soon buttons never get a lock, even when they are locked.
				if ((!world.unlocked) && (!world.comingSoon)) {
					GameImage.draw(g, lockWorldImage, world.position.x + world.image.getWidth() / 2 - lockWorldImage.getWidth() / 2, world.position.y + world.image.getHeight() / 2 - lockWorldImage.getHeight() / 2);
				}
			}
			// The arrows are hidden at the ends of the row: no back arrow on world 1 and no
			// forward arrow on world 9.
			if (selectedWorld != 1) {
				GameImage.draw(g, backImage, backPos.x, backPos.y);
			}
			if (selectedWorld != 9) {
				GameImage.draw(g, forwardImage, forwardPos.x, forwardPos.y);
			}
			for (int i = 0; i < worldIndicators.items.size(); i++) {
				WorldIndicator indicator = (WorldIndicator) worldIndicators.get(i);
				GameImage.draw(g, circleBgImage, indicator.position.x, indicator.position.y);
				if (selectedWorld == indicator.index) {
					GameImage.draw(g, circleFgImage, indicator.position.x, indicator.position.y);
				}
			}
		} else if (state == 2002) {
			drawCentered(g, selectLevelImage, levelTitlePos);
			for (int i = 0; i < levelItems.items.size(); i++) {
				LevelItem item = (LevelItem) levelItems.get(i);
				// Each slot has its own picture, except that slot 1 of world 3 uses the alternate
				// image.
				switch (item.slot) {
					case 1: {
						if (item.worldId == 3) {
							GameImage.draw(g, level1AltImage, item.position.x, item.position.y);
							break;
						}
						GameImage.draw(g, level1Image, item.position.x, item.position.y);
						break;
					}
					case 2: {
						GameImage.draw(g, level2Image, item.position.x, item.position.y);
						break;
					}
					case 3: {
						GameImage.draw(g, level3Image, item.position.x, item.position.y);
						break;
					}
					case 4: {
						GameImage.draw(g, level4Image, item.position.x, item.position.y);
						break;
					}
					case 5: {
						GameImage.draw(g, level5Image, item.position.x, item.position.y);
						break;
					}
				}
				if (!item.unlocked) {
					// The lock is centered using level5Image's size for every slot.
					GameImage.draw(g, lockLevelImage, item.position.x + level5Image.getWidth() / 2 - lockLevelImage.getWidth() / 2, item.position.y + level5Image.getHeight() / 2 - lockLevelImage.getHeight() / 2);
				}
				GameImage.draw(g, backImage, backPos.x, backPos.y);
			}
		}
	}

	@Override
	public final void drawOverlay(PolygonSpriteBatch g) {
	}

	/**
	 * Ignores its argument; this screen changes state only by assigning the field in its own
	 * handlers.
	 */
	@Override
	public final void setState(int state) {
	}

	@Override
	public final void setFrame(int frame) {
	}

	/**
	 * Press handler: it saves the point in touchDown and acts on the arrows and the exit button at
	 * once, while world and level taps wait for the release in setSize.
	 */
	@Override
	public final void setPosition(int x, int x_, int y_) {
		if (transitioning) {
			// During a transition, presses are ignored for the first 93 ticks. After that a press
			// sets pendingSelect and stores the button under it, or null if there is none, in
			// selectedButton, and nothing else is handled.
			if (transitionTicks > 93) {
				pendingSelect = true;
				LevelButton touched = null;
				for (int i = 0; i < worldButtons.items.size(); i++) {
					LevelButton world = (LevelButton) worldButtons.get(i);
					if ((x_ >= world.position.x) && (x_ <= (world.position.x + world.image.getWidth())) && (y_ >= world.position.y) && (y_ <= world.position.y + world.image.getHeight())) {
						touched = world;
						break;
					}
				}
				selectedButton = touched;
			}
			return;
		}
		touchDown.x = x_;
		touchDown.y = y_;
		// Back is tested before forward and exit, so where their grown hit areas overlap the back
		// arrow wins; in the level view it returns to the world list.
		if (isInsideButton(x_, y_, backPos, backImage)) {
			if (state == 2001) {
				selectPreviousWorld();
			} else {
				state = 2001;
				GameManager.onStateChanged();
			}
		} else if (isInsideButton(x_, y_, forwardPos, forwardImage)) {
			if (state == 2001) {
				selectNextWorld();
			}
		} else if (isInsideButton(x_, y_, origin, backImage)) {
			openExitScreen();
		}
	}

	/**
	 * Only records the request; the switch to screen 601 happens on the next update, in state
	 * 2003.
	 */
	private void openExitScreen() {
		state = 2003;
		nextScreen=601;
		GameManager.onStateChanged();
	}

	/**
	 * Ignored while a scroll is running. It starts a leftward scroll and raises selectedWorld by
	 * one, and locked worlds can be reached too. On world 9 the id stays the same but the speed is
	 * still set, and the next scrollWorlds call snaps world 9 back to the center and zeroes it.
	 */
	private void selectNextWorld() {
		if (scrollSpeed == 0.0f) {
			scrollSpeed = -20.0f;
			if (selectedWorld == 1) {
				selectedWorld = 2;
				GameManager.onStateChanged();
			} else if (selectedWorld == 2) {
				selectedWorld = 3;
				GameManager.onStateChanged();
			} else if (selectedWorld == 3) {
				selectedWorld = 4;
				GameManager.onStateChanged();
			} else if (selectedWorld == 4) {
				selectedWorld = 5;
				GameManager.onStateChanged();
			} else if (selectedWorld == 5) {
				selectedWorld = 6;
				GameManager.onStateChanged();
			} else if (selectedWorld == 6) {
				selectedWorld = 7;
				GameManager.onStateChanged();
			} else if (selectedWorld == 7) {
				selectedWorld = 8;
				GameManager.onStateChanged();
			} else if (selectedWorld == 8) {
				selectedWorld = 9;
				GameManager.onStateChanged();
			}
		}
	}

	/**
	 * Mirror of selectNextWorld: it starts a rightward scroll and lowers the id by one, stopping
	 * at world 1.
	 */
	private void selectPreviousWorld() {
		if (scrollSpeed == 0.0f) {
			scrollSpeed = 20.0f;
			if (selectedWorld == 9) {
				selectedWorld = 8;
				GameManager.onStateChanged();
			} else if (selectedWorld == 8) {
				selectedWorld = 7;
				GameManager.onStateChanged();
			} else if (selectedWorld == 7) {
				selectedWorld = 6;
				GameManager.onStateChanged();
			} else if (selectedWorld == 6) {
				selectedWorld = 5;
				GameManager.onStateChanged();
			} else if (selectedWorld == 5) {
				selectedWorld = 4;
				GameManager.onStateChanged();
			} else if (selectedWorld == 4) {
				selectedWorld = 3;
				GameManager.onStateChanged();
			} else if (selectedWorld == 3) {
				selectedWorld = 2;
				GameManager.onStateChanged();
			} else if (selectedWorld == 2) {
				selectedWorld = 1;
				GameManager.onStateChanged();
			}
		}
	}

	/**
	 * Release handler: the gesture counts as a tap only if press and release are at most 25 apart
	 * in Manhattan distance; for example, a press at (100,100) and a release at (112,110) give 22.
	 */
	@Override
	public final void setSize(int x, int x_, int y_) {
		if (transitioning) {
			return;
		}
		touchUp.x = x_;
		touchUp.y = y_;
		if (MathUtils.manhattanDistance(touchDown, touchUp) <= 25) {
			if (state == 2001) {
				LevelButton world = null;
				for (int i = 0; i < worldButtons.items.size(); i++) {
					world = (LevelButton) worldButtons.get(i);
					// Only the centered world counts, and only when no scroll is running; a tap on
					// a neighbor that is partly on screen does nothing.
					if ((selectedWorld == world.worldId) && (scrollSpeed == 0.0f) && (x_ >= world.position.x) && (x_ <= (world.position.x + world.image.getWidth())) && (y_ >= world.position.y) && (y_ <= world.position.y + world.image.getHeight())) {
						// An unlocked world that is not coming soon opens the level view with its
						// levels; otherwise the lock sound plays, and a coming-soon world also
						// raises the dialog flag for update.
						if (world.unlocked && !world.comingSoon) {
							state = 2002;
							levelItems = getWorldLevels();
							GameManager.onStateChanged();
						} else {
							if (lockedSound != null) {
								lockedSound.play();
							}
							if (world.comingSoon) {
								if (!comingSoonShown) {
									comingSoonShown = true;
								}
							}
						}
					}
				}
			} else if (state == 2002) {
				LevelItem item = null;
				for (int i = 0; i < levelItems.items.size(); i++) {
					item = (LevelItem) levelItems.get(i);
					// The hit test uses strict bounds, with level1Image's width and
					// level1AltImage's height, for every slot.
					if ((x_ > item.position.x) && (x_ < item.position.x + level1Image.getWidth()) && (y_ > item.position.y) && (y_ < item.position.y + level1AltImage.getHeight())) {
						if (item.unlocked) {
							// The world and slot are handed to GameScreen through static fields
							// before state 2003 asks update to switch to screen 602.
							GameScreen.worldIndex = selectedWorld;
							GameScreen.levelIndex = item.slot;
							state = 2003;
							nextScreen=602;
							GameManager.onStateChanged();
						} else {
							if (lockedSound != null) {
								lockedSound.play();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void setVelocity(int x, int x_, int y_) {
	}

	/**
	 * Hit test that grows the image rectangle by half the image width on every side; for a 100 by
	 * 60 image at (0, 540), x in (-50, 150) and y in (490, 650) hit, with the bounds themselves
	 * excluded.
	 */
	private static boolean isInsideButton(int x, int y, Point3 position, GameImage image) {
		float offset = image.getWidth() / 2;
		return ((x > (position.x - offset)) && (x < (position.x + image.getWidth() + offset)) && (y > (position.y - offset)) && (y < (position.y + image.getHeight() + offset)));
	}

	/**
	 * Back action: ignored while transitioning; it leaves the screen from the world list and
	 * returns from the level view to the world list.
	 */
	@Override
	public final void reset() {
		if (transitioning) {
			return;
		}
		if (state == 2001) {
			openExitScreen();
		} else {
			state = 2001;
			GameManager.onStateChanged();
		}
	}

	/**
	 * Key handler for the world list only: 118 moves forward and 119 moves back, and both go
	 * through the same scroll guard.
	 */
	@Override
	public final void setSpeed(int keyCode) {
		if (transitioning) {
			return;
		}
		Logger.log(" swipe .... ");
		if (keyCode == 118)
		{
			if (state == 2001) {
				selectNextWorld();
			}
		} else if (keyCode == 119)
		{
			if (state == 2001) {
				selectPreviousWorld();
			}
		}
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void onEnter() {
	}

	/**
	 * Releases the platform overlay, nulls the images, positions and lists so that update and draw
	 * would find them null afterwards, and disposes the lock sound if one was loaded.
	 */
	@Override
	public final void onExit() {
		PlatformService.releaseOverlay();
		background = null;
		selectLevelImage = null;
		selectWorldImage = null;
		worldImage5 = null;
		worldImage4 = null;
		worldImage3 = null;
		worldImage2 = null;
		worldImage1 = null;
		comingSoonImage = null;
		worldImage9 = null;
		worldImage8 = null;
		worldImage7 = null;
		worldImage6 = null;
		level5Image = null;
		level4Image = null;
		level3Image = null;
		level2AltImage = null;
		level2Image = null;
		level1AltImage = null;
		level1Image = null;
		backImage = null;
		forwardImage = null;
		lockLevelImage = null;
		lockWorldImage = null;
		circleBgImage = null;
		circleFgImage = null;
		levelTitlePos = null;
		worldTitlePos = null;
		forwardPos = null;
		backPos = null;
		origin = null;
		worldButtons = null;
		worldEntries = null;
		worldIndicators = null;
		levelItems = null;
		touchUp = null;
		touchDown = null;
		if (lockedSound != null) {
			lockedSound.dispose();
			lockedSound = null;
		}
	}
}
