/*
 * Draws a fixed set of 25 bubble images, each given a random x, a random negative y and a random
 * scale once, when the object is built. render draws each bubble that is not wholly off the top,
 * left or right of the screen. getSpawnPoint gives the screen point of the player's bubble bone.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.PlatformService;

public final class BubbleEffect
{

	Point3[] bubbles;
	float bubbleScales[];
	int bubbleCount;
	int bubbleSpeed;
	GameImage bubbleImage;


	public BubbleEffect()
	{
		initBubbles();
		bubbleSpeed = 1;
		bubbleImage = new GameImage("/images/gameworld/bubble.png");
	}
	
	static Point3 getSpawnPoint()
	{
		Point3 sample = new Point3();
		Player player = GameScreen.playerController;
		// Adds the bone's offset from the skeleton origin to the player's screen position; for
		// example, screen x 200, bone world x 530 and skeleton x 500 give x 230.
		float x = player.screenPosition.x + (player.bubbleBone.getWorldX() - player.bubbleBone.getSkeleton().getX());
		float y = player.screenPosition.y + (player.bubbleBone.getWorldY() - player.bubbleBone.getSkeleton().getY());
		sample = new Point3(x, y);

		return sample;
	}


	public final void render(PolygonSpriteBatch batch)
	{
		for(int i=0;i<bubbles.length;i++)
		{
			// Off-screen means wholly above y 0 once the image height is added, wholly left of x
			// 0, or starting past Screen.width.
			boolean outOfBounds = bubbles[i].y+ bubbleImage.getHeight() <0
			|| bubbles[i].x+ bubbleImage.getWidth() <0
			|| bubbles[i].x > Screen.width;

			if(!outOfBounds)
			{
				 GameImage.draw(batch, bubbleImage, (int)bubbles[i].x, (int)bubbles[i].y, 0f, 0, 0, bubbleScales[i], bubbleScales[i]);
			}
		}
	}
	
	private void initBubbles()
	{
		bubbles = new Point3[25];
		bubbleScales = new float[bubbles.length];
		for(int i=0;i<bubbles.length;i++)
		{
			bubbles[i] = new Point3();
			
			bubbles[i].x= randomX();
			bubbles[i].y=-PlatformService.randomRange(0, Screen.height);
			
			bubbleScales[i]= randomScale();
			
		}
	}
	
	static float randomScale()
	{
		// Gives scales from 0.1 to 0.9 in steps of 0.1.
		return (float)(PlatformService.randomRange(1, 10))/10.0f;
	}
	
	static float randomX()
	{
		return PlatformService.randomRange(0, Screen.width);
	}
	
	
}
