/*
 * Runs an enemy whose animation index is its state, so update, onHit, render and onAnimationStart
 * all branch on it. The non-206 cycle goes: hidden idle, a dive easing toward a point three tiles
 * short of the player's y, turning, then a return past the view to idle again. Type 206 instead
 * swims sideways at a constant speed. Damage removes segments from a SegmentBar, and release
 * starts a falling death that ends with a removal request once the enemy leaves the bottom of the
 * screen.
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

/**
 * Diving Enemy -- waits below the screen, then leaps up at the player when in horizontal range.
 */

final class DivingEnemy extends GameObject {
    Point3 position;
    /**
     * Ten percent of the collider height; update applies it to screenPosition.y only around
     * animation.update().
     */
    float hoverOffset;
    /**
     * Horizontal screen distance from the player within which hoverTimer counts; it equals
     * Screen.layerHeight.
     */
    float triggerRange;
    float homeY;

    Bone bone;

    // Diving state
    private int hoverTimer;
    /**
     * World y the dive eases toward, fixed when the dive starts as the player's world y minus
     * three tiles.
     */
    float diveY;
    float targetY;

    private Point3 velocity;
    private int hitFlag; // set by animation event 1
    private float flyOffset;
    int frameCount = 0;


    /*************************************************************************************
     * *** FUNCTION: DivingEnemy Constructor
     *************************************************************************************/
    public DivingEnemy() {

    }

    /*************************************************************************************
     * *** FUNCTION: init
     *************************************************************************************/
    public final void init(int _type, float _x, float _y) {
    	this.typeId = _type;
        screenPosition = new Point3();
        momentum = new Point3(0, 0);

        // Init Animations
        SpineSprite sprite = new SpineSprite(this,
                WorldAssets.pufferfishAtlas, WorldAssets.pufferfishSkeleton);
        animation = new SpineAnimation(this, sprite);

        bone = sprite.skeleton.findBone("root");

        if (typeId == 206){
            animation.playAnimation(AnimationIds.pufferSwimAnim, false, -1);
        }
        else {
            animation.playAnimation(AnimationIds.swimIdleAnim, false, 1);
        }

        // Init Collider
        colliderOffsetY = 0;
        collider = new Collider(this, colliderOffsetX, colliderOffsetY);
        hoverOffset = 10 * collider.getHeight() / 100;

        position = new Point3();
        // position starts at zero, so these additions place it at the tile center in x and a tile
        // minus half the collider height past the spawn y.
        position.x += TileMapRenderer.tileSize / 2 + _x;
        position.y += TileMapRenderer.tileSize - collider.getHeight() / 2 + _y;
        homeY = position.y;

        // Set Screen Position
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;

        // Attack trigger range
        triggerRange = Screen.layerHeight * 100 / 100;

        // Type 206 picks its swim direction once, toward the player: -2.5 units per frame with the
        // skeleton flipped when the player's world x is left of the spawn x, +2.5 otherwise.
        if (typeId == 206) {
            float v = GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX;
            if (v < _x) {
                bone.getSkeleton().setFlipX(true);
                flyOffset = -1;

            } else {
                bone.getSkeleton().setFlipX(false);
                flyOffset = 1;
            }

            flyOffset *= 2.5f;
        }

        //Init Segmentbar
        if(GameScreen.worldIndex >= 3)
            segmentBar = new SegmentBar(this, 2);
        else
            segmentBar = new SegmentBar(this, 1);

        // State
        hoverTimer = 0;

        velocity = new Point3();
        GameScreen.addObject(this);
    }

