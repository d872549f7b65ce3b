/*
 * A shark enemy in two forms. Type 208 swims straight across toward the side the player was on at
 * spawn and takes two hits. Other types wait unseen in idleAnim, leap up from below the screen at
 * the player, attack, fall back out of view and wait again, taking three hits. update is a state
 * machine keyed on the current animation id; onSpineEvent starts the downward dive and
 * onAnimationEnd hands the finished attack to fallAnim. Once dieSecondAnim plays, update takes a
 * separate path that only applies knockback physics until removal is requested.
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
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.SpineSprite;

final class DiveEnemy extends GameObject {
    Point3 position;
    /**
     * Despite its name this is set to 10% of the collider height and used as the render offset
     * around animation.update.
     */
    float halfHeight;
    float hoverTolerance;
    float baseY;
    /**
     * World y the leap aims for, 4.5 tiles above the player's position when the leap starts.
     */
    float diveTargetY;
    /**
     * Off-screen y below the view where the fall ends and waiting resumes.
     */
    float restY;
    private int waitCounter;
    private Point3 knockback;
    private float horizontalSpeed;
    private Bone rootBone;
    /**
     * 0 while the attack eases toward diveTargetY, and 1 after Spine event 1 starts the downward
     * dive. It is reset to 0 on the return to idle.
     */
    private int diveStep;

    public final void init(int i, float f, float f2) {
        // Starts at -1 (left). It becomes 1 only for a type 208 spawned with the player at or to
        // the right of the spawn x.
        int direction = -1;
        this.typeId = i;
        this.screenPosition = new Point3();
        this.velocity = new Point3(0.0f, 0.0f);
        if (this.typeId == 208) {
            SpineSprite spineSprite = new SpineSprite(this, WorldAssets.sharkAtlas, WorldAssets.sharkSwimSkeleton);
            this.animation = new SpineAnimation(this, spineSprite);
            this.rootBone = spineSprite.skeleton.findBone("root");
            this.animation.playAnimation(AnimationIds.swimAnim, false, -1);
        } else {
            SpineSprite spineSprite2 = new SpineSprite(this, WorldAssets.sharkAtlas, WorldAssets.sharkSkeleton);
            this.animation = new SpineAnimation(this, spineSprite2);
            this.rootBone = spineSprite2.skeleton.findBone("root");
            this.animation.playAnimation(AnimationIds.idleAnim, false, 1);
        }
        this.boundsIndex = 0;
        this.collider = new Collider(this, this.bounds, this.boundsIndex);
        this.halfHeight = (this.collider.getHeight() * 10.0f) / 100.0f;
        this.position = new Point3();
        this.position.x = (float) ((TileMapRenderer.tileSize / 2) + f);
        this.position.y = ((((float) TileMapRenderer.tileSize) + f2) - (this.collider.getHeight() / 2.0f)) - 0.0f;
        this.baseY = this.position.y;
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        // Screen.width*100/100 is just Screen.width, so the wait counter runs while the player is
        // within one screen width horizontally.
        this.hoverTolerance = ((float) (Screen.width * 100)) / 100.0f;
        if (this.typeId == 208) {
            // Compares the player's world x with the spawn x. A player to the left flips the shark
            // and keeps direction -1, which gives a speed of -2.5 a frame.
            if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < f) {
                this.rootBone.getSkeleton().setFlipX(true);
            } else {
                this.rootBone.getSkeleton().setFlipX(false);
                direction = 1;
            }
            this.horizontalSpeed = ((float) direction) * 2.5f;
            this.segmentBar = new SegmentBar(this, 2);
        } else {
            this.segmentBar = new SegmentBar(this, 3);
        }
        this.waitCounter = 0;
        this.knockback = new Point3();
        Logger.log("position          " + this.screenPosition);
        GameScreen.addObject(this);
    }

    @Override
    public final void update() {
        // Dying path: only knockback physics, the removal check, the animation and the collider
        // run here, with no AI, no segmentBar update and no halfHeight offset. velocity.y starts
        // at -8 and gains 0.5 a frame, while x speeds up by 0.5 a frame away from the player, to
        // at most 4.
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim) {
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
            this.velocity.y += this.knockback.y;
            if (this.velocity.y > 15.0f) {
                this.velocity.y = 15.0f;
            }
            this.position.x += this.velocity.x;
            this.position.y += this.velocity.y;
            this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
            this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
            if (this.animation.currentAnimation == AnimationIds.dieSecondAnim) {
                if (this.screenPosition.y - this.collider.getHeight() > Screen.height) {
                    GameObjectManager.removeRequested = true;
                }
            }
            this.animation.update();
            this.collider.update(this, this.bounds, this.boundsIndex);
            return;
        }
        this.segmentBar.update();
        if (this.animation.currentAnimation == AnimationIds.idleAnim) {
            // Once the player has stayed in range long enough, leap up from below the screen.
            if (Math.abs(this.screenPosition.x - GameScreen.playerController.screenPosition.x) < this.hoverTolerance) {
                // The counter is not reset when the player leaves range, so 32 in-range frames in
                // total, not necessarily in a row, trigger the leap.
                this.waitCounter++;
                if (this.waitCounter > 31) {
                    this.animation.playAnimation(AnimationIds.goingUpAnim, true, -1);
                    this.waitCounter = 0;
                    // The target is the player's world y minus 4.5 tiles. The shark is then placed
                    // 110% of the screen height below the view's top, just under the bottom edge
                    // and out of sight.
                    this.diveTargetY = (GameScreen.playerController.screenPosition.y - (TileMap.tileSize * 4.5f)) + GameScreen.camera.scrollY;
                    this.position.y = GameScreen.camera.scrollY + Screen.height * 110 / 100;
                    SoundManager.play(AnimationIds.eventType523);
                }
            }
        } else if (this.animation.currentAnimation == AnimationIds.goingUpAnim) {
            // Eases toward the target with factor 0.055 each frame. Once within 80 units, the
            // attack animation takes over.
            this.position.y = MathUtils.lerp(this.position.y, this.diveTargetY, 0.055f);
            if (MathUtils.absDiff(this.position.y, this.diveTargetY) < 80.0f) {
                this.animation.playAnimation(AnimationIds.attackAnim, false, 1);
            }
        } else if (this.animation.currentAnimation == AnimationIds.attackAnim) {
            // Before event 1 the shark keeps easing toward the target with factor 0.09. After the
            // event, velocity.y starts at 1 and eases toward 5, carrying the shark downward each
            // frame.
            if (this.diveStep == 1) {
                this.velocity.y = MathUtils.lerp(this.velocity.y, 5.0f, 0.085f);
                this.position.y += this.velocity.y;
            } else {
                this.position.y = MathUtils.lerp(this.position.y, this.diveTargetY, 0.09f);
            }
        } else if (this.animation.currentAnimation == AnimationIds.fallAnim) {
            // restY is recomputed every frame as 130% of the screen height below the view's top,
            // replacing the value set in onAnimationEnd. Velocity eases toward 10. Within 10 units
            // of restY the shark returns to idle and diveStep is cleared.
            this.restY = GameScreen.camera.scrollY + Screen.height * 130 / 100;
            this.velocity.y = MathUtils.lerp(this.velocity.y, 10.0f, 0.08f);
            this.position.y += this.velocity.y;
            if (MathUtils.absDiff(this.position.y, this.restY) < 10.0f) {
                this.animation.playAnimation(AnimationIds.idleAnim, false, 1);
                this.diveStep = 0;
            }
        } else if (this.animation.currentAnimation == AnimationIds.swimAnim) {
            // horizontalSpeed is set only in init, so a swimming shark keeps one direction and
            // speed.
            this.position.x += this.horizontalSpeed;
        }
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.screenPosition.y += this.halfHeight;
        this.animation.update();
        this.screenPosition.y -= this.halfHeight;
        this.collider.update(this, this.bounds, this.boundsIndex);
    }

    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // Unless swimAnim shares idleAnim's id, this reduces to "not idle": the waiting shark is
        // not drawn, and every other animation draws the skeleton.
        if (this.animation.currentAnimation != AnimationIds.idleAnim || this.animation.currentAnimation == AnimationIds.swimAnim) {
            SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
        }
    }

    @Override
    public final boolean handleCollision(GameObject gameObject) {
        // A waiting or dying shark cannot hurt the player.
        if (gameObject.typeId == 0 && this.animation.currentAnimation != AnimationIds.idleAnim) {
            // With the companion active, contact kills the shark instead of hurting the player.
            if (((Player) gameObject).isCompanionActive && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                die();
            } else if (this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                ((Player) gameObject).onEnemyHit(this);
            }
        } else if (gameObject.typeId == 2001 && gameObject.animation.currentAnimation == 0) {
            // Weapon hits count only outside idle and while segments remain. The last hit calls
            // die; earlier hits play the hurt sound. Because die zeroes segments, a dying shark
            // takes no more hits.
            if (this.animation.currentAnimation != AnimationIds.idleAnim && this.segmentBar.segments > 0) {
                this.segmentBar.segments--;
                if (this.segmentBar.segments <= 0) {
                    die();
                } else {
                    SoundManager.play(AnimationIds.eventType512);
                }
            }
        }
        return false;
    }

    @Override
    public final void onSpineEvent(int i) {
        // Spine event 1 during the attack switches to the downward dive with an initial speed of
        // 1.
        if (i == 1) {
            this.diveStep = 1;
            this.velocity.y = 1.0f;
        }
    }

    @Override
    public final void onAnimationEnd(int i) {
        // When the attack animation finishes, the shark starts falling back below the screen.
        if (i == AnimationIds.attackAnim) {
            this.restY = GameScreen.camera.scrollY + Screen.height * 110 / 100;
            this.animation.playAnimation(AnimationIds.fallAnim, false, -1);
        }
    }

    private void die() {
        this.segmentBar.segments = 0;
        // The knockback pushes away from the player, and velocity.y of -8 throws the body upward
        // before it falls.
        if (GameScreen.playerController.screenPosition.x < this.screenPosition.x) {
            this.knockback.x = 0.5f;
        } else {
            this.knockback.x = -0.5f;
        }
        this.knockback.y = 0.5f;
        this.velocity.y = -8.0f;
        GameScreen.hintShown = true;
        this.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
    }

    public DiveEnemy() {
    }
}
