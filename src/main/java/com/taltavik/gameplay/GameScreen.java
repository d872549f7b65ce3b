package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameEntity;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.PlatformService;

import java.util.Vector;

/**
 * The level screen (key 602): loads the level of worldIndex and levelIndex, runs its state machine
 * and draws the world and the HUD. Level states: 202 walking in, 203 playing, 206 escaping at the
 * end, 216 boss dead, 220 message popup. The world itself is driven by the level's background
 * (levelScene), which updates the player, the camera and the objects, and draws them.
 */
public class GameScreen extends GameEntity
{
	/** Slots 1 to 4 of every world play this map; slot 5, the boss level, plays the boss map. */
	static final String LEVEL_MAP = "levels/level.txt";
	static final String BOSS_MAP = "levels/boss.txt";

	/** Map cell id of the start marker (DualSprite); the player starts on its cell. */
	static final int START_TILE = 49;

	// panels shown over the frozen level
	static final int PANEL_NONE = 0;
	static final int PANEL_COMPLETE = 1;
	static final int PANEL_GAME_OVER = 2;

	public static GameScreen instance;
	public static TileMap camera;
	public static Player playerController;
	public static BaseActor levelScene;

	/** Hides GameEntity.state: the level state is one value for the whole game. */
	public static int state;
	public static int worldIndex = 1;
	public static int levelIndex = 1;
	public static float sharedScale = 1.0f;
	public static boolean hintShown;
	public static boolean creditsSeen;
	public static boolean resetPending;
	public static int deathCount;

	/** Objects handed over through addObject; kept apart from GameObjectManager.activeObjects. */
	public static Vector worldObjects = new Vector();

	public Point3 startPoint;
	public boolean startFacesRight = true;
	public boolean enterFromLeft;
	public boolean enterFromRight;
	public float entryTargetX;
	public float entrySpeed;
	public float entryOffset;
	public float scrollOffset;
	public float currentSpeed;
	public Point3 exitPoint = new Point3();
	public boolean leftSideEnd;
	public boolean rightSideEnd = true;
	public Point3 anchor;
	public int lives = 3;
	public int projectileCount;
	public boolean isDownTile;
	public boolean isUpTile;
	public boolean leftHeld;
	public boolean rightHeld;
	public float moveAxis;

	// touch auto-repeat (MoveRepeatTask)
	boolean running;
	int repeatPointer;
	Point3 touchPoint = new Point3();

	boolean loaded;
	boolean paused;
	int panel = PANEL_NONE;
	/** Pointer holding the left or right button, -1 when none. */
	int movePointer = -1;
	boolean throwHeld;

	public GameScreen()
	{
		// Static callbacks such as onPlayerDied and the repeat task reach the level through
		// instance.
		instance = this;
		// The vector is static and outlives each screen, so it is emptied for every new one.
		worldObjects.removeAllElements();
		// The level loads on the update thread while the frame loop keeps drawing; update() does
		// the loading on its first call.
		PlatformService.beginLoading();
	}

