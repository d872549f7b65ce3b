/*
 * Runs a claw enemy in one of two modes, picked by type in init. Type 207 is drawn from the start
 * and drifts toward the side the player was on at spawn. Every other type loops through a state
 * machine: 63 hidden frames, then a leap through four waypoints built from its origin and the
 * player's height, and back below the view, alternating sides each cycle. One segment guards it; a
 * type 2001 object, onTimerTick or contact with a companion-active player triggers release and a
 * falling death.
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
 * Swinging Claw -- enemy that leaps up from below the screen through a chain of waypoints
 * near the player, or drifts sideways (type 207).
 */
final class SwingingClaw extends GameObject {
    Point3 position;

    Bone bone;
    /**
     * Holds one of the STATE_ constants; render and player contact only count in REACH, RETRACT
     * and SWING.
     */
    int state;
    int stateTimer;
    float phaseTimer;
    /**
     * Waypoints of one leap, visited in the order leftTarget, centerTarget, farTarget,
     * rightTarget; all are set when IDLE ends.
     */
    Point3 leftTarget;

    Point3 centerTarget;

    Point3 rightTarget;

    Point3 farTarget;

    /**
     * Raw spawn point; all waypoint x values are measured from origin.x.
     */
    Point3 origin;

    /**
     * Picks the leg within a state: REACH goes to leftTarget, then to centerTarget once reversed
     * is set; RETRACT goes to farTarget while reversed, then to rightTarget.
     */
    boolean reversed;
    private Point3 kickVelocity;
    private Point3 kickAccel;
    private float spinSpeed;

    Point3 friction = new Point3(0.05f, 0.25f);

    final int STATE_IDLE = 101;
    final int STATE_REACH = 102;
    final int STATE_RETRACT = 103;
    final int STATE_SWING = 104;

    public SwingingClaw() {

    }

    public final void init(int _type, float _x, float _y) {
        typeId = _type;
        screenPosition = new Point3();
        momentum = new Point3();

        //Init Animations

        SpineSprite sprite = new SpineSprite(this,
                WorldAssets.piranhaAtlas, WorldAssets.piranhaSkeleton);
        animation = new SpineAnimation(this, sprite);
        bone = sprite.skeleton.findBone("root");

        if (typeId == 207) {
            state = STATE_SWING;
            animation.playAnimation(AnimationIds.swimWalkAnim, false, -1);
            animation.update();
            animation.update();
            animation.update();
        } else {
            state = STATE_IDLE;
            animation.playAnimation(AnimationIds.currentIdleAnim, false, -1);
            animation.update();
            animation.update();
            animation.update();
            stateTimer = 0;
        }
        //Init Collider
        colliderOffsetY = 0;
        collider = new Collider(this, colliderOffsetX, colliderOffsetY);

        position = new Point3();
        // x is the tile center and y sits 60% of the collider height past the spawn y, so the
        // collider has to be built first.
        position.x = TileMapRenderer.tileSize / 2 + _x;
        position.y = (collider.getHeight() * 60 / 100) + _y;

        //set screen position
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        phaseTimer = position.y + collider.getHeight() / 2;

        // Type 207 picks its drift once, from the player's world x compared with the spawn x: -2.5
        // per frame and flipped when the player is to the left, +2.5 otherwise.
        if (typeId == 207) {
            float v = GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX;
            if (v < _x) {
                bone.getSkeleton().setFlipX(true);
                spinSpeed = -1;

            } else {
                bone.getSkeleton().setFlipX(false);
                spinSpeed = 1;
            }

            spinSpeed *= 2.5f;
        }

        segmentBar = new SegmentBar(this, 1);
        kickVelocity = new Point3();
        kickAccel = new Point3();

        leftTarget = new Point3();
        centerTarget = new Point3();
        rightTarget = new Point3();
        farTarget = new Point3();
        origin = new Point3(_x, _y);

        GameScreen.addObject(this);

    }


