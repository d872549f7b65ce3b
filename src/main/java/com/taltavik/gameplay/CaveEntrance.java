/*
 * Places the level exit: an animated arrow with a background and a foreground image beside it, on
 * whichever side GameScreen marks as the end. A player contact while the game state is 203
 * switches the state to 206, stops all sounds, plays the escape sound, turns the player toward the
 * end side and records the world point where the escape began. In state 206, update waits until
 * the player is more than 55% of a screen width from that point and the escape sound has finished,
 * or sound is off, and then calls onPlayerEscaped. Meanwhile render draws the player between the
 * two images.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.Logger;

final class CaveEntrance extends GameObject {

    Point3 position;
    float offsetX;
    float width;
    float height;

    public CaveEntrance() {}

    public final void init(int eType, float x, float y) {
        Logger.log("isLeftSideEndForCavePlacement : " + GameScreen.instance.leftSideEnd);
        typeId = eType;
        screenPosition = new Point3();
        position = new Point3();
        position.x = TileMapRenderer.tileSize / 2 + x;
        position.y = TileMapRenderer.tileSize / 2 + y;
        animation = new Animator(this);
        if (GameScreen.instance.leftSideEnd) {
            animation.setFrames(WorldAssets.endArrowFlipped, 100);
        } else {
            animation.setFrames(WorldAssets.endArrowFrames, 100);
        }
        position.x = TileMapRenderer.tileSize / 2 + x;
        // Replaces the y set above, putting the arrow's centre 45% of its height above the bottom
        // of the spawn tile.
        position.y = TileMapRenderer.tileSize + y - animation.getHeight() * 45 / 100;
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        collider = new Collider(this, colliderWidth, colliderHeight);
        // On the left end the scene images sit left of the arrow by half its width plus 120% of
        // the background width; otherwise they sit right by half the arrow width plus 25% of the
        // background width.
        if (GameScreen.instance.leftSideEnd) {
            offsetX = -animation.getWidth() / 2 - WorldAssets.endBackground.getWidth() * 120 / 100;
        } else {
            offsetX = animation.getWidth() / 2 + WorldAssets.endBackground.getWidth() * 25 / 100;
        }

        // Cached for the hand-built collider box in update.
        width = animation.getWidth();
        height = animation.getHeight();
    }

    @Override
    public final void update() {
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        animation.update();

        // The collider edges are set directly rather than through collider.update. The box is as
        // wide as the arrow and runs from four arrow heights above its centre to half a height
        // below, so the player can touch it from well above.
        collider.minX = screenPosition.x - width / 2.0f;
        collider.maxX = screenPosition.x + width / 2.0f;
        collider.minY = screenPosition.y - height * 4.0f;
        collider.maxY = screenPosition.y + height / 2.0f;

        if (GameScreen.state == 206) {
            Logger.log(" SCREEN_PLAYER_ESCAPED ");
            // Distance is measured in world x, the player's screen x plus scroll; for a 1280-wide
            // screen the threshold is 704 pixels.
            if ((MathUtils.absDiff(GameScreen.instance.exitPoint.x, GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX)
                    > Screen.width * 55 / 100) && ((GameManager.soundEnabled && !SoundManager.isPlaying(AnimationIds.eventType509)) || !GameManager.soundEnabled)) {
                GameScreen.instance.onPlayerEscaped();
            }
        }
    }

    @Override
    public final void render(PolygonSpriteBatch myBatch) {
        // In state 206 the player is drawn after the background and before the foreground, so the
        // foreground covers the player. The bottom of each image sits at the arrow's bottom edge,
        // overlapping it by 0.5% of the image height.
        if (GameScreen.state == 206) {
            GameImage.draw(myBatch, WorldAssets.endBackground, screenPosition.x + offsetX,
                    screenPosition.y + animation.getHeight() / 2 - WorldAssets.endBackground.getHeight() * 99.5f / 100);
            GameScreen.playerController.render(myBatch);
            GameImage.draw(myBatch, WorldAssets.endForeground, screenPosition.x + offsetX,
                    screenPosition.y + animation.getHeight() / 2 - WorldAssets.endForeground.getHeight() * 99.5f / 100);
        } else {
            GameImage.draw(myBatch, WorldAssets.endBackground, screenPosition.x + offsetX,
                    screenPosition.y + animation.getHeight() / 2 - WorldAssets.endBackground.getHeight() * 99.5f / 100);
            GameImage.draw(myBatch, WorldAssets.endForeground, screenPosition.x + offsetX,
                    screenPosition.y + animation.getHeight() / 2 - WorldAssets.endForeground.getHeight() * 99.5f / 100);
        }

        // Drawn last, so the arrow stays on top of both scene images.
        GameImage.draw(myBatch, animation.boundsGrid[animation.currentAnimation][animation.animationSpeed],
                screenPosition.x - animation.getWidth() / 2, screenPosition.y - animation.getHeight() / 2);
    }

    @Override
    public final boolean onContact(GameObject obj) {
        boolean keepAnimating = false;
        if (obj.typeId == 0 && GameScreen.state == 203) {
            GameScreen gm = GameScreen.instance;
            if (GameScreen.state != 206) {
                GameScreen.state = 206;
                GameScreen.onEscapeStarted();
                SoundManager.stopAll();
                SoundManager.play(AnimationIds.eventType509);
                if (gm.leftSideEnd) {
                    GameScreen.playerController.facingBone.getSkeleton().setFlipX(true);
                } else {
                    GameScreen.playerController.facingBone.getSkeleton().setFlipX(false);
                }
                // Stored in world coordinates so the exit point stays valid as the camera scrolls.
                gm.exitPoint.x = GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX;
                gm.exitPoint.y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY;
            }
        }
        return keepAnimating;
    }

    @Override
    public final void setState(int state) {

    }

    @Override
    public final void setFrame(int frame) {

    }
}
