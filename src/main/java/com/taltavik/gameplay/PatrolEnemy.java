/*
 * A snail enemy. Type 183 crawls along a platform toward the side the player was on at spawn.
 * Every other type sits idle, and type 184 also turns to face the player. All types die from one
 * hit. update applies death knockback, turns at walls and ledges, requests removal once the dead
 * body falls off screen, kills the snail when the boss is defeated and poses the skeleton before
 * refreshing the collider. While Player.isLevelStart is set, ledges do not turn it around. die is
 * guarded so it runs once, and it stops the crawl.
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

final class PatrolEnemy extends GameObject {
    Point3 position;
    Bone rootBone;
    float speedX;
    float liftHeight;
    Point3 zeroPoint;
    Point3 tempPoint;
    Point3 knockback;
    /**
     * 10% of the screen width. Type 184 flips only when the player is beyond this distance to
     * either side.
     */
    float margin = Screen.width * 10 / 100;

    public final void init(int i, float f, float f2) {
        int direction = -1;
        this.typeId = i;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        SpineSprite spineSprite = new SpineSprite(this, WorldAssets.snailAtlas, WorldAssets.snailSkeleton);
        this.animation = new SpineAnimation(this, spineSprite);
        this.rootBone = spineSprite.skeleton.findBone("root");
        // Type 183 crawls at 0.8 a frame toward the player's side; for example, it moves at -0.8
        // and is flipped when the player's world x is left of the spawn x. Other types sit idle
        // with speed 0.
        if (this.typeId == 183) {
            this.animation.playAnimation(AnimationIds.walkAnim, false, -1);
            if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < f) {
                this.rootBone.getSkeleton().setFlipX(true);
            } else {
                this.rootBone.getSkeleton().setFlipX(false);
                direction = 1;
            }
            this.speedX = ((float) direction) * 0.8f;
        } else {
            this.animation.playAnimation(AnimationIds.idleAnim, false, -1);
            this.speedX = 0.0f;
        }
        this.boundsIndex = 0;
        this.collider = new Collider(this, this.bounds, this.boundsIndex);
        // 20% of the collider height, read before the animation updates below. It is used as the
        // offset around animation.update.
        this.liftHeight = (this.collider.getHeight() * 20.0f) / 100.0f;
        // Three animation updates and a collider update run before the collider height is read
        // again for the spawn height.
        this.animation.update();
        this.animation.update();
        this.animation.update();
        this.collider.update(this, this.bounds, this.boundsIndex);
        this.position = new Point3();
        this.position.x = (float) ((TileMapRenderer.tileSize / 2) + f);
        // The collider's bottom ends 116% of a tile below f2. With an int tileSize of 64, f2 of
        // 256 and a height of 40, y is 256+74-20 = 310.
        this.position.y = (TileMapRenderer.tileSize * 116 / 100) + f2;
        this.position.y -= (this.collider.getHeight() / 2.0f) + 0.0f;
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.segmentBar = new SegmentBar(this, 1);
        this.zeroPoint = new Point3();
        this.tempPoint = new Point3();
        this.knockback = new Point3();
        this.velocity = new Point3();
        // One more animation and collider update after positioning, before the snail is registered
        // with GameScreen.
        this.animation.update();
        this.collider.update(this, this.bounds, this.boundsIndex);
        GameScreen.addObject(this);
    }

    @Override
    public final void update() {
        this.segmentBar.update();
        // Knockback stays zero until die, so velocity is unchanged while the snail is alive. After
        // death, x speeds up by 0.5 a frame to at most 4, and y goes from -8 upward by 0.5 a
        // frame, capped at 15.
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
        // Turn around at walls, and at ledges unless the level is just starting.
        if (this.speedX > 0.0f) {
            this.position.x += this.speedX;
            if (GameScreen.camera.tileAt(this.position.x + (this.collider.getWidth() / 2.0f), (this.position.y + (this.collider.getHeight() / 2.0f)) + ((float) (TileMapRenderer.tileSize / 2))) == null) {
                // While Player.isLevelStart is set, a missing floor ahead does not turn the snail,
                // so it keeps going past the ledge; walls still turn it.
                if (!Player.isLevelStart) {
                    this.speedX = -this.speedX;
                    this.rootBone.getSkeleton().setFlipX(true);
                }
            } else if (GameScreen.camera.tileBelowXY(this.position.x + (this.collider.getWidth() / 2.0f), this.position.y) != null) {
                this.speedX = -this.speedX;
                this.rootBone.getSkeleton().setFlipX(true);
            }
        } else if (this.speedX < 0.0f) {
            this.position.x += this.speedX;
            // No tile half a tile below the leading left edge means a ledge; a tile reported at
            // that edge at centre height means a wall.
            if (GameScreen.camera.tileAt(this.position.x - (this.collider.getWidth() / 2.0f), (this.position.y + (this.collider.getHeight() / 2.0f)) + ((float) (TileMapRenderer.tileSize / 2))) == null) {
                if (!Player.isLevelStart) {
                    this.speedX = Math.abs(this.speedX);
                    this.rootBone.getSkeleton().setFlipX(false);
                }
            } else if (GameScreen.camera.tileBelowXY(this.position.x - (this.collider.getWidth() / 2.0f), this.position.y) != null) {
                this.speedX = Math.abs(this.speedX);
                this.rootBone.getSkeleton().setFlipX(false);
            }
        }
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        // Once screen y minus the collider height passes Screen.height, the dead body is below the
        // view and removal is requested.
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim) {
            if (this.screenPosition.y - this.collider.getHeight() > Screen.height) {
                GameObjectManager.removeRequested = true;
            }
        }
        // The boss's defeat kills the snail; die's own guard makes repeat calls harmless.
        if (LeopBoss.defeated) {
            if (this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                die();
            }
        }
        // Only type 184 turns to face the player, and not while dying.
        if (this.typeId == 184) {
            if (this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                if (this.screenPosition.x - this.margin > GameScreen.playerController.screenPosition.x) {
                    this.rootBone.getSkeleton().setFlipX(true);
                } else if (this.screenPosition.x + this.margin < GameScreen.playerController.screenPosition.x) {
                    this.rootBone.getSkeleton().setFlipX(false);
                }
            }
        }
        // animation.update sees screen y shifted by liftHeight. The shift is undone so
        // collider.update uses the unshifted position.
        this.screenPosition.y += this.liftHeight;
        this.animation.update();
        this.screenPosition.y -= this.liftHeight;
        this.collider.update(this, this.bounds, this.boundsIndex);
    }

    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
    }

    @Override
    public final boolean handleCollision(GameObject gameObject) {
        // Player contact kills the snail when the companion is active and otherwise hurts the
        // player. A type 2001 object whose animation id is 0 deals one hit. The method always
        // returns false.
        if (gameObject.typeId == 0 && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            if (((Player) gameObject).isCompanionActive) {
                die();
            } else {
                ((Player) gameObject).onEnemyHit(this);
            }
        } else if (gameObject.typeId == 2001 && gameObject.animation.currentAnimation == 0) {
            onHit(AnimationIds.eventType512);
        }
        return false;
    }

    @Override
    public final void onAnimMarker(int i) {
    }

    /**
     * Removes one segment per hit; the last one calls die, and otherwise obj is played as the hurt
     * sound.
     */
    public final void onHit(Object obj) {
        if (this.segmentBar.segments > 0) {
            this.segmentBar.segments--;
            if (this.segmentBar.segments <= 0) {
                die();
            } else {
                SoundManager.play(obj);
            }
        }
    }

    private void die() {
        // A second call after death, from the boss check or player contact, does nothing. Setting
        // speedX to 0 stops the crawl while the body is thrown.
        if (this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            this.segmentBar.segments = 0;
            if (GameScreen.playerController.screenPosition.x < this.screenPosition.x) {
                this.knockback.x = 0.5f;
            } else {
                this.knockback.x = -0.5f;
            }
            this.knockback.y = 0.5f;
            this.velocity.y = -8.0f;
            this.rootBone.getSkeleton().setFlipY(false);
            this.speedX = 0.0f;
            GameScreen.hintShown = true;
            this.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
            SoundManager.play(AnimationIds.eventType522);
        }
    }

    @Override
    public final void onAnimEnd(int i) {
    }

    public PatrolEnemy() {
    }
}
