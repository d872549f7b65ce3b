/*
 * A Spine-animated helper that either trails the player or glides to a set target. Each update
 * eases screenPosition toward targetPosition when moveToTarget is set; otherwise it pins the genie
 * beside the player's collider and copies the player's horizontal flip. It then advances the
 * animation. render draws the skeleton, and contacts are ignored.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.SpineSprite;

final class Genie extends GameObject {
    public Bone rootBone;
    public Point3 targetPosition;
    public Point3 spawnPosition;
    /**
     * Starts false, so the genie follows the player until a caller sets it.
     */
    public boolean moveToTarget;

    public Genie() {
        this.animation = new SpineAnimation(this, new SpineSprite("skeletons/gameworld/genie", 0.1f));
        this.animation.playAnimation(AnimationIds.genieAnim, false, -1);
        this.rootBone = this.animation.skeleton.skeleton.findBone("root");
        this.screenPosition = new Point3();
        this.moveToTarget = false;
        this.spawnPosition = new Point3();
        this.targetPosition = new Point3();
    }

    @Override
    public final void update() {
        if (this.moveToTarget) {
            // Moves 1.2% of the remaining distance each frame, so it slows as it nears and never
            // quite arrives. From 100 away it covers 1.2 units on the first frame and about half
            // the gap after 57 frames.
            this.screenPosition.x = MathUtils.lerp(this.screenPosition.x, this.targetPosition.x, 0.012f);
            this.screenPosition.y = MathUtils.lerp(this.screenPosition.y, this.targetPosition.y, 0.012f);
        } else if (GameScreen.playerController.facingBone.getSkeleton().getFlipX()) {
            // Two collider widths right of the player when the player is flipped, left otherwise,
            // and 60% of the player's collider height less in y.
            this.screenPosition.x = GameScreen.playerController.screenPosition.x + (GameScreen.playerController.collider.getWidth() * 2.0f);
            this.screenPosition.y = GameScreen.playerController.screenPosition.y - ((GameScreen.playerController.collider.getHeight() * 60.0f) / 100.0f);
            this.rootBone.getSkeleton().setFlipX(true);
        } else {
            this.screenPosition.x = GameScreen.playerController.screenPosition.x - (GameScreen.playerController.collider.getWidth() * 2.0f);
            this.screenPosition.y = GameScreen.playerController.screenPosition.y - ((GameScreen.playerController.collider.getHeight() * 60.0f) / 100.0f);
            this.rootBone.getSkeleton().setFlipX(false);
        }
        this.animation.update();
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject gameObject) {
        // Returns false for every contact.
        return false;
    }

    @Override
    public final void onAnimationEvent(int i) {
    }

    @Override
    public final void onActionEvent(int i) {
    }
}
