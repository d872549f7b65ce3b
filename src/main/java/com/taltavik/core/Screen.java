package com.taltavik.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Static screen manager: the logical 800x480 y-down screen, its cameras, and the one current
 * screen that receives updates, keys, gestures and touches.
 */
public class Screen
{
	public static int width = 800;

	public static int height = 480;

	public static int screenWidth = 800;

	public static int screenHeight = 480;

	public static int layerHeight = 480;

	public static GameEntity current;

	public static GameEntity pendingScreen;

	public static Screen cameras;

	public static OrthographicCamera zoomCamera;

	public static ScreenFade fade = new ScreenFade();

	/**
	 * Positive once the screen is set up; sounds are registered only from then on.
	 */
	public static int ready;

	public static boolean randomPointsReady;

	static int randomPointCount;

	public static boolean transitioning;

	public static boolean busy;

	public static int speedScale = 1;

	public static String statusText = "";

	public static String titleText = "";

	public OrthographicCamera worldCamera;

	public OrthographicCamera hudCamera;

	public Viewport worldViewport;

	public Viewport hudViewport;

	/**
	 * Sets the logical size and makes the world and HUD cameras, both y-down over 800x480, with
	 * viewports that stretch them over the window.
	 */
	public Screen()
	{
		// Every new Screen sets the static sizes back to 800x480.
		width = 800;
		height = 480;
		screenWidth = width;
		screenHeight = height;
		layerHeight = height;

		worldCamera = new OrthographicCamera();
		// true puts the origin top-left with y growing downward.
		worldCamera.setToOrtho(true, width, height);
		hudCamera = new OrthographicCamera();
		hudCamera.setToOrtho(true, width, height);
		// StretchViewport fills the whole window, so the aspect ratio is not kept.
		worldViewport = new StretchViewport(width, height, worldCamera);
		hudViewport = new StretchViewport(width, height, hudCamera);

		// The zoom camera is the world camera itself, so zooming it changes the world view.
		zoomCamera = worldCamera;
		cameras = this;
		ready = 1;
	}

	public static void update()
	{
		// Read once into a local, so the check and the call see the same screen.
		GameEntity screen = current;
		if (screen != null)
		{
			screen.update();
		}
	}

	/**
	 * The current screen's dispose pauses it; onEnter resumes it.
	 */
	public static void pause()
	{
		GameEntity screen = current;
		if (screen != null)
		{
			screen.dispose();
		}
	}

	public static void keyPressed(int code)
	{
		GameEntity screen = current;
		if (screen != null)
		{
			// Presses go to setState and releases to setFrame.
			screen.setState(code);
		}
	}

	public static void keyReleased(int code)
	{
		GameEntity screen = current;
		if (screen != null)
		{
			screen.setFrame(code);
		}
	}

	/**
	 * The back key goes to the current screen's reset.
	 */
	public static void backPressed()
	{
		GameEntity screen = current;
		if (screen != null)
		{
			screen.reset();
		}
	}

	/**
	 * Swipes: 118 left, 119 right, 120 up, 121 down.
	 */
	public static void gesture(int code)
	{
		GameEntity screen = current;
		if (screen != null)
		{
			screen.setSpeed(code);
		}
	}

	public static void touchAt(int x, int y)
	{
		addRandomPoint(x, y);
	}

	/**
	 * Counts random screen points (touches count too); after 16 of them randomPointsReady is set.
	 */
	public static void addRandomPoint(int x, int y)
	{
		// The flag stays set once reached; further points only raise the count.
		randomPointCount++;
		if (randomPointCount >= 16)
		{
			randomPointsReady = true;
		}
	}
}
