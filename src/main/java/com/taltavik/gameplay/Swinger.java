/*
 * An enemy that hangs in place, leaps toward the player and is thrown off when beaten, run as
 * three states. Type 159 waits in the hang state, then starts a jump animation and an arc. The arc
 * moves only after onActionEvent reports a positive phase from that animation, and it ends on
 * landing, when resetSwing returns the enemy to hanging. Type 160 stays put with one segment and
 * keeps turning to face the player. onContact and onTimerTick remove segments, and knockOff moves
 * any type into the thrown state, where push velocity carries it off screen until removal.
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

final class Swinger extends GameObject {
    Bone rootBone;
    float maxX;
    float minX;
    float animOffsetY;
    /**
     * Swing acceleration: y is added every frame, and x is re-signed at each leap to oppose the
     * leap direction, so horizontal speed decays.
     */
    Point3 gravity;
    /**
     * Holds one of the three state constants below; resetSwing sets the hang state and knockOff
     * the thrown state.
     */
    int state;
    final int stateHang;
    final int stateSwing;
    final int stateThrown;
    /**
     * Frames spent hanging; resetSwing clears it.
     */
    int stateTimer;
    /**
     * Becomes positive once the jump animation sends an action event; while it is 0, the swinger
     * does not move in the swing state.
     */
    int swingPhase;
    /**
     * Dead zone for updateFacing, set to 10% of Screen.width.
     */
    float margin;
    Point3 pushVelocity;
    Point3 worldPosition;
    /**
     * Three points on the facing side, used to find walls during a leap.
     */
    Point3[] probePoints;

    public Swinger() {
        this.gravity = new Point3(0.15f,0.75f);
        this.stateHang = 101;
        this.stateSwing = 102;
        this.stateThrown = 103;
        this.margin = Screen.width * 10 / 100;
    }

    public final void init(int i, float f, float f2) {
        this.typeId = i;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        SpineSprite spineSprite = new SpineSprite(this, WorldAssets.frogAtlas, WorldAssets.frogSkeleton);
        this.animation = new SpineAnimation(this, spineSprite);
        resetSwing();
        this.animation.update();
        this.animation.update();
        this.animation.update();
        this.rootBone = spineSprite.skeleton.findBone("root");
        this.boundsIndex = 0;
        this.collider = new Collider(this, this.bounds, this.boundsIndex);
        // animOffsetY and the world position both read the collider height, so the collider must
        // be built first.
        this.animOffsetY = (((float) this.collider.getHeight()) * 18.0f) / 100.0f;
        this.worldPosition = new Point3();
        // Centres x half a tile right of f and puts the collider bottom at f2 plus one tile: with
        // tileSize 64, f = 0, f2 = 0 and height 40, x = 32 and y = 44.
        this.worldPosition.x = ((float) (TileMap.tileSize / 2)) + f;
        this.worldPosition.y = (((float) TileMap.tileSize) + f2) - (((float) this.collider.getHeight()) / 2.0f);
        this.screenPosition.x = this.worldPosition.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.worldPosition.y - GameScreen.camera.scrollY;
        this.minX = this.worldPosition.x - ((float) ((Screen.width * 20) / 100));
        this.maxX = this.worldPosition.x + ((float) ((Screen.width * 20) / 100));
        // Type 160 gets one segment, so a single hit knocks it off. All other types get two
        // segments and play the stand2Alt animation.
        if (this.typeId == 160) {
            this.segmentBar = new SegmentBar((GameObject) this, 1);
        } else {
            this.segmentBar = new SegmentBar((GameObject) this, 2);
            this.animation.playAnimation(AnimationIds.stand2AltAnim, false, -1);
        }
        this.swingPhase = 0;
        this.pushVelocity = new Point3();
        // Faces the player from the start; if the player is within margin, the flip is left as it
        // is.
        updateFacing();
        this.probePoints = new Point3[3];
        this.probePoints[0] = new Point3();
        this.probePoints[1] = new Point3();
        this.probePoints[2] = new Point3();
        GameScreen.addObject(this);
    }

    @Override
    public final void update() {
        this.segmentBar.update();
        // Only type 159 leaves the hang state on its own. The timer must exceed 125, so the leap
        // starts on the 126th hanging frame.
        if (this.state == this.stateHang && this.typeId == 159) {
            this.stateTimer++;
            if (this.stateTimer > 125) {
                this.state = this.stateSwing;
                this.animation.playAnimation(AnimationIds.jump2AltAnim, false, 1);
                updateFacing();
                // Leaps toward the player. When flipped, x starts at -2 with a positive gravity.x;
                // otherwise at +2 with a negative one. Either way the horizontal speed falls to 0
                // in about 14 frames at 0.15 per frame, while y starts at -18 and peaks after 24
                // frames at 0.75 per frame.
                if (this.rootBone.getSkeleton().getFlipX()) {
                    this.velocity.x = -2.0f;
                    this.gravity.x = Math.abs(this.gravity.x);
                } else {
                    this.velocity.x = 2.0f;
                    this.gravity.x = -Math.abs(this.gravity.x);
                }
                this.velocity.y = -18.0f;
                this.swingPhase = 0;
            }
        } else if (this.state == this.stateSwing) {
            // Nothing moves until the jump animation reports a positive phase.
            if (this.swingPhase > 0) {
                if (this.rootBone.getSkeleton().getFlipX()) {
                    this.velocity.x += this.gravity.x;
                    // Clamping at 0 stops the deceleration from reversing the leap.
                    if (this.velocity.x >= 0.0f) {
                        this.velocity.x = 0.0f;
                    }
                    this.worldPosition.x += this.velocity.x;
                } else {
                    this.velocity.x += this.gravity.x;
                    if (this.velocity.x <= 0.0f) {
                        this.velocity.x = 0.0f;
                    }
                    this.worldPosition.x += this.velocity.x;
                }
                this.velocity.y += this.gravity.y;
                if (this.velocity.y >= 15.0f) {
                    this.velocity.y = 15.0f;
                }
                this.worldPosition.y += this.velocity.y;
                // Landing probe at the centre x and the collider bottom. On a hit the position
                // snaps to the tile's centre and top, converting the tile's screen position back
                // to world coordinates with the scroll. resetSwing then restarts the hang timer,
                // so type 159 leaps again 126 frames later.
                TileHit tileAt = GameScreen.camera.tileAt((int) this.worldPosition.x, (int) (this.worldPosition.y + (((float) this.collider.getHeight()) / 2.0f)), true);
                if (tileAt != null) {
                    this.velocity.x = 0.0f;
                    this.velocity.y = 0.0f;
                    this.worldPosition.x = (tileAt.tilePosition.x + GameScreen.camera.scrollX) + (TileMap.tileSize / 2);
                    this.worldPosition.y = (tileAt.tilePosition.y + GameScreen.camera.scrollY) - (this.collider.getHeight() / 2.0f);
                    resetSwing();
                    updateFacing();
                }
                // The probes sit a full collider width ahead, at the top, middle and bottom of the
                // collider.
                if (this.rootBone.getSkeleton().getFlipX()) {
                    this.probePoints[0].x = ((float) ((int) this.worldPosition.x)) - ((float) this.collider.getWidth());
                    this.probePoints[0].y = ((float) ((int) this.worldPosition.y)) - (((float) this.collider.getHeight()) / 2.0f);
                    this.probePoints[1].x = ((float) ((int) this.worldPosition.x)) - ((float) this.collider.getWidth());
                    this.probePoints[1].y = ((float) ((int) this.worldPosition.y)) - 0.0f;
                    this.probePoints[2].x = ((float) ((int) this.worldPosition.x)) - ((float) this.collider.getWidth());
                    this.probePoints[2].y = ((float) ((int) this.worldPosition.y)) + (((float) this.collider.getHeight()) / 2.0f);
                } else {
                    this.probePoints[0].x = ((float) ((int) this.worldPosition.x)) + ((float) this.collider.getWidth());
                    this.probePoints[0].y = ((float) ((int) this.worldPosition.y)) - (((float) this.collider.getHeight()) / 2.0f);
                    this.probePoints[1].x = ((float) ((int) this.worldPosition.x)) + ((float) this.collider.getWidth());
                    this.probePoints[1].y = ((float) ((int) this.worldPosition.y)) + 0.0f;
                    this.probePoints[2].x = ((float) ((int) this.worldPosition.x)) + ((float) this.collider.getWidth());
                    this.probePoints[2].y = ((float) ((int) this.worldPosition.y)) + (((float) this.collider.getHeight()) / 2.0f);
                }
                // look for a wall at the three probe points on the facing side
                TileHit tileAt2 = null;
                TileMap tileMap = GameScreen.camera;
                Point3[] point3Arr = this.probePoints;
                int length = point3Arr.length;
                int i = 0;
                // Stops at the first probe that hits, so tileAt2 holds that hit, or null when all
                // three miss.
                while (i < length) {
                    tileAt2 = tileMap.tileAt((int) point3Arr[i].x, (int) point3Arr[i].y, true);
                    if (tileAt2 == null) {
                        i++;
                    } else {
                        break;
                    }
                }
                // Against a wall the leap loses its horizontal speed and falls at 5, and x is
                // snapped so the collider's facing edge meets the side of the tile.
                if (tileAt2 != null) {
                    this.velocity.x = 0.0f;
                    this.velocity.y = 5.0f;
                    if (this.rootBone.getSkeleton().getFlipX()) {
                        this.worldPosition.x = ((tileAt2.tilePosition.x + GameScreen.camera.scrollX) + TileMap.tileSize) + (this.collider.getWidth() / 2.0f);
                    } else {
                        this.worldPosition.x = (tileAt2.tilePosition.x + GameScreen.camera.scrollX) - (this.collider.getWidth() / 2.0f);
                    }
                }
            }
        } else if (this.state == this.stateThrown) {
            // Thrown: push velocity accelerates the swinger away from the player, capped at 4
            // across and 15 down.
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
            this.velocity.y += this.pushVelocity.y;
            if (this.velocity.y > 15.0f) {
                this.velocity.y = 15.0f;
            }
            this.worldPosition.x += this.velocity.x;
            this.worldPosition.y += this.velocity.y;
        }
        this.screenPosition.x = this.worldPosition.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.worldPosition.y - GameScreen.camera.scrollY;
        // Type 160 turns to face the player every frame; other types turn only at spawn, at each
        // leap and on landing.
        if (this.typeId == 160) {
            updateFacing();
        }
        // Removal is requested once a dying swinger's top has passed Screen.height.
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim && this.screenPosition.y - this.collider.getHeight() > Screen.height) {
            GameObjectManager.removeRequested = true;
        }
        // When the boss is defeated, every living enemy is knocked off.
        if (LeopBoss.defeated && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            // knockOff starts the die animation, so the check above stops this from repeating on
            // the next frame.
            knockOff();
        }
        // The offset shifts only the posed skeleton; collider.update and later logic use the
        // unshifted position.
        this.screenPosition.y += this.animOffsetY;
        this.animation.update();
        this.screenPosition.y -= this.animOffsetY;
        this.collider.update(this, this.bounds, this.boundsIndex);
    }

    private void updateFacing() {
        // Turns only when the player is more than margin away horizontally: with a margin of 80, a
        // player 50 units to either side leaves the flip unchanged.
        if (this.screenPosition.x - this.margin > GameScreen.playerController.screenPosition.x) {
            this.rootBone.getSkeleton().setFlipX(true);
        } else if (this.screenPosition.x + this.margin < GameScreen.playerController.screenPosition.x) {
            this.rootBone.getSkeleton().setFlipX(false);
        }
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject gameObject) {
        // Dying swingers ignore the player. A player with an active companion knocks this enemy
        // off; otherwise the player takes the hit.
        if (gameObject.typeId == 0 && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            if (((Player) gameObject).isCompanionActive) {
                knockOff();
            } else {
                ((Player) gameObject).onEnemyHit(this);
            }
        } else if (gameObject.typeId == 2001 && gameObject.animation.currentAnimation == 0) {
            // A type 2001 hit counts only while that object's animation is 0.
            onTimerTick(AnimationIds.eventType512);
        }
        return false;
    }

    /**
     * Removes one segment if any remain: the last one triggers knockOff and the others play the
     * given sound. With no segments left it does nothing, so hits after death are ignored.
     */
    public final void onTimerTick(Object obj) {
        if (this.segmentBar.segments > 0) {
            this.segmentBar.segments--;
            if (this.segmentBar.segments <= 0) {
                knockOff();
            } else {
                SoundManager.play(obj);
            }
        }
    }

    private void knockOff() {
        // Zeroing x drops any leftover leap speed; the thrown state then replaces the swing
        // physics.
        this.velocity.x = 0.0f;
        this.segmentBar.segments = 0;
        if (GameScreen.playerController.screenPosition.x < this.screenPosition.x) {
            this.pushVelocity.x = 0.5f;
        } else {
            this.pushVelocity.x = -0.5f;
        }
        this.pushVelocity.y = 0.5f;
        // Launches at -8; a pushVelocity.y of 0.5 per frame then brings the fall to the cap of 15
        // after 46 frames.
        this.velocity.y = -8.0f;
        this.rootBone.getSkeleton().setFlipY(false);
        GameScreen.hintShown = true;
        this.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        this.state = this.stateThrown;
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimationEvent(int i) {
        int i2 = AnimationIds.jump2AltAnim;
    }

    private void resetSwing() {
        // Returns to hanging with the timer and phase cleared; type 159 uses stand2Alt and other
        // types use standDefault.
        this.state = this.stateHang;
        if (this.typeId == 159) {
            this.animation.playAnimation(AnimationIds.stand2AltAnim, false, -1);
        } else {
            this.animation.playAnimation(AnimationIds.standDefaultAnim, false, -1);
        }
        this.swingPhase = 0;
        this.stateTimer = 0;
    }

    @Override
    public final void onActionEvent(int i) {
        // Phase values count only during the jump animation; phase 1 also plays eventType517.
        if (this.animation.currentAnimation == AnimationIds.jump2AltAnim) {
            this.swingPhase = i;
            if (this.swingPhase == 1) {
                SoundManager.play(AnimationIds.eventType517);
            }
        }
    }
}
