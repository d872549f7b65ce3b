/*
 * Draws a sprite hanging from a column of repeated vine images above a ChaserEnemy2's anchor, and
 * once knocked loose flings it away from the player and lets it fall. update applies movement to
 * trackedOwner.anchor itself, so the owner and this object share one position. trigger starts the
 * fall, sets state 103 on the owner and marks escaped, which stops the vine drawing and allows
 * removal once the sprite drops below the screen. trackedOwner, knockback, momentum, animation and
 * collider get no setup here and must be set before update.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

final class ScrollingGround extends GameObject {

    ChaserEnemy2 trackedOwner;
    Point3 knockback;
    public boolean escaped;
    int width;
    int height;

    public ScrollingGround() {}

    @Override
    public final void update() {
        // Sideways momentum is capped at 3 in the knockback's direction and downward momentum at
        // 7.
        momentum.x += knockback.x;
        if (knockback.x < 0) {
            if (momentum.x < -3) {
                momentum.x = -3;
            }
        } else {
            if (momentum.x > 3) {
                momentum.x = 3;
            }
        }
        momentum.y += knockback.y;
        if (momentum.y > 7) {
            momentum.y = 7;
        }
        // This moves the owner's anchor, not a private copy.
        trackedOwner.anchor.x += momentum.x;
        trackedOwner.anchor.y += momentum.y;

        screenPosition.x = trackedOwner.anchor.x - GameScreen.camera.scrollX;
        screenPosition.y = trackedOwner.anchor.y - GameScreen.camera.scrollY;
        if (escaped && screenPosition.y - collider.getHeight() > Screen.height) {
            GameObjectManager.removeRequested = true;
        }
        animation.update();
        collider.update(this, colliderWidth, colliderHeight);
    }

    @Override
    public final void render(PolygonSpriteBatch myBatch) {
        // Counts the vine images needed from just above the hanging sprite to past the top of the
        // screen. With a 100-pixel sprite, a 50-pixel vine and the anchor at screen y 500, y
        // starts at 450 and the loop runs 12 times, so the last image's top sits at -100.
        int numTiles = 0;
        if (!escaped) {
            int height = WorldAssets.honeyCombFrames[0].getHeight();
            float y = trackedOwner.anchor.y - GameScreen.camera.scrollY - height/2;
            while (y >= -height) {
                y -= WorldAssets.honeyCombVainImage.getHeight();
                numTiles++;
            }
            for (int i = 1; i <= numTiles; i++) {
                GameImage.draw(myBatch, WorldAssets.honeyCombVainImage, trackedOwner.anchor.x - GameScreen.camera.scrollX - WorldAssets.honeyCombVainImage.getWidth()/2,
                        trackedOwner.anchor.y - GameScreen.camera.scrollY - WorldAssets.honeyCombVainImage.getHeight() * i);
            }
        }
        GameImage.draw(myBatch, animation.boundsGrid[animation.currentAnimation][animation.animationSpeed],
                screenPosition.x - animation.getWidth() / 2, screenPosition.y - animation.getHeight() / 2);
    }

    @Override
    public final boolean onContact(GameObject obj) {
        boolean keepAnimating = false;
        // A player contact counts only while the companion is active and before the sprite has
        // been knocked loose.
        if (obj.typeId == 0 && !escaped) {
            if (((Player) obj).isCompanionActive) {
                trigger();
            }
        } else if (obj.typeId == 2001 && obj.animation.currentAnimation == 0) {
            trigger();
            SoundManager.play(AnimationIds.eventType512);
        }
        return keepAnimating;
    }

    /**
     * Sends the sprite away from the player's side with an upward pop of -8, after which
     * knockback.y pulls it down.
     */
    public final void trigger() {
        if (GameScreen.playerController.screenPosition.x < screenPosition.x) {
            knockback.x = 0.5f;
        } else {
            knockback.x = -0.5f;
        }

        knockback.y = 0.5f;
        momentum.y = -8;

        escaped = true;
        GameScreen.hintShown = true;
        trackedOwner.setState(103);

        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void setState(int state) {

    }

    @Override
    public final void setFrame(int frame) {

    }
}