    @Override
    public final void update() {
        segmentBar.update();
        // Dying: kickVelocity (±0.5, 0.5) is added to momentum each frame, with x capped at ±4 and
        // y at 15; removal is requested once screenPosition.y minus the collider height passes
        // Screen.height.
        if (animation.currentAnimation == AnimationIds.dieSecondAnim) {
                if (kickVelocity.x > 0) {
                    momentum.x += kickVelocity.x;
                    if (momentum.x > 4.0f) {
                        momentum.x = 4.0f;
                    }

                } else {
                    momentum.x += kickVelocity.x;
                    if (momentum.x < -4.0f) {
                        momentum.x = -4.0f;
                    }

                }
                momentum.y += kickVelocity.y;
                if (momentum.y > 15.0f) {
                    momentum.y = 15f;
                }


                position.x += momentum.x;
                position.y += momentum.y;


            //set screen position
            screenPosition.x = position.x - GameScreen.camera.scrollX;
            screenPosition.y = position.y - GameScreen.camera.scrollY;
            if (animation.currentAnimation == AnimationIds.dieSecondAnim){
                if (screenPosition.y - collider.getHeight() > Screen.height) {
                    GameObjectManager.removeRequested = true;
                }
            }


            animation.update();
        collider.updatePosition(this, colliderOffsetX, colliderOffsetY);
        } else {
            if (state == STATE_IDLE) {
                // Counts 63 frames (the test is > 62) before each leap, while the claw stays
                // hidden.
                stateTimer++;
                if (stateTimer > 60 + 2) {
                    //change state
                    state = STATE_REACH;

                    animation.playAnimation(AnimationIds.attackAnim, false, -1);

                    // Toggling the flip each cycle alternates the leap. Flipped, it runs leftward
                    // from 5 to 14 tiles left of origin; unflipped, it runs from 10 tiles left
                    // back to origin.x. Both pass through 7.5 tiles left.
                    bone.getSkeleton().setFlipX(!bone.getSkeleton().getFlipX());

                    if (bone.getSkeleton().getFlipX()) {
                        leftTarget.x = origin.x - TileMapRenderer.tileSize * 5;
                        // The player's height is read once, in world y (screen y plus scrollY), so
                        // the waypoints do not follow the player during the leap. centerTarget is
                        // one tile less in y, and the last waypoint lies outside the view at 120%
                        // of the screen height.
                        leftTarget.y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY;

                        centerTarget.x = origin.x - TileMapRenderer.tileSize * 7.5f;
                        centerTarget.y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY - TileMapRenderer.tileSize;

                        farTarget.x = origin.x - TileMapRenderer.tileSize * 10.0f;
                        farTarget.y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY;

                        rightTarget.x = origin.x - TileMapRenderer.tileSize * 14.0f;
                        rightTarget.y = GameScreen.camera.scrollY + Screen.height * 120 / 100;

                        rotation = 75.0f;
                        momentum.x = -6;
                        momentum.y = -10;
                        kickAccel.x = 0.1f;
                        kickAccel.y = .4f;
                    } else {
                        leftTarget.x = origin.x - TileMapRenderer.tileSize * 10 ;
                        leftTarget.y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY;

                        centerTarget.x = origin.x - TileMapRenderer.tileSize * 7.5f;
                        centerTarget.y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY - TileMapRenderer.tileSize;

                        farTarget.x = origin.x - TileMapRenderer.tileSize * 5.0f;
                        farTarget.y = GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY;

                        rightTarget.x = origin.x;
                        rightTarget.y = GameScreen.camera.scrollY + Screen.height * 120 / 100;

                        rotation = 75.0f;
                        momentum.x = 6;
                        momentum.y = -10;
                        kickAccel.x = -0.1f;
                        kickAccel.y = .4f;

                    }
                }
                // Runs on every IDLE frame, including the one that switches to REACH, so each leap
                // starts at 110% of the screen height past the scroll, outside the view.
                position.y = GameScreen.camera.scrollY + Screen.height * 110 / 100;
            } else if (state == STATE_REACH) {
                if (!reversed) {
                    // Moves a fixed 7 units per frame along the normalized direction; the
                    // zero-length check avoids a division by zero. Distance is measured before the
                    // step, and because each step is under 20 units some measured distance always
                    // falls below 10: 25, 18, 11, 4 triggers when 4 is measured.
                    Vector2D between = Vector2D.between(leftTarget, position);
                    float dist = between.length();
                    if (dist != 0) {
                        between.x /= dist;
                        between.y /= dist;
                    }

                    position.x += between.x * 7;
                    position.y += between.y * 7;

                    if (dist < 10) {
                        reversed = true;
                    }

                    // Rotation eases from the 75 set at launch toward 10, closing 5% of the gap
                    // each frame.
                    rotation = MathUtils.lerp(rotation, 10, 0.05f);

                } else {
                    Vector2D between = Vector2D.between(centerTarget, position);
                    float dist = between.length();
                    if (dist != 0) {
                        between.x /= dist;
                        between.y /= dist;
                    }

                    position.x += between.x * 5;
                    position.y += between.y * 5;

                    if (dist < 10) {
                        // REACH ends with reversed still true, so RETRACT starts with the
                        // farTarget leg.
                        state = STATE_RETRACT;

                    }

                    rotation = MathUtils.lerp(rotation, 10, 0.05f);

                }
            } else if (state == STATE_RETRACT) {
                if (reversed) {
                    Vector2D between = Vector2D.between(farTarget, position);
                    float dist = between.length();

                    if (dist != 0) {
                        between.x /= dist;
                        between.y /= dist;
                    }

                    position.x += between.x * 6;
                    position.y += between.y * 6;

                    if (dist < 10) {
                        reversed = false;

                    }

                    // Through both RETRACT legs, rotation eases toward -36, closing 7% of the gap
                    // each frame.
                    rotation = MathUtils.lerp(rotation, -3 * 12, 0.07f);

                } else {
                    // The exit point is re-aimed each frame at 115% of the screen height past the
                    // current scroll. The state returns to IDLE once the claw passes 105%, before
                    // it reaches that point.
                    rightTarget.y = GameScreen.camera.scrollY + Screen.height * 115 / 100;

                    Vector2D between = Vector2D.between(rightTarget, position);
                    float dist = between.length();
                    if (dist != 0) {
                        between.x /= dist;
                        between.y /= dist;
                    }

                    position.x += between.x * 8;
                    position.y += between.y * 8;

                    if (position.y - GameScreen.camera.scrollY > Screen.height * 105 / 100) {
                        state = STATE_IDLE;
                        stateTimer = 0;

                    }

                    rotation = MathUtils.lerp(rotation, -3 * 12, 0.07f);

                }
            } else if (state == STATE_SWING) {
                // Type 207 only: a constant drift, and the state never changes; the death
                // animation's branch takes over movement when it is released.
                position.x += spinSpeed;
            }

            //set screen position
            screenPosition.x = position.x - GameScreen.camera.scrollX;
            screenPosition.y = position.y - GameScreen.camera.scrollY;

            animation.update();

            collider.updatePosition(this, colliderOffsetX, colliderOffsetY);
        }
    }

