/*
 * A patrolling enemy that walks back and forth on ground tiles and falls off screen when defeated.
 * init places it on a tile and builds its Spine skeleton, collider and a two-segment SegmentBar,
 * in that order, then registers it with GameScreen. update runs once per frame: it applies
 * knock-off velocity, steps the patrol at speedX, turns at ledges and walls, and requests removal
 * once the enemy has fallen out of view. onContact either hurts the player, gets knocked off by a
 * player with an active companion, or loses a segment to a type 2001 object. knockOff is the only
 * place here that starts the die animation.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.SpineSprite;

final class Flyer extends GameObject {
    /**
     * Set in init to the spawn x minus 20% of Screen.width (rightBound adds the same amount); with
     * a width of 800 that is 160 on each side.
     */
    float leftBound;
    float rightBound;
    Bone rootBone;
    /**
     * Set in init to 15% of the collider height; update shifts the drawn sprite by this much in y
     * while the collider and logic keep the unshifted position.
     */
    float hoverOffsetY;
    Point3 pendingOffset;
    /**
     * Patrol step in world units per frame: +2 or -2 while walking, and 0 once knocked off, which
     * skips both patrol branches in update.
     */
    float speedX;
    /**
     * Per-frame acceleration added to velocity; it stays zero until knockOff sets it, so velocity
     * stays zero while the enemy patrols.
     */
    private Point3 pushVelocity;
    /**
     * Position in level coordinates; screenPosition is recomputed from it minus the camera scroll
     * every frame.
     */
    Point3 worldPosition;

    public Flyer() {
    }

    public final void init(int i, float f, float f2) {
        int i2 = -1;
        this.typeId = i;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        SpineSprite spineSprite = new SpineSprite(this, WorldAssets.hedgehogAtlas, WorldAssets.hedgehogSkeleton);
        this.animation = new SpineAnimation(this, spineSprite);
        this.animation.playAnimation(AnimationIds.walkPlainAnim, false, -1);
        this.animation.update();
        this.animation.update();
        this.animation.update();
        this.rootBone = spineSprite.skeleton.findBone("root");
        this.boundsIndex = 0;
        // The collider must exist before the following lines, which read its height, and before
        // the SegmentBar constructor, which reads it too.
        this.collider = new Collider(this, this.bounds, this.boundsIndex);
        this.hoverOffsetY = (((float) this.collider.getHeight()) * 15.0f) / 100.0f;
        this.worldPosition = new Point3();
        // Centres x half a tile right of f and puts the collider bottom on f2 plus one tile: with
        // tileSize 64, f = 128, f2 = 256 and height 40, x = 160 and y = 256 + 64 - 20 = 300.
        this.worldPosition.x = ((float) (TileMap.tileSize / 2)) + f;
        this.worldPosition.y = (((float) TileMap.tileSize) + f2) - (((float) this.collider.getHeight()) / 2.0f);
        this.screenPosition.x = this.worldPosition.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.worldPosition.y - GameScreen.camera.scrollY;
        this.leftBound = this.worldPosition.x - ((float) ((Screen.width * 20) / 100));
        this.rightBound = this.worldPosition.x + ((float) ((Screen.width * 20) / 100));
        this.segmentBar = new SegmentBar((GameObject) this, 2);
        this.pendingOffset = new Point3();
        // Starts walking toward the player. If the player's world x is left of f, the skeleton is
        // flipped and i2 stays -1, so speedX is -2; otherwise speedX is +2.
        if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < f) {
            this.rootBone.getSkeleton().setFlipX(true);
        } else {
            this.rootBone.getSkeleton().setFlipX(false);
            i2 = 1;
        }
        this.speedX = ((float) i2) * 2.0f;
        this.pushVelocity = new Point3();
        GameScreen.addObject(this);
    }

    @Override
    public final void update() {
        this.segmentBar.update();
        // Accelerates velocity in the push direction and caps the speed at 4 that way; a push of
        // 0.5 from rest reaches 4 after 8 frames. A zero push takes the else branch and changes
        // nothing.
        if (this.pushVelocity.x > 0.0f) {
            this.velocity.x += this.pushVelocity.x;
            if (this.velocity.x > 4.0f) {
                this.velocity.x = 4.0f;
            }
        } else {
            this.velocity.x += this.pushVelocity.x;
            if (this.velocity.x < -4.0f) {
                this.velocity.x = -4.0f;
            }
        }
        // Fall after knockOff: velocity starts at -8 and gains 0.5 per frame, so the rise ends
        // after 16 frames, and falling speed is capped at 15.
        this.velocity.y += this.pushVelocity.y;
        if (this.velocity.y > 15.0f) {
            this.velocity.y = 15.0f;
        }
        this.worldPosition.x += this.velocity.x;
        this.worldPosition.y += this.velocity.y;
        // Walking right: reverse if tileAt finds nothing half a tile below the collider's bottom
        // at its front edge (a ledge), or if tileBelowXY returns a tile at the front edge at
        // centre height.
        if (this.speedX > 0.0f) {
            this.worldPosition.x += this.speedX;
            if (GameScreen.camera.tileAt(this.worldPosition.x + (this.collider.getWidth() / 2.0f), this.worldPosition.y + (this.collider.getHeight() / 2.0f) + TileMap.tileSize / 2) == null) {
                this.speedX = -this.speedX;
                this.rootBone.getSkeleton().setFlipX(true);
            } else if (GameScreen.camera.tileBelowXY(this.worldPosition.x + (((float) this.collider.getWidth()) / 2.0f), this.worldPosition.y) != null) {
                this.speedX = -this.speedX;
                this.rootBone.getSkeleton().setFlipX(true);
            }
        } else if (this.speedX < 0.0f) {
            this.worldPosition.x += this.speedX;
            if (GameScreen.camera.tileAt(this.worldPosition.x - (this.collider.getWidth() / 2.0f), this.worldPosition.y + (this.collider.getHeight() / 2.0f) + TileMapRenderer.tileSize / 2) == null) {
                this.speedX = Math.abs(this.speedX);
                this.rootBone.getSkeleton().setFlipX(false);
            } else if (GameScreen.camera.tileBelowXY(this.worldPosition.x - (((float) this.collider.getWidth()) / 2.0f), this.worldPosition.y) != null) {
                this.speedX = Math.abs(this.speedX);
                this.rootBone.getSkeleton().setFlipX(false);
            }
        }
        this.screenPosition.x = this.worldPosition.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.worldPosition.y - GameScreen.camera.scrollY;
        // Removal is requested only for a dying enemy whose top has passed Screen.height.
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim && this.screenPosition.y - this.collider.getHeight() > Screen.height) {
            GameObjectManager.removeRequested = true;
        }
        // When the boss is defeated, every living enemy is knocked off.
        if (LeopBoss.defeated && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            // knockOff starts the die animation, so the check above keeps this from running again
            // on the next frame.
            knockOff();
        }
        // The offset is added only around animation.update, so the skeleton is posed at the
        // shifted point while collider.update and the next frame's logic use the true screen
        // position.
        this.screenPosition.y += this.hoverOffsetY;
        this.animation.update();
        this.screenPosition.y -= this.hoverOffsetY;
        this.collider.update(this, this.bounds, this.boundsIndex);
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject gameObject) {
        // Player contact (type 0) counts only while this enemy is alive; a player with an active
        // companion knocks it off instead of being hit.
        if (gameObject.typeId == 0 && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            if (((Player) gameObject).isCompanionActive) {
                knockOff();
            } else {
                ((Player) gameObject).onEnemyHit(this);
            }
        } else if (gameObject.typeId == 2001 && gameObject.animation.currentAnimation == 0 && this.segmentBar.segments > 0) {
            this.segmentBar.segments--;
            if (this.segmentBar.segments <= 0) {
                knockOff();
            } else {
                SoundManager.play(AnimationIds.eventType512);
            }
        }
        // Returns false for every contact.
        return false;
    }

    private void knockOff() {
        // Emptying the segments also blocks any further type 2001 hits in onContact.
        this.segmentBar.segments = 0;
        // Pushes away from the player: a player to the left gives +0.5 per frame in x, otherwise
        // -0.5.
        if (GameScreen.playerController.screenPosition.x < this.screenPosition.x) {
            this.pushVelocity.x = 0.5f;
        } else {
            this.pushVelocity.x = -0.5f;
        }
        this.pushVelocity.y = 0.5f;
        // Launches upward at -8; pushVelocity.y then turns the rise into a fall that reaches the
        // cap of 15 after 46 frames.
        this.velocity.y = -8.0f;
        this.rootBone.getSkeleton().setFlipY(false);
        // Stopping the patrol keeps the ledge and wall checks from flipping the falling sprite.
        this.speedX = 0.0f;
        GameScreen.hintShown = true;
        this.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimationEvent(int i) {
    }

    @Override
    public final void onActionEvent(int i) {
    }
}
