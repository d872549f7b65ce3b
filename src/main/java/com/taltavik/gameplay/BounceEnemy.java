/*
 * A scorpion enemy that either stands in place facing the player (type 176, one hit) or walks back
 * and forth along a platform (any other type, two hits), turning at ledges and walls. init places
 * it on its spawn tile and registers it with GameScreen. Each update applies death knockback to
 * velocity, moves the body, handles turning, checks for removal and the boss-defeat kill, then
 * poses the Spine skeleton before the collider is refreshed. handleCollision either hurts the
 * player or counts down the SegmentBar through onHit. die switches to dieSecondAnim and sets a
 * knockback that tosses the body up and then down off the screen.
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

final class BounceEnemy extends GameObject {
    Point3 position;
    Bone rootBone;
    Point3 knockback;
    float patrolMinX;
    float patrolMaxX;
    float speedX;
    float liftHeight;
    /**
     * Dead zone for facing the player, 10% of the screen width: on an 800-wide screen the standing
     * scorpion flips only when the player is more than 80 units to one side.
     */
    float margin = Screen.width * 10 / 100;

    /**
     * The arguments are the type id and the spawn tile's x and y. Three animation updates run
     * before the Collider is built, and the collider height read afterwards sets both liftHeight
     * and the spawn height.
     */
    public final void init(int i, float f, float f2) {
        this.typeId = i;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        SpineSprite spineSprite = new SpineSprite(this, WorldAssets.scorpionAtlas, WorldAssets.scorpionSkeleton);
        this.animation = new SpineAnimation(this, spineSprite);
        // Type 176 stands still; every other type walks right first at 1.5 units a frame.
        if (this.typeId == 176) {
            this.animation.playAnimation(AnimationIds.standAnim, false, -1);
            this.speedX = 0.0f;
        } else {
            this.animation.playAnimation(AnimationIds.walkAnim, false, -1);
            this.speedX = 1.5f;
        }
        this.animation.update();
        this.animation.update();
        this.animation.update();
        this.rootBone = spineSprite.skeleton.findBone("root");
        this.boundsIndex = 0;
        this.collider = new Collider(this, this.bounds, this.boundsIndex);
        this.liftHeight = (this.collider.getHeight() * 10.0f) / 100.0f;
        this.position = new Point3();
        // Centres the enemy on the tile and rests the collider's bottom on the tile's lower edge.
        // With tileSize 64, f 128, f2 256 and a height of 40, x is 160 and y is 256+64-20 = 300.
        this.position.x = (TileMapRenderer.tileSize / 2) + f;
        this.position.y = ((((float) TileMapRenderer.tileSize) + f2) - (this.collider.getHeight() / 2.0f)) - 0.0f;
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.patrolMinX = this.position.x - ((Screen.width * 20) / 100);
        this.patrolMaxX = this.position.x + ((Screen.width * 20) / 100);
        if (this.typeId == 176) {
            this.segmentBar = new SegmentBar(this, 1);
        } else {
            this.segmentBar = new SegmentBar(this, 2);
        }
        this.knockback = new Point3();
        GameScreen.addObject(this);
    }

    @Override
    public final void update() {
        this.segmentBar.update();
        // Knockback is zero until die runs, so while the enemy is alive these steps leave velocity
        // at zero. After death, x velocity grows by 0.5 a frame toward the knockback side, capped
        // at 4 in either direction.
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
        // velocity.y starts at -8 on death and gains 0.5 a frame. The body therefore rises about
        // 60 units over 16 frames, then falls, never faster than 15 a frame.
        if (this.velocity.y > 15.0f) {
            this.velocity.y = 15.0f;
        }
        this.position.x += this.velocity.x;
        this.position.y += this.velocity.y;
        // Turn around at ledges and walls.
        if (this.speedX > 0.0f) {
            this.position.x += this.speedX;
            // If there is no tile half a tile below the front foot, there is a ledge ahead and the
            // enemy reverses. If tileBelowXY reports a tile at the front edge at centre height,
            // that counts as a wall and it also reverses.
            if (GameScreen.camera.tileAt(this.position.x + (this.collider.getWidth() / 2.0f), (this.position.y + (this.collider.getHeight() / 2.0f)) + ((float) (TileMapRenderer.tileSize / 2))) == null) {
                this.speedX = -this.speedX;
                this.rootBone.getSkeleton().setFlipX(true);
            } else if (GameScreen.camera.tileBelowXY(this.position.x + (this.collider.getWidth() / 2.0f), this.position.y) != null) {
                this.speedX = -this.speedX;
                this.rootBone.getSkeleton().setFlipX(true);
            }
        } else if (this.speedX < 0.0f) {
            this.position.x += this.speedX;
            if (GameScreen.camera.tileAt(this.position.x - (this.collider.getWidth() / 2.0f), (this.position.y + (this.collider.getHeight() / 2.0f)) + ((float) (TileMapRenderer.tileSize / 2))) == null) {
                // Math.abs makes the negative speed positive again at the same magnitude.
                this.speedX = Math.abs(this.speedX);
                this.rootBone.getSkeleton().setFlipX(false);
            } else if (GameScreen.camera.tileBelowXY(this.position.x - (this.collider.getWidth() / 2.0f), this.position.y) != null) {
                this.speedX = Math.abs(this.speedX);
                this.rootBone.getSkeleton().setFlipX(false);
            }
        }
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim) {
            // Screen y grows downward, so once screen y minus the collider height passes
            // Screen.height the dying body is well below the bottom edge and the shared removal
            // flag is set.
            if (this.screenPosition.y - this.collider.getHeight() > Screen.height) {
                GameObjectManager.removeRequested = true;
            }
        }
        // When the boss is defeated this enemy dies. The dieSecondAnim check stops die from being
        // called again on later frames.
        if (LeopBoss.defeated) {
            if (this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                die();
            }
        }
        if (this.typeId == 176) {
            if (this.screenPosition.x - this.margin > GameScreen.playerController.screenPosition.x) {
                this.rootBone.getSkeleton().setFlipX(true);
            } else if (this.screenPosition.x + this.margin < GameScreen.playerController.screenPosition.x) {
                this.rootBone.getSkeleton().setFlipX(false);
            }
        }
        // animation.update sees screen y shifted by liftHeight, which is 10% of the collider
        // height. The shift is undone before collider.update, so the collider uses the unshifted
        // position.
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
        // An object with type 0 is cast to Player. If its companion is active the enemy dies;
        // otherwise the player takes the hit. A dying enemy ignores the player. A type 2001 object
        // damages the enemy only while its own animation id is 0. The method always returns false.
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
     * Each hit takes one segment. When segments reach zero die runs; otherwise obj is played as
     * the hurt sound. With segments already at zero nothing happens, so repeated hits cannot
     * trigger die again.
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
        this.segmentBar.segments = 0;
        // The knockback points away from the player: a player to the left gives +0.5, pushing the
        // body right.
        if (GameScreen.playerController.screenPosition.x < this.screenPosition.x) {
            this.knockback.x = 0.5f;
        } else {
            this.knockback.x = -0.5f;
        }
        this.knockback.y = 0.5f;
        this.velocity.y = -8.0f;
        this.rootBone.getSkeleton().setFlipY(false);
        GameScreen.hintShown = true;
        this.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimEnd(int i) {
    }

    public BounceEnemy() {
    }
}
