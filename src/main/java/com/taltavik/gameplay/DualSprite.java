/*
 * Draws the level's start marker: an animated arrow and a statue image, both standing on the spawn
 * tile, four tiles apart and centred on it. GameScreen.rightSideEnd chooses the arrow frames and
 * which of the two sits on which side. The marker moves only with the camera, and its onContact
 * returns false with no other effect.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;

final class DualSprite extends GameObject {

    Point3 position;
    /**
     * An extra horizontal shift applied to the arrow only; it defaults to 0.
     */
    float offsetX;
    private float startOffset;
    private float endOffset;

    public DualSprite() {}

    public final void init(int eType, float x, float y) {
        typeId = eType;
        screenPosition = new Point3();
        position = new Point3();
        position.x = TileMapRenderer.tileSize / 2 + x;
        position.y = TileMapRenderer.tileSize / 2 + y;

        animation = new Animator(this);

        if (GameScreen.instance.rightSideEnd) {
            animation.setFrames(WorldAssets.endArrowFrames, 100);
        } else {
            animation.setFrames(WorldAssets.endArrowFlipped, 100);
        }

        position.x = TileMapRenderer.tileSize / 2 + x;
        // Replaces the y set above, putting the arrow's centre 45% of its height above the bottom
        // of the spawn tile.
        position.y = TileMapRenderer.tileSize + y - animation.getHeight() * 45 / 100;

        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;

        collider = new Collider(this, colliderWidth, colliderHeight);
        if (GameScreen.instance.rightSideEnd) {
            // With rightSideEnd the arrow sits two tiles right and the statue two tiles left. With
            // a 64-pixel tile, their centres are 128 pixels either side of position, 256 pixels
            // apart.
            startOffset = TileMapRenderer.tileSize * 2;
            endOffset = -TileMapRenderer.tileSize * 2;
        } else {
            startOffset = -TileMapRenderer.tileSize * 2;
            endOffset = TileMapRenderer.tileSize * 2;
        }
    }

    @Override
    public final void update() {
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        animation.update();
        collider.update(this, colliderWidth, colliderHeight);
    }

    @Override
    public final void render(PolygonSpriteBatch myBatch) {
        GameImage.draw(myBatch, animation.boundsGrid[animation.currentAnimation][animation.animationSpeed],
                screenPosition.x - animation.getWidth() / 2 + offsetX + startOffset, screenPosition.y - animation.getHeight() / 2);
        // The statue's bottom edge lines up with the arrow's bottom edge.
        GameImage.draw(myBatch, WorldAssets.startStatue, screenPosition.x - WorldAssets.startStatue.getWidth() / 2 + endOffset,
                screenPosition.y + animation.getHeight() / 2 - WorldAssets.startStatue.getHeight());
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
