/*
 * Shows a fixed menu with a back button and two world buttons over a background. The constructor
 * loads the images and places the buttons from the screen size. draw paints them with a caption
 * under each world button, and a touch-down in setPosition hit-tests the buttons and calls
 * GameManager.changeScreen with the code for the one that was hit. The other input methods and
 * update do nothing.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.FontLoader;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

import java.io.IOException;

final public class LevelSelectScreen extends GameEntity
{
	private GameImage backButton;
	private GameImage background;
	private GameImage newWorldImage;
	private GameImage oldWorldImage;
	private Point3 backgroundPos;

	private Point3 backButtonPos;
	private Point3 newWorldPos;
	private Point3 oldWorldPos;
	/**
	 * Caption font; it stays null if loading throws, and draw would then fail on its first
	 * drawText call.
	 */
	FontLoader font;
	
	public LevelSelectScreen()
	{
		state = 608;
		backButton = new GameImage("/images/levelSelect/back.png");
		background = new GameImage("/images/levelSelect/background.png");
		newWorldImage = new GameImage("/images/levelSelect/newWorld.png");
		oldWorldImage = new GameImage("/images/levelSelect/oldWorld.png");
		
		backgroundPos = new Point3(0, 0);
		backButtonPos = new Point3(0, Screen.height - backButton.getHeight());
		
		newWorldPos = new Point3(0, 0);
		// Centres the new-world button on 25% of the width and 43% of the height; on a 1280×720
		// screen with a 300×200 image it sits at (170, 209.6).
		newWorldPos.x = 25.0f * Screen.width / 100.0f;
		newWorldPos.x -= newWorldImage.getWidth() / 2;
		newWorldPos.y = 43.0f * Screen.height / 100.0f - newWorldImage.getHeight() / 2;
		
		oldWorldPos = new Point3(0, 0);
		// Centred on 75% of the width, with a y that lines its bottom edge up with the new-world
		// button's, so a 250-high image beside the one above gets y 159.6.
		oldWorldPos.x = 75.0f * Screen.width / 100.0f;
		oldWorldPos.x -= oldWorldImage.getWidth() / 2;
		oldWorldPos.y = newWorldPos.y + newWorldImage.getHeight() - oldWorldImage.getHeight();
		
		try
		{
			font = new FontLoader("images/gameworld/gui/gameOver/fonts");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setState(int arg0) { }

	@Override
	public void setFrame(int arg0) { }

	@Override
	public void setPosition(int id, int x, int y)
	{
		// Checks run back, then old, then new, and the first hit wins where rectangles overlap; a
		// touch outside all three does nothing.
		if(hitTest(backButton, backButtonPos, x, y))
		{
			GameManager.changeScreen(601);
		}
		else if(hitTest(oldWorldImage, oldWorldPos, x, y))
		{
			GameManager.changeScreen(606);
		}
		else if(hitTest(newWorldImage, newWorldPos, x, y))
		{
			GameManager.changeScreen(609);
		}
	}

	@Override
	public void setSize(int arg0, int arg1, int arg2) { }

	@Override
	public void setVelocity(int arg0, int arg1, int arg2) { }

	@Override
	public void reset() { }

	@Override
	public void dispose() { }

	@Override
	public void onEnter() { }

	@Override
	public void onExit()
	{
		// Drops the image references; a draw after this would dereference null.
		backButton = null;
		background = null;
		newWorldImage = null;
		oldWorldImage = null;
		
	}
	
	/**
	 * Inclusive rectangle test of a touch against an image drawn at pos: for pos (170, 209.6) and
	 * a 300×200 image it accepts x 170 to 470 and y 209.6 to 409.6.
	 */
	private static boolean hitTest(GameImage img, Point3 pos, int touchX, int touchY)
	{
		// A ratio above 0 would grow the rectangle on every side by that fraction of the image
		// size; at 0 it matches the image bounds exactly.
		float roZRatio = 0;
		float top = pos.y - img.getHeight() * roZRatio;
		float left = pos.x - img.getWidth() * roZRatio;
		float bottom = (pos.y + img.getHeight()) + (img.getHeight() * roZRatio);
		float right = (pos.x + img.getWidth()) + (img.getWidth() * roZRatio);
		boolean b = false;
		if ((touchX >= left && touchX <= right) && (touchY >= top && touchY <= bottom))
		{
			b = true;
		}
		return b;
	}

	@Override
	public void setSpeed(int arg0) { }

	@Override
	public void update() { }

	@Override
	public void draw(PolygonSpriteBatch arg0)
	{
		GameImage.draw(arg0, background, (int)backgroundPos.x, (int)backgroundPos.y);
		GameImage.draw(arg0, backButton, (int)backButtonPos.x, (int)backButtonPos.y);
		GameImage.draw(arg0, newWorldImage, (int)newWorldPos.x, (int)newWorldPos.y);
		GameImage.draw(arg0, oldWorldImage, (int)oldWorldPos.x, (int)oldWorldPos.y);
		
		// The caption sits at the image's y plus its height plus 10% of a line height, and 0.1% of
		// the image width left of its x.
		font.drawText("NEW WORLDS", arg0, newWorldPos.x - newWorldImage.getWidth() * 0.1f/100, newWorldPos.y + newWorldImage.getHeight() + font.lineHeight * 0.1f);
		// The label's y uses the old-world image height, which keeps both labels on one line since
		// the bottoms are aligned.
		font.drawText("OLD WORLDS", arg0, oldWorldPos.x - oldWorldImage.getWidth() * 0.1f/100, oldWorldPos.y + oldWorldImage.getHeight() + font.lineHeight * 0.1f);
	}

	@Override
	public void drawOverlay(PolygonSpriteBatch arg0) { }

}
