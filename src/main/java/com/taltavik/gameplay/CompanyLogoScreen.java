/*
 * Splash screen that draws a logo centred over a full-screen filled rectangle and, once more than
 * 4000 ms have passed since construction, switches to screen 601 and calls
 * GameManager.connectGpgs; leaving the screen releases the logo.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.PlatformService;

public final class CompanyLogoScreen extends GameEntity {
    //Variable Declaration
    GameImage logo;
    long startTime;

    //Function Implementation
    public CompanyLogoScreen() {
        logo = new GameImage("/images/company_logo.png");
        startTime = PlatformService.currentTimeMillis();
    }

    @Override
    public final void update() {
        // Time counts from the constructor, not from onEnter.
        if (PlatformService.currentTimeMillis() - startTime > 4000) {
            GameManager.changeScreen(601);
            GameManager.connectGpgs();
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch polygonSpriteBatch) {
        // Fills the whole screen with all four colour values at 255 before the logo is drawn on
        // top.
        GameImage.draw(polygonSpriteBatch, 0, 0, Screen.width, Screen.height, 255, 255, 255, 255);
        // Centring example: on an 800x480 screen a 200x100 logo lands at (300, 190).
        GameImage.draw(polygonSpriteBatch, logo, Screen.width / 2 - logo.width() / 2, Screen.height / 2 - logo.height() / 2);
    }

    @Override
    public final void setState(int stateId) {
    }

    @Override
    public final void setFrame(int frameId) {
    }

    @Override
    public final void setPosition(int x, int y, int z) {
    }

    @Override
    public final void setSize(int width, int height, int depth) {
    }

    @Override
    public final void setVelocity(int x, int y, int z) {
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onExit() {
        // Releases the logo's image when the screen is left; the field is null afterwards.
        ResourceDisposer.disposeFrame(logo);
        logo = null;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setSpeed(int newSpeed) {
    }

    @Override
    public final void dispose() {
    }
}
