/*
 * Shows a scrolling credits and legal text screen over a centred background, with a back button.
 * The constructor sets the shared static fonts of CompositeText and TextLabel, builds one tree of
 * text nodes and lays it out once. Each update then shifts scrollY by the auto-scroll speed plus
 * the latest drag delta, lays the tree out again and wraps it back to the screen height. Touch
 * down, move and release arrive through setPosition, setVelocity and setSize, while setState and
 * setFrame change the scroll speed. reset only raises a flag, and the next update performs the
 * screen change; onExit clears the shared fonts and images, so the tree cannot be laid out or
 * drawn after it.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.FontLoader;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

import java.io.IOException;

final public class AboutScreen extends GameEntity
{
	/**
	 * Starting scroll position, 70% of the screen height; on a 720-pixel-high screen the first
	 * layout uses 504.
	 */
	public static final float textScale = Screen.height * 0.7f;
	private LayoutNode creditsList;
	GameImage backButton;
	GameImage background;
	Point3 backButtonPos;
	/**
	 * Pixels scrollY drops each tick; setState doubles or negates it and setFrame restores 1.
	 */
	private float scrollMultiplier = 1;
	private float scrollY = textScale;
	/**
	 * Id of the finger being followed; setSize sets -99 on release, so later move events that
	 * carry the old id are ignored.
	 */
	private int touchId;
	private float dragLastY;
	/**
	 * Change in y between the last two move events; update does not clear it, so it is added to
	 * scrollY every tick until the next move or release replaces it.
	 */
	private float dragDelta;
	private boolean exitRequested;

	public AboutScreen()
	{
		// If FontLoader throws, neither static font is assigned here, so both keep their previous
		// values, which are null after another AboutScreen's onExit.
		try {
			CompositeText.font = new FontLoader("fonts/about/fonts");
			CompositeText.spacing = 10;

			TextLabel.font = GameManager.fontLoader;
			TextLabel.spacing = 5;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Headings are CompositeText nodes in the about font, and the lines under them are
		// TextLabel nodes in the game font; CompositeText("") and TextLabel("") nodes act as blank
		// spacer rows.
		LayoutNode rootTree = new CompositeText("Jungle Adventures");
		rootTree.addChild(new TextLabel("Version 3.6"));

		CompositeText copyright = new CompositeText("Copyright 2016");

		LayoutNode rndTree = new CompositeText("Example Studio");

		LayoutNode infoSubtree = new CompositeText("Info and Support");
		infoSubtree.addChild(new TextLabel("www.studio.example"));
		infoSubtree.addChild(new TextLabel("support@studio.example"));

		LayoutNode privacySubtree = new CompositeText("Privacy Policy");
		privacySubtree.addChild(new TextLabel("www.studio.example/privacy"));

		LayoutNode disclaimerSubtree = new CompositeText("Disclaimer");
		disclaimerSubtree.addChild(new TextLabel("This software is provided without"));
		disclaimerSubtree.addChild(new TextLabel("warranty of any kind. Developer"));
		disclaimerSubtree.addChild(new TextLabel("will not be liable to any damages"));
		disclaimerSubtree.addChild(new TextLabel("or loss relating to your use"));
		disclaimerSubtree.addChild(new TextLabel("of this software"));
		disclaimerSubtree.addChild(new TextLabel("Visit www.studio.example"));
		disclaimerSubtree.addChild(new TextLabel("for more details"));

		LayoutNode legalSubTree = new CompositeText("");
		legalSubTree.addChild(copyright);
		legalSubTree.addChild(new CompositeText(""));
		legalSubTree.addChild(rndTree);
		legalSubTree.addChild(new CompositeText(""));
		legalSubTree.addChild(infoSubtree);
		legalSubTree.addChild(new CompositeText(""));
		legalSubTree.addChild(privacySubtree);
		legalSubTree.addChild(new CompositeText(""));
		legalSubTree.addChild(disclaimerSubtree);

		LayoutNode leadsSubtree = new CompositeText("Project Lead");
		leadsSubtree.addChild(new TextLabel("Jordan Blake"));
		leadsSubtree.addChild(new TextLabel("Casey Hart"));
		leadsSubtree.addChild(new TextLabel(""));

		LayoutNode programmersSubtree = new CompositeText("Programmers");
		programmersSubtree.addChild(new TextLabel("Riley Stone"));
		programmersSubtree.addChild(new TextLabel("Morgan Lee"));
		programmersSubtree.addChild(new TextLabel("Taylor Reed"));
		programmersSubtree.addChild(new TextLabel("Jamie Cole"));
		programmersSubtree.addChild(new TextLabel(""));

		LayoutNode artistsSubtree = new CompositeText("Artists");
		artistsSubtree.addChild(new TextLabel(" Avery Quinn"));
		artistsSubtree.addChild(new TextLabel("Drew Parker"));
		artistsSubtree.addChild(new TextLabel("Sam Ellis"));
		artistsSubtree.addChild(new TextLabel("Robin Gray"));
		artistsSubtree.addChild(new TextLabel("Casey Hart"));
		artistsSubtree.addChild(new TextLabel("Kai Turner"));
		artistsSubtree.addChild(new TextLabel(""));

		LayoutNode storySubtree = new CompositeText("Story");
		storySubtree.addChild(new TextLabel("Casey Hart"));
		storySubtree.addChild(new TextLabel("Sam Ellis"));
		storySubtree.addChild(new TextLabel(""));

		LayoutNode animationSubtree = new CompositeText("Animation");
		animationSubtree.addChild(new TextLabel(" Avery Quinn"));
		animationSubtree.addChild(new TextLabel("Casey Hart"));
		animationSubtree.addChild(new TextLabel(""));

		LayoutNode levelSubtree = new CompositeText("Level Design");
		levelSubtree.addChild(new TextLabel("Lee Harper"));
		levelSubtree.addChild(new TextLabel(""));

		LayoutNode qaSubtree = new CompositeText("Quality Assurance");
		qaSubtree.addChild(new TextLabel("Jordan Blake"));
		qaSubtree.addChild(new TextLabel("Casey Hart"));
		qaSubtree.addChild(new TextLabel(""));

		LayoutNode creditsSubtree = new CompositeText("CREDITS");
		creditsSubtree.addChild(new CompositeText(""));

		creditsSubtree.addChild(leadsSubtree);
		creditsSubtree.addChild(programmersSubtree);
		creditsSubtree.addChild(artistsSubtree);
		creditsSubtree.addChild(storySubtree);
		creditsSubtree.addChild(animationSubtree);
		creditsSubtree.addChild(levelSubtree);
		creditsSubtree.addChild(qaSubtree);

		LayoutNode likeUsSubtree = new CompositeText("LIKE US ON FACEBOOK");

		likeUsSubtree.addChild(new TextLabel("facebook.com/ExampleStudio"));

		// Top-level list: each section is one child, with empty CompositeText rows between them,
		// and the whole tree is laid out from this single root.
		creditsList = new CompositeText("");
		creditsList.addChild(rootTree);
		creditsList.addChild(new CompositeText(""));
		creditsList.addChild(legalSubTree);
		creditsList.addChild(new CompositeText(""));
		creditsList.addChild(creditsSubtree);
		creditsList.addChild(new CompositeText(""));
		creditsList.addChild(likeUsSubtree);
		creditsList.addChild(new CompositeText(""));
		creditsList.addChild(new CompositeText("THANKS FOR PLAYING!!"));
		// Lays the tree out at the start position so it has positions before the first update
		// runs.
		creditsList.layout((int)scrollY);

		backButton = new GameImage("images/gameworld/gui/buttons/backward.png");
		background = new GameImage("/images/gameworld/backgrounds/jungle2.png");

		backButtonPos = new Point3(0, Screen.height - backButton.getHeight());

		// Menu music resumes on entry; in the shown code only the back-button release in setSize
		// pauses it again.
		MainMenuScreen.resumeMenuMusic();
		exitRequested = false;
	}

	@Override
	public final void update()
	{
		// The switch ends this tick: onExit has cleared the fonts that layout needs.
		if (exitRequested)
		{
			GameManager.changeScreen(601);
			return;
		}

		// Net scroll per tick: with scrollMultiplier 1 and dragDelta 10, scrollY rises by 9.
		scrollY -= scrollMultiplier;
		scrollY += dragDelta * 1;

		creditsList.layout(scrollY);

		// Restart the scroll once the credits have left the screen
		if (creditsList.totalHeight < 0)
		{
			scrollY = Screen.height;
		}

		// If the list's offset passes Screen.height, which a negative scrollMultiplier or a drag
		// can cause, scrollY is pinned back to Screen.height.
		if (creditsList.offset > Screen.height)
		{
			scrollY = Screen.height;
		}
	}

	@Override
	public final void draw(PolygonSpriteBatch arg0)
	{
		// Centres the background: on a 1280×720 screen a 1400×800 image is drawn at (-60, -40).
		GameImage.draw(arg0, background, Screen.width / 2 - background.getWidth() / 2, Screen.height / 2 - background.getHeight() / 2);

		// Drawn after the background and before the back button, so the button stays above the
		// credits.
		creditsList.render(arg0);
		GameImage.draw(arg0, backButton, (int)backButtonPos.x, (int)backButtonPos.y);
	}

	@Override
	public final void drawOverlay(PolygonSpriteBatch arg0)
	{

	}

	@Override
	public final void setState(int arg0)
	{
		// Each 114 doubles the speed (1, 2, 4); each 115 flips the sign and doubles, so 1 becomes
		// -2, which scrolls backwards, and -2 becomes 4.
		if (arg0 == 114)
		{
			scrollMultiplier *= 2f;
		}
		else if (arg0 == 115)
		{
			scrollMultiplier = -scrollMultiplier * 2f;
		}
		else if (arg0 == 101)
		{
			// Leaves at once, unlike reset, which defers the change to update; the menu music is
			// not paused on this path.
			GameManager.changeScreen(601);
		}

	}

	@Override
	public final void setFrame(int arg0)
	{
		// Either code puts the speed back to the default of 1, undoing any doubling or reversal.
		if (arg0 == 114 || arg0 == 115)
		{
			scrollMultiplier = 1;
		}
	}

	@Override
	public final void setPosition(int arg0, int arg1, int arg2)
	{
		// Touch down: remember which finger to follow and its starting y, with no movement yet.
		touchId = arg0;
		dragLastY = arg2;
		dragDelta = 0;
	}

	@Override
	public final void setSize(int arg0, int arg1, int arg2)
	{
		// Release: the hit area spans the button's width plus half again from x 0, and its height
		// plus half again up from Screen.height. For an 80×60 button on a 720-high screen that is
		// x 1 to 119 and y 631 to 719.
		if (arg1 > 0 && arg1 < backButton.getWidth() + (backButton.getWidth() * 50 / 100) &&
			arg2 > Screen.height - (backButton.getHeight() + (backButton.getHeight() * 50 / 100)) && arg2 < Screen.height)
		{
			MainMenuScreen.pauseMenuMusic();

			GameManager.changeScreen(601);
		}

		// Cleared on every release, whether or not the back button was hit.
		dragDelta = 0;
		touchId = -99;
	}

	@Override
	public final void setVelocity(int arg0, int arg1, int arg2)
	{
		if (touchId == arg0)
		{
			// Example: last y 300 and new y 310 give dragDelta 10.
			dragDelta = arg2 - dragLastY;
			dragLastY = arg2;

			// Within 5% of any screen edge (y below 36 or above 684 on a 720-high screen) the drag
			// is treated as a release, and that also runs the back-button test.
			boolean nearEdges = arg2 < Screen.height * 0.05f || arg2 > Screen.height * 0.95f || arg1 < Screen.width * 0.05f || arg1 > Screen.width * 0.95f;
			if (nearEdges)
			{
				setSize(arg0, arg1, arg2);
			}
		}

	}

	@Override
	public final void reset()
	{
		// Only flags the exit; update switches screen on its next tick.
		exitRequested = true;
	}

	@Override
	public final  void dispose()
	{
	}

	@Override
	public final void onEnter()
	{

	}

	@Override
	public final void onExit()
	{
		// The fonts are static, so clearing them affects every CompositeText and TextLabel until
		// another AboutScreen constructor loads them again.
		CompositeText.font = null;
		TextLabel.font = null;
		ResourceDisposer.disposeFrame(backButton);
		ResourceDisposer.disposeFrame(background);
		backButton = null;
		background = null;

	}

	@Override
	public final void setSpeed(int arg0)
	{
	}
}
