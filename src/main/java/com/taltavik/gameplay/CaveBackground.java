/*
 * Draws a level's backdrop and also drives the world each tick. update advances the player
 * controller, the camera scroll and GameObjectManager before its own animations. render paints the
 * backdrop layers, then the blockers, camera, objects, player and health bar in a fixed
 * back-to-front order. The constructors choose the backdrop images and, when music is enabled, a
 * background MusicTrack stored in the inherited font field. While active, a blink animation starts
 * again after a fixed count of ticks.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.ActorFrame;
import com.taltavik.core.AnimationHandler;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.MusicTrack;
import com.taltavik.gamemanager.PlatformService;

final class CaveBackground extends BaseActor
{
	private boolean active;
	/**
	 * Vertical offsets passed with the front layers; all three are 65% of the screen height.
	 */
	private static final float frontLayerOffset = Screen.height * 0.65f;
	private static final float midLayerOffset = Screen.height * 0.65f;
	private static final float desertFrontOffset = Screen.height * 0.65f;
	AnimationHandler introAnimation;
	AnimationHandler blinkAnimation;
	public int randomChoice;
	private boolean blinkStarted;
	private int timer;
	private int randomDuration;
	/**
	 * Chosen backdrop set. The no-argument constructor uses 100, which would take the 1.05 branch
	 * in setPosition, but it sets no front layer, so that branch is not reached.
	 */
	int variant;

	public CaveBackground()
	{
		priority = 705;
		variant = 100;
		// Two slots: [0] is the backdrop and [1] an optional front layer, which stays null unless
		// a variant sets it.
		frames = new ActorFrame[2];
		// World 10 gets the desert backdrop, and any other world gets the cave one.
		if (GameScreen.worldIndex==10)
			frames[0] = new ActorFrame("images/gameworld/backgrounds" + "/desert" + ".png");
		else
			frames[0] = new ActorFrame("images/gameworld/backgrounds" + "/cave" + ".png");
		
		
		if (GameManager.musicEnabled)
		{
			font = new MusicTrack(80, "audio/background/night.ogg");
		}
	}

	public CaveBackground(int variant)
	{
		frames = new ActorFrame[2];
		this.variant = variant;


		// Only variants 0 to 4 set frames[0]; any other value leaves it null, and setPosition and
		// render dereference it. Variants 0, 1 and 4 add a front layer, and 2 and 3 use the jungle
		// track instead of the night one.
		if (variant == 0)
		{
			frames[0] = new ActorFrame("images/gameworld/backgrounds" + "/cave" + 2 + ".png");
			frames[1] = new ActorFrame("images/gameworld/backgrounds" + "/cave" + 2 + "Front" + ".png", frontLayerOffset);
			
			if (GameManager.musicEnabled)
				font = new MusicTrack(80, "audio/background/night.ogg");
		}
		else if (variant == 1)
		{
			frames[0] = new ActorFrame("images/gameworld/backgrounds" + "/cave" + 3 + ".png");
			frames[1] = new ActorFrame("images/gameworld/backgrounds" + "/cave" + 3 + "Front" + ".png", midLayerOffset);
			
			if (GameManager.musicEnabled)
				font = new MusicTrack(80, "audio/background/night.ogg");
		}
		else if (variant == 2)
		{
			frames[0] = new ActorFrame("images/gameworld/backgrounds" + "/desert" + ".png");
			
			if (GameManager.musicEnabled)
				font = new MusicTrack(80, "audio/background/jungle.ogg");
		}
		else if (variant == 3)
		{
			frames[0] = new ActorFrame("images/gameworld/backgrounds" + "/desert" + 2 + ".png");
			
			if (GameManager.musicEnabled)
				font = new MusicTrack(80, "audio/background/jungle.ogg");
		}
		else if (variant == 4)
		{
			frames[0] = new ActorFrame("images/gameworld/backgrounds" + "/desert" + 3 + ".png");
			frames[1] = new ActorFrame("images/gameworld/backgrounds" + "/desert" + 3 + "Front" + ".png", desertFrontOffset);
			
			if (GameManager.musicEnabled)
				font = new MusicTrack(80, "audio/background/night.ogg");
		}
	}

	@Override
	public final void update()
	{
		// World logic runs here, before the intro and blink animations, so this backdrop's update
		// is also the world's update tick.
		GameScreen.playerController.update();
		GameScreen.camera.updateScroll(GameScreen.instance.scrollOffset);
		GameObjectManager.update();

		if (active)
		{
			introAnimation.update();

			timer++;

			// Start a blink once enough ticks have passed
			if (timer > 312 && !blinkStarted)
			{
				blinkStarted = true;
				blinkAnimation.playAnimation(0, true, 1);
				randomChoice = PlatformService.randomInt(3);
				// randomDuration takes its range from randomChoice: randomRange(30, 71) when it is
				// 2, and randomRange(1, 101) otherwise.
				if (randomChoice == 2)
					randomDuration = PlatformService.randomRange(30, 71);
				else
					randomDuration = PlatformService.randomRange(1, 101);
			}

			if (blinkStarted)
			{
				blinkAnimation.update();

				// loopMode 0 marks the end of the blink; timer goes back to 0, so the next blink
				// starts once it passes 312 again, 313 ticks later.
				if (blinkAnimation.loopMode == 0)
				{
					blinkStarted = false;
					timer = 0;
				}
			}
		}
	}

	@Override
	public final void setPosition(float x, float y)
	{
		frames[0].setPosition(x, y);
		// The front layer follows x exactly in variant 0 and moves 5% further otherwise, so x -200
		// puts it at -210, a parallax shift.
		if (frames[1] != null)
			if (variant == 0)
				frames[1].setPosition(x, y);
			else
				frames[1].setPosition(1.05f * x, y);
	}

	@Override
	public final void render(PolygonSpriteBatch arg0)
	{
		// In state 220 the main object pass is skipped, and only objects with typeId 270 or 271
		// are drawn after the health bar, so they appear above it.
		if (GameScreen.state == 220)
		{
			frames[0].draw(arg0, GameScreen.sharedScale);
			if (frames[1] != null)
				frames[1].draw(arg0, GameScreen.sharedScale);
			GameObjectManager.drawBlockers(arg0);
			GameScreen.camera.render(arg0);
			GameScreen.playerController.render(arg0);
			GameObjectManager.drawForeground(arg0);
			GameScreen.playerController.healthBar.render(arg0);

			for (int i = 0; i < GameObjectManager.activeObjects.size(); i++)
			{
				GameObject gameObject = (GameObject)GameObjectManager.activeObjects.get(i);
				if (gameObject.typeId == 270 || gameObject.typeId == 271)
				{
					gameObject.render(arg0);
				}
			}
		}
		else
		{
			frames[0].draw(arg0, GameScreen.sharedScale);
			if (frames[1] != null)
				frames[1].draw(arg0, GameScreen.sharedScale);
			GameObjectManager.drawBlockers(arg0);
			GameScreen.camera.render(arg0);
			GameObjectManager.drawMain(arg0);
			// State 206 hides the player while the rest of the scene is still drawn.
			if (GameScreen.state != 206)
				GameScreen.playerController.render(arg0);

			GameObjectManager.drawForeground(arg0);
			GameScreen.playerController.healthBar.render(arg0);
			// The message queue is drawn only in this branch, last, above everything else.
			GameObjectManager.messageQueue.draw(arg0);
		}
	}
}
