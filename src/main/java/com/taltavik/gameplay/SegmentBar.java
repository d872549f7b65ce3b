/*
 * A health bar split into equal segments. Owners decrement segments, update eases the drawn length
 * toward segments times segmentLength, and render draws a background image with a fill image
 * scaled to that length. One constructor builds a vertical bar, 12 wide with 10 units per segment,
 * beside a game object's collider and uses fixed images. The other takes an explicit position,
 * size, images and orientation and splits the full length evenly among the segments.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;

public final class SegmentBar {
    private Point3 position;
    private float barWidth;
    private float barHeight;
    private float segmentLength;
    private float targetLength;
    /**
     * Drawn fill length; it trails targetLength and is eased toward it by update.
     */
    float currentLength;
    public int capacity;
    /**
     * Remaining segments; owners decrement this and update reads it every frame.
     */
    public int segments;
    private GameObject owner;
    boolean followsOwner;
    boolean vertical;
    GameImage background;
    GameImage fill;

    public SegmentBar(GameObject gameObject, int i) {
        this.owner = gameObject;
        this.position = new Point3();
        this.segments = i;
        this.barWidth = 12.0f;
        this.segmentLength = 10.0f;
        // The position is fixed at construction from the owner's screenPosition and collider, so
        // both must exist first. It sits half a bar width right of the collider and one segment
        // length less in y than the collider's top edge.
        this.position.x = (gameObject.screenPosition.x + (gameObject.collider.getWidth() / 2.0f)) + (this.barWidth / 2.0f);
        this.position.y = (gameObject.screenPosition.y - (gameObject.collider.getHeight() / 2.0f)) - this.segmentLength;
        this.targetLength = this.segmentLength * ((float) i);
        this.capacity = i;
        this.followsOwner = true;
        this.background = WorldAssets.playerHealthBg;
        this.fill = WorldAssets.bossHealthFill;
        this.vertical = true;
        this.currentLength = this.targetLength;
    }

    public SegmentBar(float f, float f2, float f3, float f4, int i, GameImage gamePolygon, GameImage gamePolygon2, boolean z) {
        this.position = new Point3();
        this.position.x = f;
        this.position.y = f2;
        this.barWidth = f3;
        this.barHeight = f4;
        this.segments = i;
        // The segment count must be positive, since zero divides by zero. A vertical bar 100 high
        // with 4 segments gets 25 per segment.
        if (z) {
            this.targetLength = f4;
            this.segmentLength = f4 / ((float) i);
        } else {
            this.targetLength = f3;
            this.segmentLength = f3 / ((float) i);
        }
        this.capacity = i;
        this.followsOwner = false;
        this.background = gamePolygon;
        this.fill = gamePolygon2;
        this.vertical = z;
        this.currentLength = this.targetLength;
    }

    public final void update() {
        this.targetLength = this.segmentLength * ((float) this.segments);
        // Closes 5% of the gap each frame: after losing one of two 10-unit segments, the length
        // goes from 20 to 19.5, then 19.025, and so on toward 10.
        this.currentLength = MathUtils.lerp(this.currentLength, this.targetLength, 0.05f);
    }

    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        float width;
        float height;
        // Vertical: the fill is scaled to barWidth wide and currentLength tall and centred across
        // the background, with its bottom held at 96% of the background height so it shrinks from
        // the top.
        if (this.vertical) {
            width = this.barWidth / ((float) this.fill.getWidth());
            height = this.currentLength / ((float) this.fill.getHeight());
            GameImage.draw(polygonSpriteBatch, this.background, this.position.x, this.position.y);
            GameImage.draw(polygonSpriteBatch, this.fill, (this.position.x + (((float) ((this.background.getWidth() * 50) / 100)) - ((((float) this.fill.getWidth()) * width) * 50.0f) / 100.0f)), this.position.y + (((float) ((this.background.getHeight() * 96) / 100)) - this.currentLength), 0.0f, 0.0f, 0.0f, width, height);
            return;
        }
        // Horizontal: the fill starts 7% into the background, is centred vertically and stretches
        // currentLength from that start.
        width = this.currentLength / ((float) this.fill.getWidth());
        height = this.barHeight / ((float) this.fill.getHeight());
        GameImage.draw(polygonSpriteBatch, this.background, this.position.x, this.position.y);
        GameImage.draw(polygonSpriteBatch, this.fill, this.position.x + ((float) ((this.background.getWidth() * 7) / 100)), (this.position.y + (((float) ((this.background.getHeight() * 50) / 100)) - ((((float) this.fill.getHeight()) * height) * 50.0f) / 100.0f)), 0.0f, 0.0f, 0.0f, width, height);
    }
}
