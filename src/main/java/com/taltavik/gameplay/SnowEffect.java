/*
 * Holds 50 snowflakes, all created at construction. Each gets a random screen x, a y between zero
 * and minus the screen height, and a per-flake value in tenths. draw renders each flake that
 * overlaps the screen at its integer position.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.PlatformService;

public final class SnowEffect {
    Point3[] flakes;
    float[] flakeAngles;
    GameImage flakeImage;

    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
        int i;
        for (int i2 = 0; i2 < this.flakes.length; i2++) {
            // Skip flakes that are off screen.
            if (this.flakes[i2].y + this.flakeImage.getHeight() < 0.0f || this.flakes[i2].x + this.flakeImage.getWidth() < 0.0f || this.flakes[i2].x > ((float) Screen.width)) {
                i = 1;
            } else {
                i = 0;
            }
            if (i == 0) {
                // The flake's flakeAngles value is passed as both of the last two draw arguments.
                GameImage.draw(polygonSpriteBatch, this.flakeImage, (int) this.flakes[i2].x, (int) this.flakes[i2].y, 0.0f, 0.0f, 0.0f, this.flakeAngles[i2], this.flakeAngles[i2]);
            }
        }
    }

    private void spawnFlakes() {
        this.flakes = new Point3[50];
        this.flakeAngles = new float[50];
        for (int i = 0; i < this.flakes.length; i++) {
            this.flakes[i] = new Point3();
            this.flakes[i].x = randomX();
            this.flakes[i].y = (float) (-PlatformService.randomRange(0, Screen.height));
            this.flakeAngles[i] = randomAngle();
        }
    }

    static float randomAngle() {
        // Divides the randomRange(1, 10) result by 10, so an integer 3 gives 0.3.
        return ((float) PlatformService.randomRange(1, 10)) / 10.0f;
    }

    static float randomX() {
        return (float) PlatformService.randomRange(0, Screen.width);
    }

    public SnowEffect() {
        spawnFlakes();
        this.flakeImage = new GameImage("/images/gameworld/snowflake.png");
    }
}
