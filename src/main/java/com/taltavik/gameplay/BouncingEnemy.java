/*
 * Drives a ground enemy that patrols a tile platform, hurts the player on contact, and is knocked
 * off screen when beaten. Each update applies knockback to velocity, moves the world position by
 * velocity and patrol speed, turns around at ledges, and then derives the screen position from the
 * camera. Hits are counted down on the segment bar until fall() zeroes it and starts the die
 * animation. After that, removal is requested once the body drops below the screen.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.SpineSprite;

final class BouncingEnemy extends GameObject {
    Point3 position;
    Bone bone;
    float speedX;
    float yOffset;
    Point3 offset;
    Point3 knockback;

    public BouncingEnemy() {
    }

    @Override
    public final void update() {
        this.segmentBar.update();
        // Knockback stays zero until fall() sets it. Afterwards velocity.x grows by 0.5 each
        // frame, up to 4 in the push direction.
        if (this.knockback.x > 0.0f) {
            this.velocity.x += this.knockback.x;
            if (this.velocity.x > 4.0f) {
                this.velocity.x = 4.0f;
            }
        } else {
            this.velocity.x += this.knockback.x;
            if (this.velocity.x < -4.0f) {
                this.velocity.x = -4.0f;
            }
        }
        // Positive y points down, as the off-screen check below shows. After fall() sets
        // velocity.y to -8, adding 0.5 a frame makes the body rise for 16 frames and then drop,
        // capped at 15.
        this.velocity.y += this.knockback.y;
        if (this.velocity.y > 15.0f) {
            this.velocity.y = 15.0f;
        }
        Point3 point3 = this.position;
        point3.x += this.velocity.x;
        point3 = this.position;
        point3.y += this.velocity.y;
        // Turn around at ledges and walls
        if (this.speedX > 0.0f) {
            point3 = this.position;
            point3.x += this.speedX;
            // The probe sits half a tile below the front edge at foot level. An empty tile there
            // turns the enemy, and so does a tile that tileBelowXY returns at the front edge.
            // Moving right always leaves flipX true.
            if (GameScreen.camera.tileAt(this.position.x + (this.collider.getWidth() / 2.0f), this.position.y + (this.collider.getHeight() / 2.0f) + TileMap.tileSize / 2) == null) {
                this.speedX = -this.speedX;
                this.bone.getSkeleton().setFlipX(true);
            } else if (GameScreen.camera.tileBelowXY(this.position.x + (this.collider.getWidth() / 2.0f), this.position.y) != null) {
                this.speedX = -this.speedX;
                this.bone.getSkeleton().setFlipX(true);
            }
        } else if (this.speedX < 0.0f) {
            point3 = this.position;
            point3.x += this.speedX;
            if (GameScreen.camera.tileAt(this.position.x - (this.collider.getWidth() / 2.0f), this.position.y + (this.collider.getHeight() / 2.0f) + TileMapRenderer.tileSize / 2) == null) {
                this.speedX = Math.abs(this.speedX);
                this.bone.getSkeleton().setFlipX(false);
            } else if (GameScreen.camera.tileBelowXY(this.position.x - (this.collider.getWidth() / 2.0f), this.position.y) != null) {
                this.speedX = Math.abs(this.speedX);
                this.bone.getSkeleton().setFlipX(false);
            }
        }
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim && this.screenPosition.y - this.collider.getHeight() > ((float) Screen.height)) {
            GameObjectManager.removeRequested = true;
        }
        // Once the boss is defeated, every enemy that is not already dying falls on its next
        // update.
        if (LeopBoss.defeated && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            fall();
        }
        // The yOffset shift applies only while the skeleton is posed. The drawing moves, but the
        // collider is updated after the shift is undone, so it keeps the unshifted position.
        this.screenPosition.y += this.yOffset;
        this.animation.update();
        this.screenPosition.y -= this.yOffset;
        this.collider.update(this, this.bounds, this.boundsIndex);
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject other) {
        // typeId 0 is the player, since it is cast to Player. A dying enemy sends every contact to
        // the inner check, where only an object of type 2001 in animation 0 costs a segment.
        if (other.typeId != 0 || this.animation.currentAnimation == AnimationIds.dieSecondAnim) {
            if (other.typeId == 2001 && other.animation.currentAnimation == 0) {
                decrementTimer(AnimationIds.eventType512);
            }
        } else if (((Player) other).isCompanionActive) {
            fall();
        } else {
            ((Player) other).onEnemyHit(this);
        }
        return false;
    }

    public final void decrementTimer(Object object) {
        // Segments count the hits left, and the guard makes hits after death do nothing. The last
        // hit calls fall(); earlier hits play the sound they were given.
        if (this.segmentBar.segments > 0) {
            SegmentBar segmentBar = this.segmentBar;
            segmentBar.segments--;
            if (this.segmentBar.segments <= 0) {
                fall();
            } else {
                SoundManager.play(object);
            }
        }
    }

    private void fall() {
        this.segmentBar.segments = 0;
        // The push is away from the player: a player left of the enemy gives +0.5, which pushes
        // right. Zeroing speedX stops the patrol, so only knockback moves the body.
        if (GameScreen.playerController.screenPosition.x < this.screenPosition.x) {
            this.knockback.x = 0.5f;
        } else {
            this.knockback.x = -0.5f;
        }
        this.knockback.y = 0.5f;
        this.velocity.y = -8.0f;
        this.bone.getSkeleton().setFlipY(false);
        this.speedX = 0.0f;
        GameScreen.hintShown = true;
        this.animation.playAnimation(AnimationIds.dieSecondAnim, false, 1);
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimationEvent(int eventID) {
    }

    @Override
    public final void onTouchInput(int eventID) {
    }
}