	/**
	 * Runs once, from the first update, on the loading thread. The order matters: the boss type
	 * before the animation ids, the level flags before the assets, the assets and the map before
	 * the player, whose constructor reads the start point and the scroll.
	 */
	void loadLevel()
	{
		// Worlds 1 to 8 each have their boss; worlds 9 to 11 meet the first three again.
		LeopBoss.bossType = 100 + (worldIndex - 1) % 8 + 1;
		LeopBoss.defeated = false;
		// AnimationIds loads after bossType is set. World 10 gives 100 + 1 + 1 = 102, the same as
		// world 2.
		AnimationIds.loadAnimations();
		SoundManager.loadAll();

		// The level starts in the walk-in state, before the assets load.
		state = 202;
		creditsSeen = false;
		resetPending = false;
		WorldAssets.loadAssets();

		// The map file gives the size; the renderer of the select set draws it.
		if (GameManager.levelSelectScreen.screenId != 609)
		{
			camera = new TileLayerRenderer(0, 0);
		}
		else
		{
			camera = new TileMapRenderer(0, 0);
		}
		// Slot 5 plays the boss map, and slots 1 to 4 play the level map.
		camera.parseMapText(levelIndex == 5 ? BOSS_MAP : LEVEL_MAP);
		// This must follow parseMapText, which sets the map size passed here.
		startPoint = camera.findTile(TileMap.mapPixelWidth, TileMap.mapPixelHeight, START_TILE);
		// Until a checkpoint flag is raised, a lost life restarts from the start cell (the anchor
		// is the bottom centre of the cell, as FlagGoal writes it).
		anchor = new Point3(startPoint.x + TileMap.tileSize / 2, startPoint.y + TileMap.tileSize);

		playerController = new Player(new GameObjectManager());
		levelScene = createBackground();

		// A crow waits off the left edge, behind the player.
		FlyingEnemy2 crow = new FlyingEnemy2();
		// On the 480-high screen the crow flies at y 144.
		crow.launch(-TileMap.tileSize, Screen.height * 30 / 100, TileMap.tileSize, true);
		GameObjectManager.activeObjects.add(crow);

		playMusic();
		// Loaded is set last, so the update, draw and touch paths ignore the level until every
		// part exists.
		loaded = true;
		PlatformService.endLoading();
	}

	/**
	 * Old worlds (606): jungle for slots 1 and 2, then sea, night and the cave of the boss. New
	 * worlds (609) use the variants of the same scenes, and the mountains for slot 2.
	 */
	private BaseActor createBackground()
	{
		if (GameManager.levelSelectScreen.screenId != 609)
		{
			switch (levelIndex)
			{
			case 3:
				return new WaterBackground();
			case 4:
				return new NightBackground();
			case 5:
				return new CaveBackground();
			default:
				return new JungleBackground();
			}
		}
		switch (levelIndex)
		{
		case 2:
			// The variant cycles with the world: for example, world 4 uses (4 - 1) % 2 = 1.
			return new MountainBackground((worldIndex - 1) % 2);
		case 3:
			return new WaterBackground((worldIndex - 1) % 3);
		case 4:
			return new NightBackground((worldIndex - 1) % 2);
		case 5:
			return new CaveBackground((worldIndex - 1) % 5);
		default:
			return new JungleBackground((worldIndex - 1) % 3);
		}
	}

	private static void playMusic()
	{
		// Before the first load there is no scene, and a scene may have no music.
		if (levelScene != null && levelScene.font != null)
		{
			levelScene.font.play();
		}
	}

	private static void stopMusic()
	{
		if (levelScene != null && levelScene.font != null)
		{
			levelScene.font.stop();
		}
	}

	public static void addObject(GameObject obj)
	{
		worldObjects.addElement(obj);
	}

	/**
	 * Tile 269 came on screen: the level music gives way to the boss-approach loop.
	 */
	public static void triggerLevelEvent()
	{
		stopMusic();
	}

	/**
	 * The genie was picked up: the level music gives way to the genie loop.
	 */
	public static void onGenieTaken()
	{
		stopMusic();
	}

	/**
	 * The player died: the music stops for the die sound.
	 */
	public static void onPlayerDied()
	{
		// The count grows with every death; nothing here resets it.
		deathCount++;
		stopMusic();
	}

	/**
	 * The escape at the level end starts: the music gives way to the level-clear sound.
	 */
	public static void onEscapeStarted()
	{
		stopMusic();
	}

	/**
	 * The genie has left: the level music plays again.
	 */
	public static void onGenieLeft()
	{
		playMusic();
	}

	/**
	 * The boss is dead (state 216): the music stops for the boss-clear sound.
	 */
	public static void onBossDefeated()
	{
		stopMusic();
	}

