/*
 * A stationary snake enemy that plays its hiss animation, always turns to face the player and dies
 * from one hit. init places it centred on its spawn tile with the collider resting on the tile's
 * bottom edge, then registers it. update applies death knockback, requests removal once the body
 * falls below the screen, kills the snake when the boss is defeated, and poses the skeleton with
 * an offset of 18% of the collider height. handleCollision hurts the player, or kills the snake
 * when the companion is active, and sends weapon hits through onHit.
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

final class SnakeEnemy extends GameObject {
    Point3 position;
    Bone rootBone;
    float minX;
    float maxX;
    float liftHeight;
    private Point3 knockback;
    float hissTimer = 0.0f;
    private float margin = Screen.width * 10 / 100;

    public final void init(int i, float f, float f2) {
        this.typeId = i;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        SpineSprite spineSprite = new SpineSprite(this, WorldAssets.snakeAtlas, WorldAssets.snakeSkeleton);
        this.animation = new SpineAnimation(this, spineSprite);
        // The animation id comes from registering the name "hiss" with MathUtils.
        this.animation.playAnimation(MathUtils.registerString("hiss"), false, -1);
        this.animation.update();
        this.animation.update();
        this.animation.update();
        this.rootBone = spineSprite.skeleton.findBone("root");
        this.boundsIndex = 0;
        this.collider = new Collider(this, this.bounds, this.boundsIndex);
        this.liftHeight = (this.collider.getHeight() * 18.0f) / 100.0f;
        this.position = new Point3();
        this.position.x = (float) ((TileMapRenderer.tileSize / 2) + f);
        // With tileSize 64, f2 256 and a collider height of 40, y is 256+64-20 = 300.
        this.position.y = ((((float) TileMapRenderer.tileSize) + f2) - (this.collider.getHeight() / 2.0f)) - 0.0f;
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.minX = this.position.x - ((Screen.width * 20) / 100);
        this.maxX = this.position.x + ((Screen.width * 20) / 100);
        this.segmentBar = new SegmentBar(this, 1);
        this.knockback = new Point3();
        GameScreen.addObject(this);
    }

    @Override
    public final void update() {
        this.segmentBar.update();
        // Knockback is zero until die, so while the snake is alive velocity stays unchanged. After
        // death, x speeds up by 0.5 a frame to at most 4, and y rises from -8 by 0.5 a frame,
        // capped at 15.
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
        // Screen y grows downward: once screen y minus the collider height passes Screen.height,
        // removal is requested.
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim) {
            if (this.screenPosition.y - this.collider.getHeight() > Screen.height) {
                GameObjectManager.removeRequested = true;
            }
        }
        // The boss's defeat kills the snake once; the dieSecondAnim check skips later frames.
        if (LeopBoss.defeated) {
            if (this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                die();
            }
        }
        // Face the player.
        if (this.screenPosition.x - this.margin > GameScreen.playerController.screenPosition.x) {
            // The 10% margin is a dead zone: on an 800-wide screen the snake keeps its facing
            // while the player is within 80 units to either side.
            this.rootBone.getSkeleton().setFlipX(true);
        } else if (this.screenPosition.x + this.margin < GameScreen.playerController.screenPosition.x) {
            this.rootBone.getSkeleton().setFlipX(false);
        }
        // The animation is posed with screen y shifted by liftHeight, and the shift is removed
        // before the collider update.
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
        // Contact from the Player, type 0, hurts the player unless the companion is active, in
        // which case the snake dies. A type 2001 object with animation id 0 deals one hit.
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
     * The single segment means the first hit calls die. With segments already at zero, later hits
     * do nothing.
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
        // Knockback follows the snake's facing rather than the player's position. A flipped snake,
        // which faces a player on its left, is pushed right by +0.5.
        if (this.rootBone.getSkeleton().getFlipX()) {
            this.knockback.x = 0.5f;
        } else {
            this.knockback.x = -0.5f;
        }
        this.knockback.y = 0.5f;
        this.velocity.y = -8.0f;
        this.rootBone.getSkeleton().setFlipY(false);
        this.hissTimer = 0.0f;
        GameScreen.hintShown = true;
        this.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimEnd(int i) {
    }

    public SnakeEnemy() {
    }
}
