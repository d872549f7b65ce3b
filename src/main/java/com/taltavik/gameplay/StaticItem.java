/*
 * Places a decorative image chosen by typeId at a tile position and keeps it placed relative to
 * the camera. The constructor maps the type to an image and placement flags, converts the
 * tile-centred point to the image's top-left corner, applies the initial alignment and a per-type
 * vertical offset, then computes the screen position. Each update repeats the alignment, refreshes
 * the screen position and requests removal once the image centre leaves a band around the screen.
 * Bottom-aligned types are pinned to the screen bottom whenever they would float above it, and the
 * special type 625 is kept vertically centred on the screen.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;

public final class StaticItem extends GameObject {

    private boolean initialized = false;
    public boolean flagged;
    public boolean isSpecial;
    float yOffset = 0;
    /**
     * Keeps the raw x passed in; position holds the adjusted value.
     */
    float baseX;
    private boolean bottomAligned;
    private Point3 position;
    private GameImage image;

    public StaticItem(int eType, float x, float y) {
        typeId = eType;
        this.baseX = x;
        screenPosition = new Point3();
        switch (typeId) {
            case 510:
                image = WorldAssets.grass2Background;
                break;

            case 609:
                image = WorldAssets.pinkTree4;
                break;
            case 610:
                image = WorldAssets.pinkTree3;
                break;
            case 611:
                image = WorldAssets.pinkTree2;
                break;
            case 612:
                image = WorldAssets.pinkTree1;
                break;
            case 613:
                image = WorldAssets.pinkTree5;
                break;
            case 614:
                image = WorldAssets.purpleStone5;
                bottomAligned = true;
                break;
            case 615:
                image = WorldAssets.purpleStone6;
                bottomAligned = true;
                break;
            case 608:
                image = WorldAssets.purpleStone7;
                bottomAligned = true;
                break;
            case 616:
                image = WorldAssets.purpleStone8;
                bottomAligned = true;
                break;

            case 617:
                image = WorldAssets.bush;
                bottomAligned = true;
                break;
            case 618:
                image = WorldAssets.bananaLeaf;
                bottomAligned = true;
                break;
            case 619:
                image = WorldAssets.grass2;
                bottomAligned = true;
                break;
            case 620:
                image = WorldAssets.decorationTree2;
                bottomAligned = true;
                break;
            case 621:
                image = WorldAssets.grass1;
                bottomAligned = true;
                break;
            case 622:
                image = WorldAssets.cave3;
                bottomAligned = true;
                break;
            case 623:
                image = WorldAssets.decorationTree1;
                bottomAligned = true;
                break;
            case 624:
                image = WorldAssets.land;
                break;

            case 625:                            // cave
                image = WorldAssets.cave1;
                isSpecial = true;
                break;
            case 626:
                image = WorldAssets.cave2;
                bottomAligned = true;
                break;
            case 627:
                image = WorldAssets.desertGrass1;
                bottomAligned = true;
                break;
            case 628:
                image = WorldAssets.desertGrass2;
                bottomAligned = true;
                break;
            case 629:
                image = WorldAssets.purpleStone4;
                bottomAligned = true;
                break;
            case 630:
                image = WorldAssets.purpleStone3;
                bottomAligned = true;
                break;
            case 631:
                image = WorldAssets.purpleStone2;
                bottomAligned = true;
                break;
            case 632:
                image = WorldAssets.purpleStone1;
                bottomAligned = true;
                break;
            default:
                break;
        }
        position = new Point3(x, y);
        if (eType == 619) {
            Logger.log("position     world" + position);
        }

        // Converts the tile's corner to the image's top-left so that the image is centred on the
        // tile. A 200 by 100 image at tile (0,0), with a 64-pixel tile, ends up at (-68,-18).
        position.x += TileMap.tileSize / 2;
        position.y += TileMap.tileSize / 2;
        position.x -= image.getWidth() / 2;
        position.y -= image.getHeight() / 2;

        // Alignment runs at construction too, so the first frame already shows the item in place.
        if (bottomAligned && isInScreen()) {
            alignToBottom();
        }

        if (isSpecial) {
            alignToCenter();
        }

        // yOffset is subtracted from the screen y. A 500-pixel-tall tree type is drawn 200 pixels
        // higher, and type 620 is drawn 5% of its height lower.
        switch (typeId) {
            case 510:
                yOffset = image.getHeight() * 0.16f;
                break;

            case 609:
            case 610:
            case 611:
            case 612:
            case 613:
                yOffset = image.getHeight() * 0.4f;
                break;
            case 620:
                yOffset = -image.getHeight() * 0.05f;
                break;

            default:
                break;
        }

        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY - yOffset;

        if (eType == 619) {
            Logger.log("position     in screen" + screenPosition);
        }


    }

    /**
     * Picks the world y that puts the image's bottom edge exactly on the screen's bottom edge at
     * the current scroll.
     */
    private void alignToBottom() {
        position.y = Screen.height - image.getHeight() + GameScreen.camera.scrollY;
    }

    /**
     * Picks the world y that centres the image vertically on screen at the current scroll.
     */
    private void alignToCenter() {
        position.y = Screen.height / 2 - image.getHeight() / 2 + GameScreen.camera.scrollY;
    }

    @Override
    public final void update() {

        // With a 720-high screen, a 200-pixel image and scrollY 1000, position.y becomes 1520 and
        // the bottom edge sits at 720. isInScreen is then false, since 720 is not less than 720.
        // If the scroll rises to 1010 the bottom lifts to 710 and snaps back to 720. If it falls,
        // the image slides below the bottom unchanged.
        if (bottomAligned && isInScreen()) {
            alignToBottom();
        }

        if (isSpecial) {
            alignToCenter();
        }

        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY - yOffset;
        if (animation != null) {
            animation.update();
        }

        float x = screenPosition.x;
        float y = screenPosition.y;
        // Moves the test point to the image centre, except for type 50.
        if (typeId != 50 && image != null) {
            x += (float) (image.getWidth() / 2);
            y += (float) (image.getHeight() / 2);
        }

        // The item is kept while its centre is within one screen width left, two widths right, and
        // 0.4 heights above or below the screen; type 49 is never removed by this test.
        boolean isOffscreen = (x < -Screen.width * 1 || x > Screen.width * 2 || y < -Screen.height * 0.4f || y > Screen.height * 1.4f);
        if (isOffscreen && typeId != 49) {
            GameObjectManager.removeRequested = true;
        }
    }

    private boolean isInScreen() {
        // True while the image's bottom edge is above the screen's bottom edge.
        if (position.y - GameScreen.camera.scrollY + image.getHeight() < Screen.height) {
            return true;
        }
        return false;
    }

    @Override
    public final void render(PolygonSpriteBatch myBatch) {
        // The position is cast to int so the image is drawn on whole pixels.
        GameImage.draw(myBatch, image, (int) screenPosition.x, (int) screenPosition.y, 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }

    @Override
    public final boolean onContact(GameObject obj) {
        boolean keepAnimating = false;
        return keepAnimating;
    }

    @Override
    public final void setState(int state) {

    }

    @Override
    public final void setFrame(int frame) {

    }
}