	/**
	 * A life is spent: the level goes on from the last raised checkpoint (or the start), with the
	 * view moved back to it. Objects on screen are cleared; barrier eggs not broken come back.
	 */
	public void loseLife()
	{
		resetPending = false;
		GameObjectManager.resetLevel();
		// The map's objects come back as they scroll into view, the boss among them.
		camera.clearLayer(camera.layerIndex);
		// This reverses the anchor: with 32-pixel tiles, anchor (80, 128) gives start (64, 96).
		startPoint = new Point3(anchor.x - TileMap.tileSize / 2, anchor.y - TileMap.tileSize);
		// The start sits 40 % in from the left edge, so x 1000 on an 800-wide screen scrolls to
		// 680. The low clamp runs last, so a map narrower than the screen scrolls to 0.
		float scroll = startPoint.x - Screen.width * 40 / 100;
		if (scroll > TileMap.mapPixelWidth - Screen.width)
		{
			scroll = TileMap.mapPixelWidth - Screen.width;
		}
		if (scroll < 0)
		{
			scroll = 0;
		}
		camera.scrollX = scroll;
		leftHeld = false;
		rightHeld = false;
		moveAxis = 0;
		playerController.reset();
		// Play resumes directly, without the walk-in.
		state = 203;
		playMusic();
	}

	/**
	 * No life is left: the game-over panel offers a restart or the way out.
	 */
	public void gameOver()
	{
		resetPending = false;
		// Repeated calls play the game-over sound only once.
		if (panel == PANEL_NONE)
		{
			panel = PANEL_GAME_OVER;
			SoundManager.play(AnimationIds.SOUND_GAME_OVER);
		}
	}

	/**
	 * The life item (id 25): one more life.
	 */
	public void collectItem()
	{
		// There is no upper limit on lives.
		lives++;
		SoundManager.play(AnimationIds.SOUND_ONE_UP);
	}

	/**
	 * The HUD reads lives and stones each frame, so nothing is kept to refresh.
	 */
	public void refreshHud()
	{
	}

	/**
	 * The escape walk at the end marker is done; CaveEntrance calls this every frame from then on,
	 * so only the first call counts.
	 */
	public void onPlayerEscaped()
	{
		if (panel == PANEL_NONE)
		{
			// showResults sets the panel, so later calls save nothing again.
			showResults();
			saveProgress();
		}
	}

	public void showResults()
	{
		stopMusic();
		panel = PANEL_COMPLETE;
	}

	/**
	 * The next level of the select set that started this one is unlocked and saved. Slot s of
	 * world w is level (w' - 1) * 5 + s, where the old set (606) skips the bonus world 8 (w' = w - 1
	 * from world 9) and the new set (609) plays world 9 on world 8's numbers; world 8 keeps its own
	 * count.
	 */
	public void saveProgress()
	{
		if (worldIndex == 8)
		{
			// World 8 counts slots 1 to 5. Clearing slot 5 unlocks nothing further.
			if (levelIndex < 5 && GameManager.unlockedXmasLevels < levelIndex + 1)
			{
				GameManager.unlockedXmasLevels = levelIndex + 1;
				GameManager.saveUnlockedXmas();
			}
		}
		else if (GameManager.levelSelectScreen.screenId != 609)
		{
			// For example, world 9 slot 2 is (8 - 1) * 5 + 2 = 37 and unlocks 38. World 11 slot 5
			// is 50, which unlocks nothing.
			int level = ((worldIndex >= 9 ? worldIndex - 1 : worldIndex) - 1) * 5 + levelIndex;
			// The saved count only ever rises, so replaying an old level keeps it.
			if (level < 50 && GameManager.unlockedLevels < level + 1)
			{
				GameManager.unlockedLevels = level + 1;
				GameManager.saveUnlocked();
			}
		}
		else
		{
			// For example, world 9 slot 3 is (8 - 1) * 5 + 3 = 38. Levels stop at 40.
			int level = ((worldIndex == 9 ? 8 : worldIndex) - 1) * 5 + levelIndex;
			if (level < 40 && GameManager.unlockedLevels < level + 1)
			{
				GameManager.unlockedLevels = level + 1;
				GameManager.saveUnlockedNew();
			}
		}
	}

	/**
	 * Back key (action 51) or the pause button: the level stops until resumed.
	 */
	public void pauseLevel()
	{
		if (panel == PANEL_NONE && !paused)
		{
			paused = true;
			// Clears held directions so the player does not keep walking after resume. reset() can
			// reach this before any level has loaded.
			releaseMove();
			stopMusic();
		}
	}

