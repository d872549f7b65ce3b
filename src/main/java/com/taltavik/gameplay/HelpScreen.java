/*
 * Shows three full-screen help pages that slide sideways, with a page indicator drawn in the
 * overlay pass. Input reaches nextPage and previousPage through setSpeed and setPosition. Those
 * methods load the page being entered and set a scrolling flag. Each update then calls scrollPages
 * to step every page until the last page lands on its shifted target. When a slide ends, every
 * image except the current page is freed. Stepping before page 1 or past page 3 switches to screen
 * 601, and onExit releases the overlay created in the constructor and frees the remaining images.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.PlatformService;

public final class HelpScreen extends GameEntity {
    int frameCount;
    private final int spacing = 32;
    /**
     * Sets the length of pageImages, pageOffsets and targetOffsets, and so the highest page number
     * nextPage can reach.
     */
    private final int pageCount = 3;
    /**
     * 1-based page number; it drops to 0 only while previousPage is leaving the screen.
     */
    int currentPage = 1;
    private GameImage overlayImage;
    private GameImage[] pageImages;
    private GameImage backwardButton;
    /**
     * pageOffsets are the drawn positions of the pages, and targetOffsets are the positions a
     * slide started from.
     */
    private Point3[] pageOffsets;
    private Point3[] targetOffsets;
    private Point3 backwardPos;
    private Point3 forwardPos;
    private boolean scrollingForward, scrollingBackward;

    public HelpScreen() {
        state = 604;

        this.pageImages = new GameImage[pageCount];
        loadPage(currentPage);
        backwardButton = new GameImage("/images/gameworld/gui/buttons/backward.png");

        // Create the page offsets
        pageOffsets = new Point3[pageImages.length];
        targetOffsets = new Point3[pageImages.length];
        for (int i = 0; i < pageOffsets.length; i++) {
            pageOffsets[i] = new Point3(Screen.width * i, 0);
            targetOffsets[i] = new Point3(Screen.width * i, 0);
        }
        // Both buttons sit on the bottom edge, one at each corner, and both are placed using the
        // backward image's size.
        backwardPos = new Point3(0, Screen.height - backwardButton.getHeight());
        forwardPos = new Point3(Screen.width - backwardButton.getWidth(), Screen.height - backwardButton.getHeight());
        // Paired with releaseOverlay in onExit.
        PlatformService.createOverlay();
    }

    @Override
    public final void update() {
        frameCount++;

        // Forward passes -1 so the pages move left by one screen width; backward passes 1 so they
        // move right.
        if (scrollingForward) {
            scrollPages(-1);
        } else if (scrollingBackward) {
            scrollPages(1);
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {

    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch g) {
        // Draw each page
        for (int i = 0; i < pageImages.length; i++) {
            if (pageImages[i] != null) {
                GameImage.draw(g, pageImages[i], pageOffsets[i].x, pageOffsets[i].y);
            }
        }

        int strHeight = GameManager.fontLoader.lineHeight;
        // Dark box with alpha 200, padded 10 px around the indicator text; it is a fixed 50 px
        // wide and lineHeight + 20 tall.
        GameImage.fillRect(g, (int) (indicatorX() - 10), (int) (indicatorY() - 10), 50, strHeight + 20, 0, 0, 0, 200);
        GameManager.fontLoader.drawText(currentPage + "/" + pageImages.length, g, indicatorX(), indicatorY());
    }

    @Override
    public final void setState(int value) {

    }

    @Override
    public final void setFrame(int value) {

    }

    @Override
    public final void setSpeed(int value) {
        // A value of 118 advances, 119 goes back, and any other value is ignored.
        if (value == 118) {
            nextPage();
        } else if (value == 119) {
            previousPage();
        }
    }

    @Override
    public final void setPosition(int x, int y, int z) {
        // A call advances only after more than 93 updates (31 * 3) since construction, so early
        // input cannot skip page 1.
        if (frameCount > 31 * 3) {
            nextPage();
        }
    }

    @Override
    public final void setSize(int width, int height, int depth) {

    }

    @Override
    public final void setVelocity(int x, int y, int z) {

    }

    /**
     * Copies each page's current x into its target, so the next slide is measured from where the
     * pages stand now.
     */
    private void resetOffsets() {
        for (int i = 0; i < targetOffsets.length; i++) {
            targetOffsets[i].x = pageOffsets[i].x;
        }
    }

    @Override
    public final void reset() {
        // Acts as a back step; from page 1 it leaves to screen 601.
        previousPage();
    }

    @Override
    public final void dispose() {

        MainMenuScreen.pauseMenuMusic();
    }

    @Override
    public final void onEnter() {
        MainMenuScreen.resumeMenuMusic();
    }

    @Override
    public final void onExit() {
        PlatformService.releaseOverlay();

        ResourceDisposer.disposeFrames(pageImages);
        ResourceDisposer.disposeFrame(backwardButton);
        pageImages = null;
        pageOffsets = null;
        targetOffsets = null;
        backwardButton = null;
        backwardPos = null;
        overlayImage = null;
        forwardPos = null;
    }

    private void previousPage() {

        // Requests made during a slide are dropped, so a new shift never starts before the current
        // one ends.
        if (scrollingForward || scrollingBackward) {
            return;
        }
        GameManager.onStateChanged();
        currentPage--;

        // Loads the page being returned to before the slide starts, so it is visible while moving
        // in; loadPage ignores page 0.
        loadPage(currentPage);

        if (currentPage <= 0) {
            GameManager.changeScreen(601);
        } else {
            resetOffsets();
            scrollingBackward = true;
        }
    }

    private void nextPage() {
        if (scrollingForward || scrollingBackward) {
            return;
        }

        // On page 3 this test fails and the screen changes to 601 instead of sliding.
        if (currentPage < pageImages.length) {
            currentPage++;
            loadPage(currentPage);
            GameManager.onStateChanged();
            resetOffsets();
            scrollingForward = true;
        } else {
            GameManager.changeScreen(601);
        }
    }

    private static float indicatorX() {
        // 90% of the screen width, so a width of 800 gives 720; the y position is 5% of the
        // height.
        return (Screen.width * 90) / 100;
    }

    private static float indicatorY() {
        return (Screen.height * 5) / 100;
    }

    private void loadPage(int pageNumber) {
        int i = pageNumber - 1;
        if (i >= 0) {
            // Page numbers are 1-based, so page 2 loads images/help/2.png into slot 1.
            pageImages[i] = new GameImage("images/help/" + pageNumber + ".png");
        }
    }

    private void scrollPages(int direction) {
        for (int i = 0; i < pageOffsets.length; i++) {
            // Each frame, every page steps toward its start x shifted by one screen width. With
            // width 800, going from page 1 to page 2 moves the pages from 0, 800, 1600 to -800, 0,
            // 800.
            pageOffsets[i].x = MathUtils.stepTowards(pageOffsets[i].x, targetOffsets[i].x + (Screen.width * direction));

            // Reset the state when finished
            if (pageOffsets[pageOffsets.length - 1].x == (targetOffsets[pageOffsets.length - 1].x + (Screen.width * direction))) {
                scrollingForward = false;
                scrollingBackward = false;
                int keep = currentPage - 1;

                for (int j = 0; j < pageImages.length; j++) {
                    if (j != keep) {
                        ResourceDisposer.disposeFrame(pageImages[j]);
                        pageImages[j] = null;
                    }
                }
                resetOffsets();
            }
        }
    }
}