    /*************************************************************************************
     * *** FUNCTION: Update
     *************************************************************************************/
    @Override
    public final void update() {
        // Dying: velocity is added to momentum each frame, with x capped at ±4 and y at 15. With
        // velocity.y 0.5, y momentum goes from release's -8 to 0 in 16 frames and reaches the cap
        // of 15 at frame 46.
        if (animation.currentAnimation == AnimationIds.dieSecondAnim) {
            {
                if (velocity.x > 0) {
                    momentum.x += velocity.x;
                    if (momentum.x > 4.0f) {
                        momentum.x = 4.0f;
                    }
                } else {
                    momentum.x += velocity.x;
                    if (momentum.x < -4.0f) {
                        momentum.x = -4.0f;
                    }
                }
                momentum.y += velocity.y;
                if (momentum.y > 15.0f) {
                    momentum.y = 15f;
                }


                position.x += momentum.x;
                position.y += momentum.y;
            }

            //set screen position
            screenPosition.x = position.x - GameScreen.camera.scrollX;
            screenPosition.y = position.y - GameScreen.camera.scrollY;
        if (animation.currentAnimation == AnimationIds.dieSecondAnim){
            // Removal is requested only once screenPosition.y minus the full collider height is
            // past Screen.height.
            if (screenPosition.y - collider.getHeight() > Screen.height) {
                GameObjectManager.removeRequested = true;
            }
        }

        animation.update();

        collider.updatePosition(this, colliderOffsetX, colliderOffsetY);
        } else {
            segmentBar.update();
            if (animation.currentAnimation == AnimationIds.swimIdleAnim){
                // Horizontal range check
                if (Math.abs(screenPosition.x - GameScreen.playerController.screenPosition.x) < triggerRange) {
                    // hoverTimer grows only while the player is in range and is not cleared when
                    // they leave, so the 32 frames in range need not be consecutive.
                    hoverTimer++;
                    if (hoverTimer > 31) {
                        animation.playAnimation(AnimationIds.goingDownAnim, true, -1);
                        this.hoverTimer = 0;
                        // diveY is stored in world y (screen y plus scrollY). The enemy is moved
                        // to 110% of the screen height past the scroll, just outside the view, and
                        // approaches from there.
                        this.diveY = GameScreen.playerController.screenPosition.y - 3 * TileMapRenderer.tileSize + (GameScreen.camera.scrollY);
                        position.y = (GameScreen.camera.scrollY + (Screen.height * 110 / 100));

                        SoundManager.play(AnimationIds.eventType516);
                    }
                }
            }
            else if (animation.currentAnimation == AnimationIds.goingDownAnim){
                frameCount++;
                // Covers 5.5% of the remaining gap each frame; from 300 units away it takes 24
                // frames to come within 80, which starts the turning animation.
                position.y = MathUtils.lerp(position.y, diveY, 0.055f);

                if (MathUtils.absDiff(position.y, diveY) < 80){
                    animation.playAnimation(AnimationIds.turningAnim, false, 1);
                }
            }
            else if (animation.currentAnimation == AnimationIds.turningAnim){
                // hitFlag is set by spine event 1, together with momentum.y = 1. From then on
                // momentum eases toward 5 and the enemy moves by it toward larger y, instead of
                // holding near diveY.
                if (hitFlag == 1)
                {
                    this.momentum.y = MathUtils.lerp(this.momentum.y, 5, 0.085f);
                    position.y += this.momentum.y;
                }
                else
                {
                    position.y = MathUtils.lerp(position.y, diveY, 0.09f);
                }
            }
            else if (animation.currentAnimation == AnimationIds.goingUpAnim){
                // targetY is recomputed each frame from the current scroll. The enemy accelerates
                // toward a speed of 10, and within 10 units of targetY it returns to the hidden
                // idle state and clears hitFlag.
                targetY = (GameScreen.camera.scrollY + (Screen.height * 130 / 100));
                momentum.y = MathUtils.lerp(momentum.y, 10, 0.08f);
                position.y += momentum.y;

                if (MathUtils.absDiff(position.y, targetY) < 10){
                    animation.playAnimation(AnimationIds.swimIdleAnim, false, 1);
                    hitFlag = 0;
                }
            }
            else if (animation.currentAnimation == AnimationIds.pufferSwimAnim){
                position.x += flyOffset;
            }

            // Set Screen Position
            screenPosition.x = position.x - GameScreen.camera.scrollX;
            screenPosition.y = position.y - GameScreen.camera.scrollY;

            // Only animation.update() sees the offset screen position; the offset is undone before
            // the collider is placed, so the animation and the collider sit hoverOffset apart.
            screenPosition.y += hoverOffset;
            animation.update();
            screenPosition.y -= hoverOffset;

            collider.updatePosition(this, colliderOffsetX, colliderOffsetY);
        }
    }

    /*************************************************************************************
     * *** FUNCTION: Render
     *************************************************************************************/
    @Override
    public final void render(PolygonSpriteBatch polyRenderer) {
        // The idle state is never drawn, so the waiting enemy stays invisible.
        if (animation.currentAnimation != AnimationIds.swimIdleAnim) {
            SpineSprite.draw(polyRenderer, animation.skeleton.skeleton);
        }
    }

    /*************************************************************************************
     * *** FUNCTION: onHit
     *************************************************************************************/
    @Override
    public final boolean onHit(GameObject other) {
        // Player contact counts only while the enemy is visible and not dying: an active companion
        // releases the enemy, otherwise the player handles the hit. Type 2001 objects at animation
        // index 0 remove a segment. The method always returns false.
        if (other.typeId == 0) {
            if (animation.currentAnimation != AnimationIds.swimIdleAnim && animation.currentAnimation != AnimationIds.dieSecondAnim){
                if (((Player) other).isCompanionActive) {
                    release();
                }else {
                    ((Player) other).onEnemyHit(this);
                }
            }
        } else if (other.typeId == 2001
                && other.animation.currentAnimation == 0
                && animation.currentAnimation != AnimationIds.swimIdleAnim) {
            Integer eventType = AnimationIds.eventType512;
            if (segmentBar.segments > 0) {
                segmentBar.segments--;
                if (segmentBar.segments <= 0) {
                    release();
                } else {
                    SoundManager.play(eventType);
                }
            }
        }
        return false;
    }

    /**
     * A stomp from the player: takes one segment, and releases the enemy at zero.
     */
    public final void onTimerTick(Object sound) {
        if (segmentBar.segments > 0) {
            segmentBar.segments--;
            if (segmentBar.segments <= 0) {
                release();
            } else {
                SoundManager.play(sound);
            }
        }
    }

    /**
     * Zeroes the segments so later hits do nothing. It then sets velocity.x away from the player
     * (positive when the player is to the left), gives a y momentum of -8 and starts the death
     * animation that update's falling branch follows.
     */
    private void release() {
        segmentBar.segments = 0;
        if (GameScreen.playerController.screenPosition.x < screenPosition.x) {
            velocity.x = 0.5f;
        } else {
            velocity.x = -0.5f;
        }
        velocity.y = 0.5f;
        momentum.y = -8;
        GameScreen.hintShown = true;
        animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimationStart(int animIndex) {

        // The turning animation is handed over to goingUpAnim from this callback, with targetY
        // preset to 110% of the screen height past the scroll.
        if (animIndex == AnimationIds.turningAnim){
            targetY = (GameScreen.camera.scrollY + (Screen.height * 110 / 100));
            animation.playAnimation(AnimationIds.goingUpAnim, false, -1);
        }
    }

    @Override
    public final void onSpineEvent(int animIndex) {
        if(animIndex == 1) {
            hitFlag = 1;
            this.momentum.y = 1;
        }
    }
}