	/**
	 * Back key action 52 or the resume button.
	 */
	public void resumeLevel()
	{
		if (paused)
		{
			paused = false;
			playMusic();
		}
	}

	/**
	 * Back key action 53 or the quit button: back to the main menu.
	 */
	public void exitLevel()
	{
		GameManager.changeScreen(601);
	}

	private void restartLevel()
	{
		GameManager.changeScreen(602);
	}

	private void nextLevel()
	{
		if (levelIndex < 5)
		{
			// levelIndex is static, so the next screen 602 reads the new slot. After slot 5 the
			// game goes to the menu.
			levelIndex++;
			GameManager.changeScreen(602);
		}
		else
		{
			exitLevel();
		}
	}

	/**
	 * Auto-repeat of a held touch (MoveRepeatTask): a held move button moves again.
	 */
	void repeatMove(int pointer, int x, int y)
	{
		// Repeats from a finger that no longer holds a move button are ignored.
		if (pointer == movePointer && panel == PANEL_NONE && !paused)
		{
			if (leftHeld)
			{
				playerController.moveLeft();
			}
			else if (rightHeld)
			{
				playerController.moveRight();
			}
		}
	}

	private void pressLeft()
	{
		leftHeld = true;
		rightHeld = false;
		// Pressing one direction always clears the other.
		moveAxis = -1;
		playerController.moveLeft();
	}

	private void pressRight()
	{
		rightHeld = true;
		leftHeld = false;
		moveAxis = 1;
		playerController.moveRight();
	}

	private void releaseMove()
	{
		running = false;
		movePointer = -1;
		leftHeld = false;
		rightHeld = false;
		moveAxis = 0;
		// releaseMove can run before a player exists.
		if (playerController != null)
		{
			playerController.wantsLeft = false;
			playerController.wantsRight = false;
		}
	}

	private void pressJump()
	{
		playerController.jump(false);
	}

	/**
	 * A stone is thrown only while there are stones; the player takes one per throw.
	 */
	private void pressThrow()
	{
		// This does not take a stone; with none left, the throw press does nothing.
		if (projectileCount > 0)
		{
			playerController.tryThrow();
		}
	}

	// HUD layout, in the 800x480 logical screen
	static int leftButtonX()
	{
		return Screen.width * 2 / 100;
	}

	static int rightButtonX()
	{
		return leftButtonX() + WorldAssets.backwardButton.getWidth() + Screen.width * 3 / 100;
	}

	static int moveButtonY()
	{
		return Screen.height - WorldAssets.backwardButton.getHeight() - Screen.height * 3 / 100;
	}

	static int jumpButtonX()
	{
		return Screen.width - WorldAssets.controlButtonImage.getWidth() - Screen.width * 2 / 100;
	}

	static int jumpButtonY()
	{
		return Screen.height - WorldAssets.controlButtonImage.getHeight() - Screen.height * 3 / 100;
	}

	static int throwButtonX()
	{
		return jumpButtonX() - WorldAssets.attackButton.getWidth() - Screen.width * 3 / 100;
	}

	static int throwButtonY()
	{
		return Screen.height - WorldAssets.attackButton.getHeight() - Screen.height * 3 / 100;
	}

	static int pauseButtonX()
	{
		return Screen.width - WorldAssets.pauseIconImage.getWidth() - Screen.width * 2 / 100;
	}

	static int pauseButtonY()
	{
		return Screen.height * 3 / 100;
	}

	/** Panel buttons: three in a row at 60 % of the height, centred. */
	static int panelButtonX(int index, int count)
	{
		int step = Screen.width * 25 / 100;
		// On an 800-wide screen the step is 200, giving button centres of 200, 400 and 600 for
		// three buttons, or 300 and 500 for two. Every button is offset by completeNext's half
		// width.
		return Screen.width / 2 - step * (count - 1) / 2 + step * index - WorldAssets.completeNext.getWidth() / 2;
	}

	static int panelButtonY()
	{
		return Screen.height * 60 / 100;
	}

