/*
 * Abstract GameEntity base that holds state for screens built from LevelButton, LevelItem,
 * WorldEntry and WorldIndicator objects: images and their positions, four ErrorList fields, touch
 * and drag state, the selected and pressed button, unlock progress, the current world and the
 * current page. The helper classes keep a reference back to it, and LevelButton reads its
 * unlockedLevel and comingSoonImage.
 */
package com.taltavik.gameplay;

import com.taltavik.core.FontLoader;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.ErrorList;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SoundEffect;

import java.io.IOException;

public abstract class BaseScreen extends GameEntity{
	GameImage backgroundImage;
		
	float animTime;
	
	GameImage shadowImage, glowImage;
	
	GameImage ribbonImage, bannerImage;

	GameImage panelImage, titleImage;

	Point3 backgroundPosition, panelPosition, titlePosition, ribbonPosition, bannerPosition;

	ErrorList primaryErrors, secondaryErrors, pendingErrors, shownErrors;

	Point3 touchPosition, dragPosition;

	SoundEffect clickSound;

	boolean dragging;
	int selectedIndex;
	LevelButton selectedButton;
	int buttonCount;
	boolean transitioning;
	LevelButton pressedButton;

	FontLoader textFont;

	protected int unlockedLevel;
	float scrollOffset;
	protected int currentWorld;

	GameImage buttonImage, buttonPressedImage, lockImage, starImage, emptyStarImage;
	GameImage leftArrowImage, rightArrowImage, homeImage, retryImage, nextImage;
	GameImage playImage, menuImage, worldImage, lockedWorldImage;

	// Shown on buttons of levels that are not unlocked yet
	GameImage comingSoonImage;

	GameImage coinImage, scoreImage, highlightImage, dotImage, activeDotImage, overlayImage;

	int currentPage = 1;
	int screenId = 2001;
	int selectedLevel = 0;
	
    /**
     * Subclasses call this to create textFont. On IOException the stack trace is printed and
     * textFont keeps its previous value, which is null if it was never set.
     */
    protected final void loadFont() {
        try {
			textFont = new FontLoader("images/gameworld/gui/gameOver/fonts");
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