    @Override
    public final void render(PolygonSpriteBatch polyRenderer) {
        if (state == STATE_REACH || state == STATE_RETRACT
                || state == STATE_SWING) {
            SpineSprite.draw(polyRenderer, animation.skeleton.skeleton);
        }
    }

    @Override
    public final boolean onHit(GameObject other) {
        // Player contact counts only in the visible states and not while dying, while a type 2001
        // object at animation index 0 removes a segment in any state. The method always returns
        // false.
        if (other.typeId == 0
                && (state == STATE_REACH || state == STATE_RETRACT || state == STATE_SWING)) {
            if (animation.currentAnimation != AnimationIds.dieSecondAnim) {
                if (((Player) other).isCompanionActive) {
                    release();
                }else {
                    ((Player) other).onEnemyHit(this);
                }
            }

        } else if (other.typeId == 2001
                && other.animation.currentAnimation == 0) {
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
     * A stomp by the player: one segment per hit, the last one releases the claw instead of
     * playing the hit sound.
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
     * Zeroes the segments so later hits do nothing, aims kickVelocity.x away from the player,
     * clears x momentum, sets y momentum to -8, unflips Y and starts the death animation that
     * update's falling branch follows.
     */
    private void release() {
        segmentBar.segments = 0;
        if (GameScreen.playerController.screenPosition.x < screenPosition.x) {
            kickVelocity.x = 0.5f;
        } else {
            kickVelocity.x = -0.5f;
        }
        kickVelocity.y = 0.5f;
        momentum.x = 0;
        momentum.y = -8;
        bone.getSkeleton().setFlipY(false);
        GameScreen.hintShown = true;
        animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimationEnd(int animIndex) {

    }

    @Override
    public final void onSpineEvent(int animIndex) {


    }
}