	static boolean inside(GameImage image, int bx, int by, int x, int y)
	{
		// The right and bottom edges lie outside.
		return x >= bx && x < bx + image.getWidth() && y >= by && y < by + image.getHeight();
	}

	@Override
	public void onEnter()
	{
	}

	/**
	 * Leaving the level frees what it holds: the repeat thread, the sounds, the music and the
	 * objects.
	 */
	@Override
	public void onExit()
	{
		running = false;
		SoundManager.stopAll();
		// A screen left before loading holds nothing to free.
		if (loaded)
		{
			stopMusic();
			if (levelScene.font != null)
			{
				// The music is stopped before it is disposed.
				levelScene.font.dispose();
			}
			GameObjectManager.clearAll();
		}
	}

	/**
	 * One logic tick. The first one loads the level. The back key acts on the level while it runs
	 * (51 pauses) and leaves it from a pause or a panel (53).
	 */
	@Override
	public void update()
	{
		if (!loaded)
		{
			loadLevel();
			return;
		}
		// This is rewritten every tick: the back key pauses a running level, and leaves from a
		// pause or panel.
		GameManager.backAction = paused || panel != PANEL_NONE ? 53 : 51;
		if (paused || panel != PANEL_NONE)
		{
			return;
		}
		if (state == 220)
		{
			updateMessages();
			return;
		}
		// Reads the previous tick's scroll offset before the scene updates it.
		currentSpeed = Math.abs(scrollOffset);
		levelScene.update();
	}

	/**
	 * While a message is up (state 220) the level stands still; only the popups grow and shrink,
	 * and a finished one leaves the object list.
	 */
	private void updateMessages()
	{
		for (int i = 0; i < GameObjectManager.activeObjects.size(); i++)
		{
			GameObject o = (GameObject) GameObjectManager.activeObjects.get(i);
			if (o.typeId == 270 || o.typeId == 271)
			{
				// Cleared before each update so only this object's request counts.
				GameObjectManager.removeRequested = false;
				o.update();
				if (GameObjectManager.removeRequested)
				{
					GameObjectManager.activeObjects.items.removeElementAt(i);
					// Step back so the element that slid into slot i is not skipped.
					i--;
				}
			}
		}
		// Cleared so no request leaks into the next tick.
		GameObjectManager.removeRequested = false;
	}

	/**
	 * Touch up: a released move button stops the player; a released throw button unlocks.
	 */
	@Override
	public void setSize(int pointer, int x, int y)
	{
		if (!loaded)
		{
			return;
		}
		if (pointer == movePointer)
		{
			releaseMove();
		}
		// Any lifted finger unlocks the throw button, not only the throwing finger.
		throwHeld = false;
	}

	@Override
	public void setSpeed(int x)
	{
	}

	@Override
	public void setVelocity(int pointer, int x, int y)
	{
		if (pointer == movePointer)
		{
			// Only the finger on a move button is tracked.
			touchPoint.x = x;
			touchPoint.y = y;
		}
	}

	/**
	 * Key down: arrows move (116 left, 117 right) and jump (114); J (154) throws.
	 */
	@Override
	public void setState(int code)
	{
		if (!loaded || paused || panel != PANEL_NONE)
		{
			return;
		}
		if (code == 116)
		{
			// Keys set no movePointer, so no repeat runs for them.
			pressLeft();
		}
		else if (code == 117)
		{
			pressRight();
		}
		else if (code == 114)
		{
			pressJump();
		}
		else if (code == 154)
		{
			pressThrow();
		}
	}

