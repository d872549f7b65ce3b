/*
 * Static helpers that release the textures and atlases held by images, sprite frames and Spine
 * sprites. Every helper skips null arguments and null entries, so arrays with empty slots can be
 * passed.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpineSprite;
import com.taltavik.gamemanager.SpriteFrame;

public final class ResourceDisposer {
    private static boolean disposed = false;

    public static void disposeFrames(GameImage[] textures) {
        if (textures != null) {
            for (int i = 0; i < textures.length; i++) {
                disposeFrame(textures[i]);
            }
        }
    }

    public static void disposeFrame(GameImage texture) {
        if (texture != null) {
            texture.texture.dispose();
        }
    }

    public static void disposeSprites(SpriteFrame[] sprites) {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                SpriteFrame sprite = sprites[i];
                // Each frame's region image is released through disposeFrame. Empty slots and
                // frames without a region are skipped.
                if (!(sprite == null || sprite.region == null)) {
                    disposeFrame(sprite.region);
                }
            }
        }
    }

    public static void disposeSkeleton(SpineSprite sprite) {
        if (sprite != null) {
            disposeAtlas(sprite.atlas);
            // Clearing the reference makes a second call for the same sprite do nothing.
            sprite.atlas = null;
        }
    }

    public static void disposeAtlas(TextureAtlas atlas) {
        if (atlas != null) {
            atlas.dispose();
        }
    }
}
