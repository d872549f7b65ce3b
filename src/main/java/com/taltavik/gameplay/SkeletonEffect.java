/*
 * Shows a Spine hand skeleton fixed at a tile centre. It plays a direction animation chosen by its
 * id and follows the camera. Each update recomputes the screen position from position and the
 * scroll, then advances the animation, and render draws the posed skeleton. A touch event with id
 * 1 plays a sound while the effect is on screen.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.SpineSprite;

final class SkeletonEffect extends GameObject {
    Point3 position;
    Bone bone;

    public SkeletonEffect() {
    }

    /**
     * The spawner's entry point for ids 80, 88, 96 and 104; the same as initialize.
     */
    public final void init(int id, float xPos, float yPos) {
        initialize(id, xPos, yPos);
    }

    public final void initialize(int id, float xPos, float yPos) {
        this.typeId = id;
        this.screenPosition = new Point3();
        SpineSprite skeleton = new SpineSprite(this, WorldAssets.eggAtlas, WorldAssets.handSkeleton);
        this.animation = new SpineAnimation(this, skeleton);
        // Only ids 88, 80, 96 and 104 start an animation; any other id leaves none playing.
        if (this.typeId == 88) {
            this.animation.playAnimation(AnimationIds.leftAnim, false, -1);
        } else if (this.typeId == 80) {
            this.animation.playAnimation(AnimationIds.rightAnim, false, -1);
        } else if (this.typeId == 96) {
            this.animation.playAnimation(AnimationIds.upAnim, false, -1);
        } else if (this.typeId == 104) {
            this.animation.playAnimation(AnimationIds.downAnim, false, -1);
        }
        this.bone = skeleton.skeleton.findBone("root");
        this.position = new Point3();
        // With tileSize 64, a spawn at (128, 256) gives position (160, 288).
        this.position.x = ((float) (TileMap.tileSize / 2)) + xPos;
        this.position.y = ((float) (TileMap.tileSize / 2)) + yPos;
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
    }

    @Override
    public final void update() {
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.animation.update();
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject other) {
        return false;
    }

    @Override
    public final void onAnimationEvent(int eventID) {
    }

    @Override
    public final void onTouchInput(int eventID) {
        // The bounds are strict, so an effect exactly at x 0 or at the screen width plays nothing.
        if (eventID == 1 && this.screenPosition.x > 0.0f && this.screenPosition.x < ((float) Screen.width) && this.screenPosition.y > 0.0f && this.screenPosition.y < ((float) Screen.height)) {
            SoundManager.play(AnimationIds.eventType515);
        }
    }
}