	/**
	 * Touch down, in 800x480 coordinates: the buttons of the open panel, the popup in state 220,
	 * else the HUD buttons (pause, left, right, jump, throw).
	 */
	@Override
	public void setPosition(int pointer, int x, int y)
	{
		if (!loaded)
		{
			return;
		}
		if (panel == PANEL_COMPLETE)
		{
			if (inside(WorldAssets.completeNext, panelButtonX(0, 3), panelButtonY(), x, y))
			{
				nextLevel();
			}
			else if (inside(WorldAssets.completeRestart, panelButtonX(1, 3), panelButtonY(), x, y))
			{
				restartLevel();
			}
			else if (inside(WorldAssets.completeQuit, panelButtonX(2, 3), panelButtonY(), x, y))
			{
				exitLevel();
			}
			return;
		}
		if (panel == PANEL_GAME_OVER)
		{
			if (inside(WorldAssets.gameOverRestart, panelButtonX(0, 2), panelButtonY(), x, y))
			{
				restartLevel();
			}
			else if (inside(WorldAssets.completeQuit, panelButtonX(1, 2), panelButtonY(), x, y))
			{
				exitLevel();
			}
			return;
		}
		if (paused)
		{
			if (inside(WorldAssets.controlButtonImage, panelButtonX(0, 3), panelButtonY(), x, y))
			{
				resumeLevel();
			}
			else if (inside(WorldAssets.resetButtonImage, panelButtonX(1, 3), panelButtonY(), x, y))
			{
				restartLevel();
			}
			else if (inside(WorldAssets.backwardIcon, panelButtonX(2, 3), panelButtonY(), x, y))
			{
				exitLevel();
			}
			return;
		}
		if (state == 220)
		{
			// "Tap to continue": a popup that has grown past 90 % goes away.
			for (int i = 0; i < GameObjectManager.activeObjects.size(); i++)
			{
				GameObject o = (GameObject) GameObjectManager.activeObjects.get(i);
				if (o.typeId == 270 || o.typeId == 271)
				{
					TapToContinueScreen message = (TapToContinueScreen) o;
					// With a targetScale of 100, the scale must exceed 90. An earlier tap is
					// ignored.
					if (message.scale > message.targetScale * 90 / 100)
					{
						message.fadingOut = true;
					}
				}
			}
			return;
		}
		if (inside(WorldAssets.pauseIconImage, pauseButtonX(), pauseButtonY(), x, y))
		{
			pauseLevel();
		}
		else if (inside(WorldAssets.backwardButton, leftButtonX(), moveButtonY(), x, y))
		{
			startMove(pointer, x, y);
			pressLeft();
		}
		else if (inside(WorldAssets.backwardButton, rightButtonX(), moveButtonY(), x, y))
		{
			startMove(pointer, x, y);
			pressRight();
		}
		else if (inside(WorldAssets.controlButtonImage, jumpButtonX(), jumpButtonY(), x, y))
		{
			pressJump();
		}
		else if (inside(WorldAssets.attackButton, throwButtonX(), throwButtonY(), x, y))
		{
			throwHeld = true;
			pressThrow();
		}
	}

	/**
	 * A held move button repeats through MoveRepeatTask (first after 350 ms, then every 300 ms).
	 */
	private void startMove(int pointer, int x, int y)
	{
		movePointer = pointer;
		repeatPointer = pointer;
		touchPoint.x = x;
		touchPoint.y = y;
		// The running flag keeps a second repeat thread from starting while one runs; releaseMove
		// and onExit clear it.
		if (!running)
		{
			running = true;
			new Thread(new MoveRepeatTask(this)).start();
		}
	}

	/**
	 * World pass: the background draws the map, the objects and the player.
	 */
	@Override
	public void draw(PolygonSpriteBatch batch)
	{
		if (!loaded)
		{
			return;
		}
		levelScene.render(batch);
	}

	/**
	 * Back key: the action gameplay.GameManager.backAction names (51 pause, 52 resume, 53 leave),
	 * used once, as GameManager.onReturnFromAd does.
	 */
	@Override
	public void reset()
	{
		switch (GameManager.backAction)
		{
		case 51:
			pauseLevel();
			break;
		case 52:
			resumeLevel();
			break;
		case 53:
			exitLevel();
			break;
		}
		// 50 names no action, so the back action is used only once.
		GameManager.backAction = 50;
	}

	/**
	 * HUD pass: lives and stones, the pause button and the control buttons, or the open panel.
	 */
	@Override
	public void drawOverlay(PolygonSpriteBatch batch)
	{
		if (!loaded)
		{
			return;
		}
		int iconX = Screen.width * 3 / 100;
		int iconY = Screen.height * 3 / 100;
		GameImage.draw(batch, WorldAssets.lifeIcon, iconX, iconY);
		GameManager.fontLoader.draw("x " + lives, batch, iconX + WorldAssets.lifeIcon.getWidth() + 4, iconY);
		// The stone count sits 12 % of the width right of the lives icon, 96 pixels on the
		// 800-wide screen.
		int stoneX = iconX + Screen.width * 12 / 100;
		GameImage.draw(batch, WorldAssets.stoneIcon, stoneX, iconY);
		GameManager.fontLoader.draw("x " + projectileCount, batch, stoneX + WorldAssets.stoneIcon.getWidth() + 4, iconY);

		if (panel == PANEL_COMPLETE)
		{
			drawPanel(batch, "Level complete");
			GameImage.draw(batch, WorldAssets.completeNext, panelButtonX(0, 3), panelButtonY());
			GameImage.draw(batch, WorldAssets.completeRestart, panelButtonX(1, 3), panelButtonY());
			GameImage.draw(batch, WorldAssets.completeQuit, panelButtonX(2, 3), panelButtonY());
			return;
		}
		if (panel == PANEL_GAME_OVER)
		{
			drawPanel(batch, "Game over");
			GameImage.draw(batch, WorldAssets.gameOverRestart, panelButtonX(0, 2), panelButtonY());
			GameImage.draw(batch, WorldAssets.completeQuit, panelButtonX(1, 2), panelButtonY());
			return;
		}
		if (paused)
		{
			drawPanel(batch, "Paused");
			GameImage.draw(batch, WorldAssets.controlButtonImage, panelButtonX(0, 3), panelButtonY());
			GameImage.draw(batch, WorldAssets.resetButtonImage, panelButtonX(1, 3), panelButtonY());
			GameImage.draw(batch, WorldAssets.backwardIcon, panelButtonX(2, 3), panelButtonY());
			return;
		}
		// While a popup is up no HUD buttons are drawn, and touches go to the popup.
		if (state == 220)
		{
			return;
		}
		GameImage.draw(batch, WorldAssets.pauseIconImage, pauseButtonX(), pauseButtonY());
		GameImage.draw(batch, leftHeld ? WorldAssets.backwardPressedButton : WorldAssets.backwardButton, leftButtonX(), moveButtonY());
		// The right button is the left one mirrored.
		GameImage.draw(batch, rightHeld ? WorldAssets.backwardPressedButton : WorldAssets.backwardButton, rightButtonX(), moveButtonY(),
				WorldAssets.backwardButton.getWidth() / 2, WorldAssets.backwardButton.getHeight() / 2, 0, -1, 1);
		GameImage.draw(batch, WorldAssets.controlButtonImage, jumpButtonX(), jumpButtonY());
		GameImage.draw(batch, throwHeld ? WorldAssets.attackPressedButton : WorldAssets.attackButton, throwButtonX(), throwButtonY());
	}

	/**
	 * Dims the level and writes the panel title above the hero's head.
	 */
	private void drawPanel(PolygonSpriteBatch batch, String title)
	{
		// An alpha of 150 of 255 darkens the level without hiding it.
		GameImage.fillRect(batch, 0, 0, Screen.width, Screen.height, 0, 0, 0, 150);
		GameImage.draw(batch, WorldAssets.mattyHeadBig, Screen.width / 2 - WorldAssets.mattyHeadBig.getWidth() / 2, Screen.height * 10 / 100);
		GameManager.fontLoader.draw(title, batch, Screen.width / 2 - GameManager.fontLoader.getStringWidth(title) / 2, Screen.height * 45 / 100);
	}

	/**
	 * Key up: a released arrow stops the move.
	 */
	@Override
	public void setFrame(int code)
	{
		if (!loaded)
		{
			return;
		}
		// Releasing the arrow that is not held leaves the current move running.
		if ((code == 116 && leftHeld) || (code == 117 && rightHeld))
		{
			releaseMove();
		}
	}

	/**
	 * The app goes to the background: the level pauses.
	 */
	@Override
	public void dispose()
	{
		if (loaded)
		{
			// There is nothing to pause before the level has loaded.
			pauseLevel();
		}
	}
}
