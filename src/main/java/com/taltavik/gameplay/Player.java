/*
 * Runs a Spine-animated player one frame at a time: update() branches on GameScreen.state and then
 * on the current animation id, which serves as the movement state, moves by velocity, probes
 * objects and map tiles to push the player out of walls and onto ground, and finally
 * updateCamera() scrolls the level by pinning the player and writing scrollOffset and
 * scrollVelocity. Input methods only switch animations and set wantsLeft, wantsRight and
 * jumpSpeed, which applyFriction turns into velocity on the next update. Positions are screen
 * coordinates, with camera scroll added for world ones. Damage runs onEnemyHit, takeDamage, die;
 * render() blinks while hurt.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.SpineSprite;

/**
 * Holds screen-space position in screenPosition; wherever a world position is needed (dust,
 * stones, spawn), GameScreen.camera.scrollX and scrollY are added or subtracted. Gravity adds to
 * velocity.y and a jump makes it negative, so larger y is further along the fall, and falling past
 * 125% of screen height kills the player.
 */
public final class Player extends GameObject {

    /**
     * Band edges for vertical scrolling while airborne: past 80% of screen height the camera
     * scrolls instead of the player moving, and below 20% it scrolls the other way. With a 480 px
     * screen these are 384 and 96.
     */
    private static final float upperLimit = Screen.height * 0.8F;
    private static final float lowerLimit = Screen.height * 0.2F;

    /**
     * Static, so it is read and written without an instance; respawn, jump, knockBack, die and
     * checkCollisions all set it, and several branches of update read it to choose between landing
     * and airborne handling.
     */
    public static boolean isGrounded;
    /**
     * Switches movement into a separate mode: jump gives only a small -1.5 push with the crouch
     * animation, the usual +0.5 gravity step is skipped in favour of +0.05 up to gravityAccel, and
     * y is held between 8% and 88% of screen height.
     */
    public static boolean isLevelStart;
    /**
     * Target y that clampVerticalScroll eases toward while grounded; this class only reads it.
     */
    public static float groundY;
    /**
     * Set by takeDamage and onHitReaction; while true, takeDamage and onEnemyHit ignore hits and
     * render blinks the sprite until its hurt timer clears it.
     */
    public boolean isHurt;
    /**
     * Counts updates while the companion is active and not yet leaving; after 1000 the companion
     * is sent off screen.
     */
    public int stunTimer;
    /**
     * maxX and minX form the horizontal scroll band as updateCamera uses them: maxX is the left
     * threshold (x below it scrolls left) and minX the right threshold (x above it scrolls right),
     * despite the names.
     */
    public float minX;
    public float maxX;
    public boolean canAct = true;
    public float cameraMinY;
    public float cameraMaxY;
    /**
     * The root bone's skeleton flipX encodes facing throughout this class: flipX true means facing
     * left, false means facing right.
     */
    public Bone facingBone;
    public Bone bubbleBone;
    /**
     * Despite the name, this is the target horizontal velocity that applyFriction eases velocity.x
     * toward while a direction is held; move methods set it to plus or minus walkSpeed, runSpeed
     * or dodgeSpeed, and several recoveries zero it.
     */
    public float jumpSpeed;
    public GameObjectManager objectManager;
    /**
     * While true the companion is updated and drawn, and both takeDamage and onEnemyHit return
     * without effect.
     */
    public boolean isCompanionActive;
    /**
     * Always the Genie built in the constructor, which is why updateCompanion, endCompanion and
     * reset cast it to Genie.
     */
    GameObject companion;
    /**
     * Held-direction flags set by moveLeft and moveRight; when both are false applyFriction lets
     * velocity decay, and skid and recover logic use them to decide whether the player keeps
     * moving.
     */
    public boolean wantsRight;
    public boolean wantsLeft;
    /**
     * Updates spent in slipAnim since playSkid reset it; the skid ends after 37 updates or once
     * speed falls to 0.55.
     */
    private int skidTimer;
    /**
     * Updates spent in hurtAnim; after 31 the player recovers.
     */
    private int staggerTimer;
    /**
     * Incremented every normal update and reset when a stone is thrown from a moving animation, so
     * it works as the throw cooldown: tryThrow needs it above 25, allowing at most one such throw
     * every 26 updates.
     */
    private int dustTimer;
    /**
     * Set by checkCollisions when the object underneath has typeId 174; update reads its owner as
     * a BoundedMover to carry the player with it.
     */
    private TileObject groundTile;
    /**
     * Horizontal speed of the object the player stands on, added to x each update so the player
     * rides along.
     */
    private float platformSpeed;
    /**
     * Guards the single jump allowed while not grounded; jump sets it and landing or recovering
     * clears it.
     */
    private boolean effectSpawned;
    /**
     * In level-start mode, true while y is held at the 88% limit; checkCollisions then keeps
     * isGrounded true even with nothing below.
     */
    private boolean hitBottom;
    /**
     * Updates spent in a die animation; past 187 a life is lost or the game ends.
     */
    private int downTimer;
    /**
     * Set when an animation event arrives during a hit or dead animation; update consumes it on
     * the first grounded update to play the recover animation.
     */
    private boolean landQueued;
    final int dropSpeed = -12;
    final float friction = 0.5F;
    final float gravity = -1.5F;
    final float stepSize = 0.05F;
    final float maxFallVelocity = -7;
    float speedThreshold = 2.0F;
    /**
     * Scratch point reused by snapToTile for its probe on each call.
     */
    Point3 tempPosition;
    /**
     * Cap for normal gravity: checkCollisions adds 0.5 per call while velocity.y is below 10, so a
     * -12 jump reaches 0 after 24 calls.
     */
    private float maxVelocityY = 10.0F;
    /**
     * Cap for level-start gravity, which adds only 0.05 per call; from the -1.5 level-start jump
     * it takes 50 calls to reach 1.0.
     */
    private float gravityAccel = 1.0F;
    /**
     * Small target speed used when a direction is pressed during skatingAnim; the sign chosen in
     * moveLeft or moveRight makes it a slow drift rather than a full reversal.
     */
    private float dodgeSpeed;
    /**
     * Target speed for ordinary walking; respawn lowers it to 4 in level-start mode.
     */
    private int walkSpeed = 7;
    /**
     * Drift speed applied in skating animations when no direction is held; playGetUp sets its sign
     * from startFacesRight.
     */
    private float turnSpeed;
    private int runSpeed;
    /**
     * Set by tryAttack when it is called while airborne, so the action is retried on landing by
     * updateLanding or the level-start branch of update.
     */
    boolean wasJumpHeld;
    /**
     * Allows one stomp per fall: checkCollisions sets it on the first enemy contact and clears it
     * only once nothing is below while falling.
     */
    boolean hasLanded;
    int blinkTimer = 0;
    int hurtTimer = 0;

    /**
     * Screen-width fractions that updateCamera eases the scroll band toward: 60% and 65% when the
     * player is left of maxX, 30% and 35% when right of minX. With an 800 px screen these are 480,
     * 520, 240 and 280.
     */
    float cameraLeftTarget = Screen.width * 60 / 100;
    float cameraRightTarget = Screen.width * 65 / 100;
    float cameraLeftBack = Screen.width * 30 / 100;
    float cameraRightBack = Screen.width * 35 / 100;
    float topLow = Screen.height * 20 / 100;
    float topHigh = Screen.height * 25 / 100;
    float bottomLow = Screen.height * 65 / 100;
    float bottomHigh = Screen.height * 70 / 100;

    /**
     * Fraction of the remaining distance the band edges move toward their targets on each
     * updateCamera call.
     */
    float cameraLerp = 0.03F;

    /**
     * Builds the skeleton, collider, health bar and companion, then places the player through
     * respawn. facingBone and collider are assigned before respawn because respawn reads both.
     */
    public Player(GameObjectManager manager) {
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        this.objectManager = manager;
        this.animation = new SpineAnimation(this, new SpineSprite("skeletons/gameworld/player", 0.08F));

        this.animation.playAnimation(AnimationIds.stand1Anim, false, -1);
        // Registers blended transitions for these animation pairs so switching between them
        // crossfades instead of cutting.
        this.animation.skeleton.setMix("jump1ComingDown", "stand2");
        this.animation.skeleton.setMix("jump2ComingDown", "stand2");
        this.animation.skeleton.setMix("drink", "stand2");
        this.animation.skeleton.setMix("drink", "run");

        this.colliderOffsetX = 0;
        this.colliderOffsetY = 0;
        this.collider = new Collider(this, this.colliderOffsetX, this.colliderOffsetY);
        // findBone looks bones up by name; resetFacing, respawn and every facing check go through
        // this root bone's skeleton.
        this.facingBone = this.animation.skeleton.skeleton.findBone("root");
        this.bubbleBone = this.animation.skeleton.skeleton.findBone("bubble");

        respawn();
        this.jumpSpeed = 0.0F;
        this.tempPosition = new Point3();
        // Four-segment bar at 3% and 15% of the screen, 18% of screen width wide; takeDamage
        // subtracts segments, die is called at zero, and tryAttack and reset refill it to
        // capacity.
        this.healthBar = new SegmentBar(Screen.width * 3 / 100, Screen.height * 15 / 100, Screen.width * 18 / 100,
                Screen.height * (float) 2.1 / 100, 4, WorldAssets.playerHealthBg, WorldAssets.playerHealthFill,
                false);
        // Created once and reused; endCompanion and reset only clear its flags.
        this.companion = new Genie();
        this.isCompanionActive = false;
        this.dodgeSpeed = 3.0F;
        this.turnSpeed = 5.0F;
        this.runSpeed = 9;

        // Runs after respawn, so the final facing follows startFacesRight even when respawn had
        // flipped the skeleton for an entry side.
        resetFacing();
        this.wasJumpHeld = false;
        this.hasLanded = false;
    }

    /**
     * Faces right (flipX false) when the level starts facing right, otherwise left.
     */
    private void resetFacing() {
        if (GameScreen.instance.startFacesRight) {
            this.facingBone.getSkeleton().setFlipX(false);
        } else {
            this.facingBone.getSkeleton().setFlipX(true);
        }
    }

    /**
     * Places the player at GameScreen.instance.startPoint. When the start point is null only a log
     * line is written, and the scroll offset is still zeroed and the idle animation still played.
     */
    private void respawn() {
        if (GameScreen.instance.startPoint == null) {
            Logger.log(" spawn Tile Missing ");
        } else {
            // The animation is advanced and the collider refreshed before the position is
            // computed, because the placement below uses collider.getHeight().
            this.animation.update();
            this.animation.update();
            this.animation.update();
            this.collider.update(this, this.colliderOffsetX, this.colliderOffsetY);

            // Normal levels start grounded. Level-start mode starts airborne and lowers walkSpeed
            // to 4.
            if (!isLevelStart) {
                isGrounded = true;
            } else {
                this.walkSpeed = 4;
                isGrounded = false;
            }

            // World to screen: subtract camera scroll and add half a tile to centre on the start
            // tile. For startPoint.x 640, scrollX 320 and tileSize 64, x is 352.
            this.screenPosition.x = GameScreen.instance.startPoint.x - GameScreen.camera.scrollX
                    + TileMapRenderer.tileSize / 2;
            this.screenPosition.y = GameScreen.instance.startPoint.y - GameScreen.camera.scrollY + TileMapRenderer.tileSize
                    - this.collider.getHeight() / 2.0F;

            this.animation.update();

            // Initial scroll band: facing right, the left threshold is the spawn x and the right
            // one is 40% of the width; facing left, the right threshold is the spawn x and the
            // left one is 60%.
            if (GameScreen.instance.startFacesRight) {
                this.maxX = this.screenPosition.x;
                this.minX = Screen.width * 40 / 100;
            } else {
                this.maxX = Screen.width * 60 / 100;
                this.minX = this.screenPosition.x;
            }

            this.cameraMinY = Screen.height * 50 / 100;
            this.cameraMaxY = Screen.height * 75 / 100;

            // An entry side places the player 100 px off that edge and faces them inward; state
            // 202 in update then walks them in.
            if (GameScreen.instance.enterFromLeft) {
                this.facingBone.getSkeleton().setFlipX(false);
                this.screenPosition.x = -100.0F;
            } else if (GameScreen.instance.enterFromRight) {
                this.facingBone.getSkeleton().setFlipX(true);
                this.screenPosition.x = Screen.width + 100;
            } else if (GameScreen.instance.startFacesRight) {
                this.facingBone.getSkeleton().setFlipX(false);
            } else {
                this.facingBone.getSkeleton().setFlipX(true);
            }

            this.collider.update(this, this.colliderOffsetX, this.colliderOffsetY);
        }
        // Clears any scroll left over from before the respawn so the camera does not drift on the
        // first frame.
        GameScreen.instance.scrollOffset = 0.0F;
        playIdle();
    }

    /**
     * Three top-level paths: state 202 walks the player in, state 206 walks them toward the exit,
     * and any other state runs normal play, which branches again on the current animation. Each
     * path ends by refreshing the camera or collider so the next frame starts from a consistent
     * position.
     */
    @Override
    public final void update() {
        // Entry walk: x advances by entrySpeed until it passes entryTargetX, then play state
        // becomes 203 and the camera takes over with entryOffset (negated when entering from the
        // right). Without an entry side the switch to 203 is immediate, with dust and a skid.
        if (GameScreen.state == 202) {
            isGrounded = true;
            if (GameScreen.instance.startFacesRight) {
                if (GameScreen.instance.enterFromLeft) {
                    this.screenPosition.x += GameScreen.instance.entrySpeed;
                    if (this.screenPosition.x > GameScreen.instance.entryTargetX) {
                        GameScreen.state = 203;
                        GameScreen.instance.scrollOffset = GameScreen.instance.entryOffset;
                    }
                } else {
                    GameScreen.state = 203;
                    spawnDustEffect();
                    playSkid();
                }
            } else if (GameScreen.instance.enterFromRight) {
                this.screenPosition.x -= GameScreen.instance.entrySpeed;
                if (this.screenPosition.x < GameScreen.instance.entryTargetX) {
                    GameScreen.state = 203;
                    GameScreen.instance.scrollOffset = -GameScreen.instance.entryOffset;
                }
            } else {
                GameScreen.state = 203;
                spawnDustEffect();
                playSkid();
            }
            clampCamera();
            updateCamera();
        } else if (GameScreen.state == 206) {
            updateCompanion();
            // Once the exit point is within 60% of a screen width of the player controller's world
            // x, the player walks 5 px per update toward the side named by leftSideEnd.
            if (MathUtils.absDiff(GameScreen.instance.exitPoint.x,
                    GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX) < Screen.width * 60 / 100) {
                if (GameScreen.instance.leftSideEnd) {
                    this.screenPosition.x -= 5.0F;
                } else {
                    this.screenPosition.x += 5.0F;
                }
            }
            // Collisions are only resolved while the player is on screen, so the player can walk
            // past the screen edge without being pushed back.
            if (this.screenPosition.x > 0.0F && this.screenPosition.x < Screen.width) {
                checkCollisions();
            }

            // Keeps an idle or run animation during the exit walk.
            if (!isIdleOrAttack()) {
                playIdle();
            }
            clampCamera();
            // The animation is updated with y shifted by 40% of a tile and y restored right after,
            // so only the skeleton pose sees the offset while screenPosition is unchanged;
            // updateCamera does the same.
            this.screenPosition.y += TileMapRenderer.tileSize * 40 / 100;
            this.animation.update();
            this.screenPosition.y -= TileMapRenderer.tileSize * 40 / 100;
            GameScreen.instance.scrollOffset = 0.0F;
            clampVerticalScroll();
            this.collider.update(this, this.colliderOffsetX, this.colliderOffsetY);
        } else {
            // Normal play: dustTimer advances every update, which is what lets tryThrow's cooldown
            // expire.
            this.healthBar.update();
            this.dustTimer++;
            updateCompanion();
            // slipAnim (the skid): speed decays by 15% of the gap to zero each update. Starting at
            // 7, it falls to 0.55 after about 16 updates, before the 37-update limit.
            if (isRunAnim()) {
                this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.15F);
                this.skidTimer++;
                if (this.skidTimer > 37 || Math.abs(this.velocity.x) <= 0.55F) {
                    // With no direction held the skid ends in the recover pose; with one held the
                    // skid was a reversal, so the facing flips and movement resumes.
                    if (!this.wantsRight && !this.wantsLeft) {
                        playRecover();
                    } else {
                        this.facingBone.getSkeleton().setFlipX(!this.facingBone.getSkeleton().getFlipX());
                        playIdle();
                    }
                }
                // Order matters: move, keep inside level bounds, resolve the leading edge, resolve
                // vertical contact, add platform carry, resolve the trailing edge, and scroll last
                // so the camera sees the final position.
                this.screenPosition.x += this.velocity.x;
                clampToLevelBounds();
                snapToFloor();
                checkCollisions();
                this.screenPosition.x += this.platformSpeed;
                snapToWall();
                updateCamera();

            } else if (isStaggerAnim()) {
                // hurtAnim: after 31 updates the player recovers, and jumpSpeed is zeroed so no
                // old direction target pulls them on.
                this.staggerTimer++;
                if (this.staggerTimer > 31) {
                    playRecover();
                    this.staggerTimer = 0;
                    this.jumpSpeed = 0.0F;
                }
                this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.08F);
                this.screenPosition.x += this.velocity.x;
                clampToLevelBounds();
                snapToWall();
                checkCollisions();
                snapToFloor();
                updateCamera();

            } else if (!isHitAnim() && !isDeadAnim()) {
                // Die animations: the body slides to a stop at 5% per update, and after 187
                // updates a life is lost, or the game ends when none remain. downTimer is reset so
                // this fires once per 188 updates.
                if (isDownAnim()) {
                    this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.05F);
                    this.screenPosition.x += this.velocity.x;
                    clampCamera();
                    snapToTile();
                    snapToWall();
                    checkCollisions();
                    snapToFloor();
                    this.downTimer++;
                    if (this.downTimer > 187) {
                        if (GameScreen.instance.lives > 0) {
                            GameScreen.instance.loseLife();
                        } else {
                            GameScreen.instance.gameOver();
                        }
                        this.downTimer = 0;
                    }
                    updateCamera();

                } else if (!isTurnAnim() && !isCrouchHoldAnim() && !isSkidAnim() && !isHangingAnim()) {
                    applyFriction();

                    // While rising or falling, the smaller-y edge is probed for a tile and the
                    // trailing edge is checked; once velocity.y turns positive, the matching
                    // descending animation is played.
                    if (isJumpAnim() || isFallAnim()) {
                        snapToTile();
                        snapToWall();
                        if (this.velocity.y > 0.0F) {
                            if (isFallAnim()) {
                                this.animation.playAnimation(AnimationIds.jump1DownAnim, false, 1);
                            } else if (isJumpAnim()) {
                                this.animation.playAnimation(AnimationIds.jump2DownAnim, false, 1);
                            }
                        }
                    }

                    // inAirAnim (set when a tile is hit overhead or when walking off a ledge)
                    // still needs the trailing-edge check.
                    if (isHangAnim()) {
                        snapToWall();
                    }

                    // A slowRunAnim that has nearly stopped settles into the recover pose.
                    if (Math.abs(this.velocity.x) <= 0.55F && isIdleAnim()) {
                        playRecover();
                    }

                    clampCamera();
                    // groundTile comes from the previous update's checkCollisions, so platform
                    // carry lags one update behind contact.
                    this.platformSpeed = 0.0F;
                    if (this.groundTile != null) {
                        this.platformSpeed = ((BoundedMover) this.groundTile.owner).velocity.x;
                    }

                    this.screenPosition.x += this.velocity.x;
                    this.screenPosition.x += this.platformSpeed;

                    clampToLevelBounds();
                    checkCollisions();
                    snapToFloor();
                    // Grounded: pick the landing animation. Not grounded in level-start mode:
                    // handle the free-floating rules below instead.
                    if (isGrounded) {
                        updateLanding();
                    } else if (isLevelStart && GameScreen.state != 202) {
                        // Only a player drifting with no input, no special animation, velocity.y
                        // positive and under 0.1 horizontal speed is put into the recover pose.
                        if (!isIdleAnim() && !isAttackAnim() && !isDownAnim() && !isRunAnim() && !isLandAnim()
                                && !isTurnAnim() && !isCrouchHoldAnim() && !isSkidAnim() && !isHitAnim()
                                && !isDeadAnim() && !isSpecialAnim() && !isLandAnim() && !isStunAnim()
                                && !isKnockbackAnim() && !isHangingAnim() && !this.wantsRight && !this.wantsLeft
                                && this.velocity.y > 0.0F && Math.abs(this.velocity.x) < 0.1) {
                            playRecover();
                        }

                        if (this.wasJumpHeld) {
                            tryAttack();
                        }

                        this.effectSpawned = false;

                        // Level-start mode keeps y between 8% and 88% of screen height; touching
                        // the 88% limit counts as standing, and hitBottom tells checkCollisions to
                        // keep it so.
                        if (this.screenPosition.y > Screen.height * 0.88F) {
                            this.screenPosition.y = Screen.height * 0.88F;
                            if (!this.wantsRight && !this.wantsLeft) {
                                playRecover();
                            } else {
                                playIdle();
                            }

                            isGrounded = true;
                            this.hitBottom = true;
                        } else {
                            isGrounded = false;
                            this.hitBottom = false;
                        }

                        if (this.screenPosition.y < Screen.height * 0.08F) {
                            this.screenPosition.y = Screen.height * 0.08F;
                        }
                    }
                    updateCamera();
                } else {
                    // Skating animations: same movement, with the smaller-y edge checked for a
                    // tile first and no airborne rules.
                    snapToTile();
                    applyFriction();
                    clampCamera();
                    this.screenPosition.x += this.velocity.x;
                    this.screenPosition.x += this.platformSpeed;
                    clampToLevelBounds();
                    checkCollisions();
                    snapToFloor();
                    if (isGrounded) {
                        updateLanding();
                    }
                    updateCamera();
                }
            } else {
                // Hit and dead animations: slide to a stop at 3% per update, and once both
                // grounded and flagged by an animation event, recover.
                this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.03F);
                this.screenPosition.x += this.velocity.x;
                clampToLevelBounds();
                clampCamera();
                checkCollisions();
                snapToWall();
                snapToFloor();

                if (isGrounded && this.landQueued) {
                    playRecover();
                    this.landQueued = false;
                }
                updateCamera();
            }
        }
    }

    /**
     * Sends the companion away after 1000 idle updates, to a point one tile beyond the screen edge
     * on the player's back side (right when facing left, left when facing right) and one tile
     * above y 0. When it arrives within a tile by Manhattan distance, it is deactivated, and
     * during play state 203 GameScreen is told.
     */
    private void updateCompanion() {

        if (isCompanionActive) {
            this.companion.update();
            if (!((Genie) this.companion).moveToTarget) {
                this.stunTimer++;
                if (this.stunTimer > 1000) {
                    ((Genie) this.companion).moveToTarget = true;
                    this.stunTimer = 0;
                    ((Genie) this.companion).spawnPosition.x = this.screenPosition.x;
                    ((Genie) this.companion).spawnPosition.y = this.screenPosition.y;

                    if (this.facingBone.getSkeleton().getFlipX()) {
                        ((Genie) this.companion).targetPosition.x = Screen.width + TileMapRenderer.tileSize;
                        ((Genie) this.companion).targetPosition.y = -TileMapRenderer.tileSize;
                    } else {
                        ((Genie) this.companion).targetPosition.x = -TileMapRenderer.tileSize;
                        ((Genie) this.companion).targetPosition.y = -TileMapRenderer.tileSize;
                    }
                }
            } else if (MathUtils.manhattanDistance(this.companion.screenPosition,
                    ((Genie) this.companion).targetPosition) < TileMapRenderer.tileSize) {
                endCompanion();
                if (GameScreen.state == 203) {
                    GameScreen.onGenieLeft();
                }
            }
        }
    }

    /**
     * Deactivates the companion and stops its looping sound; die and the arrival check both call
     * this.
     */
    private void endCompanion() {

        this.isCompanionActive = false;
        ((Genie) this.companion).moveToTarget = false;
        this.stunTimer = 0;
        SoundManager.stop(AnimationIds.eventType519);
    }

    /**
     * Named as the stun check, but it tests swimDrinkAnim; jump, moveLeft, moveRight and the
     * level-start recovery read it.
     */
    private boolean isStunAnim() {

        return this.animation.currentAnimation == AnimationIds.swimDrinkAnim;
    }

    /**
     * In idle, run, stand2, slipAnim or the swim poses, plays the drink animation, stops the
     * player and refills the player controller's health bar. On the ground in a skating animation
     * it refills the bar without the animation; on the ground in any other animation it does
     * nothing. While airborne it only sets wasJumpHeld so the call is repeated on landing.
     */
    public final void tryAttack() {

        if (isIdleOrAttack() || isSpecialAnim() || isRunAnim() || isSlideAnim() || isCrouchAnim()
                || isLandAnim()) {
            SoundManager.play(AnimationIds.eventType507);
            this.animation.playAnimation(AnimationIds.drinkAnim, false, 1);
            this.velocity.x = 0.0F;
            this.jumpSpeed = 0.0F;
            GameScreen.playerController.healthBar.segments = GameScreen.playerController.healthBar.capacity;
            this.wasJumpHeld = false;
        } else if (!isAirborne() && !isHangAnim()) {
            if (!isCrouchHoldAnim() && !isSkidAnim() && !isTurnAnim() && !isHangingAnim()) {
                return;
            }
            GameScreen.playerController.healthBar.segments = GameScreen.playerController.healthBar.capacity;
            this.wasJumpHeld = false;
            SoundManager.play(AnimationIds.eventType507);
        } else {
            this.wasJumpHeld = true;
        }
    }

    private boolean isKnockbackAnim() {

        return this.animation.currentAnimation == AnimationIds.drinkAnim;
    }

    /**
     * Probes one tile along the smaller-y edge moved by velocity.y, the edge that leads while
     * rising. On a tile, vertical speed is zeroed, inAirAnim plays unless in a die or skate-jump
     * animation, and the player is placed a tile plus half their height past that tile's y.
     */
    private void snapToTile() {

        this.tempPosition.x = this.screenPosition.x;
        this.tempPosition.y = this.collider.minY + (int) this.velocity.y;

        TileHit hit = GameScreen.camera.tileBelow(this.tempPosition);

        if (hit != null) {
            this.velocity.y = 0.0F;
            if (!isDownAnim() && !isSkidAnim()) {
                playInAir();
            }
            this.screenPosition.y = hit.tilePosition.y + TileMapRenderer.tileSize + this.collider.getHeight() / 2.0F;
        }
    }

    /**
     * Resolves the trailing edge: the probe edge is collider.minX when facing right and maxX when
     * facing left, and the player is moved to the far side of whatever overlaps it. For a tile at
     * x 640 with tileSize 64 and a 40 px collider facing right, x becomes 640 + 64 + 20 = 724.
     */
    private void snapToWall() {

        boolean defaultSide = true;
        TileObject side = this.findGroundContact(!this.facingBone.getSkeleton().getFlipX());

        if (side != null) {
            // Objects with these typeIds never push the player sideways; 2001 is the player's own
            // stone.
            if (side.owner.typeId != 8 && side.owner.typeId != 7 && side.owner.typeId != 76
                    && side.owner.typeId != 75 && side.owner.typeId != 45 && side.owner.typeId != 74
                    && side.owner.typeId != 54 && side.owner.typeId != 2001 && side.owner.typeId != 174
                    && side.owner.typeId != 182 && side.owner.typeId != 190 && side.owner.typeId != 3) {
                if (this.facingBone.getSkeleton().getFlipX()) {
                    this.screenPosition.x = side.owner.collider.minX + -this.collider.getWidth() * 50.0F / 100.0F;
                } else {
                    this.screenPosition.x = side.owner.collider.maxX + this.collider.getWidth() * 50.0F / 100.0F;
                }
            }
        } else {
            // With no object on that edge, map tiles are checked at the same edge.
            TileHit ground = this.findTileBelow(this.facingBone.getSkeleton().getFlipX() ? false : defaultSide);

            if (ground != null) {
                float temp_ground = 0.0F;
                if (this.facingBone.getSkeleton().getFlipX()) {
                    temp_ground = ground.tilePosition.x - this.collider.getWidth() * 50.0F / 100.0F;
                    this.screenPosition.x = temp_ground;
                } else {
                    temp_ground = ground.tilePosition.x + TileMapRenderer.tileSize
                            + this.collider.getWidth() * 50.0F / 100.0F;
                    this.screenPosition.x = temp_ground;
                }
            }
        }
    }

    /**
     * With no direction held, skating animations drift toward turnSpeed and others decay toward
     * zero, each by a small fraction per update; with a direction held, velocity eases toward
     * jumpSpeed by 5% per update.
     */
    private void applyFriction() {

        if (!this.wantsRight && !this.wantsLeft) {
            if (isTurnAnim() || isSkidAnim() || isHangingAnim()) {
                this.velocity.x = MathUtils.lerp(this.velocity.x, this.turnSpeed, 0.02F);
            } else {
                this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.05F);
            }
        } else if (isTurnAnim() || isSkidAnim() || isHangingAnim()) {
            this.velocity.x = MathUtils.lerp(this.velocity.x, this.jumpSpeed, 0.05F);
        } else {
            this.velocity.x = MathUtils.lerp(this.velocity.x, this.jumpSpeed, 0.05F);
        }
    }

    /**
     * Chooses the animation after touching ground: moving input from inAirAnim, a swim pose in
     * level-start mode or a jump returns to idle; a skate jump gets up; the listed ground
     * animations otherwise stay; anything else recovers. A deferred tryAttack is then retried and
     * the air jump re-enabled.
     */
    private void updateLanding() {

        if (isHangAnim() && (this.wantsRight || this.wantsLeft)) {
            playIdle();
        } else if (isLevelStart && (isSlideAnim() || isCrouchAnim() || isLandAnim())
                && (this.wantsRight || this.wantsLeft)) {
            playIdle();
        } else if ((isFallAnim() || isJumpAnim()) && (this.wantsRight || this.wantsLeft)) {
            playIdle();
        } else if (isIdleAnim() || isAttackAnim() || isDownAnim() || isRunAnim() || isWalkAnim()
                || isTurnAnim() || isCrouchHoldAnim() || isSkidAnim() || isHitAnim() || isDeadAnim()
                || isSpecialAnim() || isKnockbackAnim() || isHangingAnim()) {
            if (isSkidAnim()) {
                playGetUp();
            }
        } else {
            playRecover();
        }

        if (this.wasJumpHeld) {
            tryAttack();
        }
        this.effectSpawned = false;
    }

    /**
     * Applies GameScreen.sharedScale to Screen.zoomCamera.zoom; called on most update paths before
     * movement.
     */
    private void clampCamera() {

        if (Math.abs(this.velocity.x) >= this.speedThreshold) {
            GameScreen.sharedScale = 1.0F - 0.0F * Math.abs(this.velocity.x) / this.runSpeed;
        } else {
            GameScreen.sharedScale = MathUtils.lerp(GameScreen.sharedScale, 1.0F, 0.01F);
        }

        // The view scale always ends up at 1.
        GameScreen.sharedScale = 1.0f;
        Screen.zoomCamera.zoom = GameScreen.sharedScale;
    }

    /**
     * In entry modes the player is nudged 2 px per update toward entryTargetX while idle, running
     * or airborne. Otherwise x is kept at least two collider widths from the screen's left edge
     * and from the world's right bound. With a 40 px collider the minimum x is 80; with
     * boundsWidth 3200 and scrollX 2880 the maximum is 240.
     */
    private void clampToLevelBounds() {

        if (GameScreen.instance.enterFromLeft) {
            if (this.screenPosition.x < GameScreen.instance.entryTargetX
                    && (isIdleOrAttack() || isAirborne())) {
                this.screenPosition.x += 2.0F;
            }
        } else if (GameScreen.instance.enterFromRight) {
            if (this.screenPosition.x > GameScreen.instance.entryTargetX
                    && (isIdleOrAttack() || isAirborne())) {
                this.screenPosition.x -= 2.0F;
            }
        } else if (this.screenPosition.x - this.collider.getWidth() * 2.0F < 0.0F) {
            this.screenPosition.x = this.collider.getWidth() * 2.0F;

        } else if (this.screenPosition.x + GameScreen.camera.scrollX + this.collider.getWidth() * 2.0F > GameScreen.camera.boundsWidth) {

            this.screenPosition.x =
                    GameScreen.camera.boundsWidth - this.collider.getWidth() * 2.0F - GameScreen.camera.scrollX;
        }

        // Falling past 125% of screen height kills with the 9999 marker, which die treats as a
        // fall with no knockback.
        if (this.screenPosition.y > Screen.height * 125 / 100) {
            die(9999.0F);
        }
    }

    /**
     * True for jump2, skateJump and jump1 animations, including their descending variants.
     */
    public final boolean isAirborne() {

        return isJumpAnim() || isSkidAnim() || isFallAnim();
    }

    /**
     * Only die calls this: dieAnim, airborne, launched by -2 in level-start mode or -8 otherwise,
     * and pushed 6 px per update in direction.
     */
    private void knockBack(float direction) {

        this.animation.playAnimation(AnimationIds.dieAnim, false, 1);
        isGrounded = false;
        if (isLevelStart) {
            this.velocity.y = -2.0F;
        } else {
            this.velocity.y = -8.0F;
        }
        this.velocity.x += 6.0F * direction;
    }

    /**
     * Ignored during stagger, while hurt, while down or while the companion is active. Otherwise
     * damage segments are removed; at zero or below the player dies, else the hurt animation
     * plays, blink timers restart and, outside entry modes, the player is pushed 6 per update in
     * direction. A damage of 0 still plays the hurt animation.
     */
    public final void takeDamage(float direction, int damage) {

        if (isStaggerAnim() || isHurt || isDownAnim() || this.isCompanionActive) {
            return;
        }
        this.healthBar.segments -= damage;
        if (this.healthBar.segments <= 0) {
            die(direction);
        } else {
            SoundManager.play(AnimationIds.eventType518);
            this.animation.playAnimation(AnimationIds.hurtAnim, false, 1);
            this.isHurt = true;
            this.hurtTimer = 0;
            this.blinkTimer = 0;
            if (!GameScreen.instance.enterFromLeft && !GameScreen.instance.enterFromRight) {
                this.velocity.x = 6.0F * direction;
            }
        }
    }

    /**
     * Lives never go below zero. The knockback style depends on direction and facing: direction 1
     * while facing right, or direction below 1 while facing left, uses knockBack; the other
     * combinations use die2Anim with the same launch. 9999 plays dieAnim in place.
     */
    public final void die(float direction) {

        if (GameScreen.instance.lives > 0) {
            GameScreen.instance.lives--;
        }

        GameScreen.resetPending = true;
        this.healthBar.segments = 0;
        GameScreen.onPlayerDied();
        endCompanion();
        SoundManager.play(AnimationIds.eventType504);

        if (direction == 9999.0F) {
            this.animation.playAnimation(AnimationIds.dieAnim, false, 1);
        } else if (direction >= 1.0F ? !this.facingBone.getSkeleton().getFlipX() : this.facingBone.getSkeleton().getFlipX()) {
            knockBack(direction);
        } else {
            this.animation.playAnimation(AnimationIds.die2Anim, false, 1);
            isGrounded = false;
            if (isLevelStart) {
                this.velocity.y = -2.0F;
            } else {
                this.velocity.y = -8.0F;
            }

            this.downTimer = 0;
            this.velocity.x += 6.0F * direction;
        }

        // Entry modes drive scrolling through scrollOffset, so it is cleared to stop the camera
        // moving under a dead player.
        if (GameScreen.instance.enterFromRight || GameScreen.instance.enterFromLeft) {
            GameScreen.instance.scrollOffset = 0.0F;
        }
    }

    /**
     * Only acts in play state 203 and never during stagger, inAirAnim, die, the swim-drink or
     * swim-throw animations. Ground jumps use -12, or -20 when doubleJump is true; one further -12
     * jump is allowed while airborne until landing clears effectSpawned. With 0.5 gravity added
     * before each move, a -12 jump rises about 138 px over 23 updates.
     */
    public final void jump(boolean doubleJump) {

        if (GameScreen.state != 203) {
            return;
        }

        if (isStaggerAnim() || isHangAnim() || isDownAnim() || isStunAnim()
                || isLandAnim()) {
            return;
        }

        // Level-start mode has its own jump: a small -1.5 push with the crouch animation,
        // repeatable without touching ground.
        if (isLevelStart) {
            this.hitBottom = false;
            playCrouch();
            SoundManager.play(AnimationIds.eventType527);
            this.velocity.y = -1.5F;
        } else if (isGrounded && isSpecialAnim()) {
            this.animation.playAnimation(AnimationIds.jump1Anim, false, 1);
            isGrounded = false;
            if (doubleJump) {
                this.velocity.y = -20.0F;
            } else {
                this.velocity.y = -12.0F;
            }
            spawnDustEffect();
            SoundManager.play(AnimationIds.eventType508);
        } else if (isGrounded && (isAttackAnim() || isIdleAnim())) {
            this.animation.playAnimation(AnimationIds.jump2Anim, false, 1);
            isGrounded = false;
            if (doubleJump) {
                this.velocity.y = -20.0F;
            } else {
                this.velocity.y = -12.0F;
            }
            spawnDustEffect();
            SoundManager.play(AnimationIds.eventType508);
        } else if (isGrounded && (isTurnAnim() || isCrouchHoldAnim())) {

            this.animation.playAnimation(AnimationIds.skateJumpAnim, false, 1);
            isGrounded = false;
            if (doubleJump) {
                this.velocity.y = -20.0F;
            } else {
                this.velocity.y = -12.0F;
            }
            SoundManager.play(AnimationIds.eventType508);
        } else if (!this.effectSpawned && !isGrounded) {
            SoundManager.play(AnimationIds.eventType508);
            this.velocity.y = -12.0F;
            this.effectSpawned = true;
            spawnDustEffect();
        }
    }

    /**
     * Places a looping dust animation half a collider width behind the player's back edge and half
     * a height along y, converts it to world coordinates for position, then back to screen
     * coordinates, and hands it to GameObjectManager.activeObjects.
     */
    private void spawnDustEffect() {

        AnchoredSprite effect = new AnchoredSprite();
        float spawnX;
        if (this.facingBone.getSkeleton().getFlipX()) {
            spawnX = this.screenPosition.x + this.collider.getWidth() / 2.0F;
            spawnX += GameScreen.camera.scrollX;
            float spawnY = this.screenPosition.y + this.collider.getHeight() / 2.0F;
            spawnY += GameScreen.camera.scrollY;
            effect.typeId = 103;
            effect.position = new Point3(spawnX, spawnY);
        } else {
            spawnX = this.screenPosition.x - this.collider.getWidth() / 2.0F;
            spawnX += GameScreen.camera.scrollX;
            float spawnY = this.screenPosition.y + this.collider.getHeight() / 2.0F;
            spawnY += GameScreen.camera.scrollY;
            effect.typeId = 103;
            effect.position = new Point3(spawnX, spawnY);
        }
        effect.screenPosition = new Point3();
        effect.screenPosition.x = effect.position.x - GameScreen.camera.scrollX;
        effect.screenPosition.y = effect.position.y - GameScreen.camera.scrollY;
        effect.animation = new Animator(effect);
        effect.animation.setFrames(WorldAssets.dustFrames, 600);
        effect.animation.playAnimation(0, true, 1);
        GameObjectManager.activeObjects.add(effect);
    }

    /**
     * Grounded plays runAnim; airborne in level-start mode plays the crouch pose; otherwise the
     * animation is left unchanged.
     */
    private void playIdle() {

        if (isGrounded) {
            this.animation.playAnimation(AnimationIds.runAnim, false, -1);
        } else if (isLevelStart) {
            playCrouch();
        }
    }

    /**
     * Only a grounded player in runAnim is switched to slowRunAnim.
     */
    public final void onReleaseAttack() {

        if (!isGrounded || !isAttackAnim()) {
            return;
        }
        this.animation.playAnimation(AnimationIds.slowRunAnim, false, -1);
    }

    /**
     * Enters skatingAnim facing the level's start direction, with the drift sign in turnSpeed
     * matching that direction.
     */
    public final void playGetUp() {

        this.animation.playAnimation(AnimationIds.skatingAnim, false, -1);
        resetFacing();
        if (GameScreen.instance.startFacesRight) {
            this.turnSpeed = Math.abs(this.turnSpeed);
        } else {
            this.turnSpeed = -Math.abs(this.turnSpeed);
        }
    }

    private void playTurn() {

        this.animation.playAnimation(AnimationIds.skateStoppingAnim, false, -1);
    }

    private void playSkid() {

        this.animation.playAnimation(AnimationIds.slipAnim, false, 1);
        this.skidTimer = 0;
    }

    private void playCrouch() {

        this.animation.playAnimation(AnimationIds.swimAnim, false, -1);
    }

    private boolean isCrouchAnim() {

        return this.animation.currentAnimation == AnimationIds.swimAnim;
    }

    private boolean isSlideAnim() {

        return this.animation.currentAnimation == AnimationIds.swimStandAnim;
    }

    private boolean isLandAnim() {

        return this.animation.currentAnimation == AnimationIds.swimThrowAnim;
    }

    /**
     * In entry modes this defers to playIdle. Otherwise it stops horizontal motion, re-enables the
     * air jump and plays swimStandAnim when airborne in level-start mode or stand2Anim in other
     * cases.
     */
    public final void playRecover() {

        if (GameScreen.instance.enterFromLeft || GameScreen.instance.enterFromRight) {
            playIdle();
        } else {
            if (isLevelStart && !isGrounded) {
                this.animation.playAnimation(AnimationIds.swimStandAnim, false, -1);
            } else {
                this.animation.playAnimation(AnimationIds.stand2Anim, false, -1);
            }
            this.velocity.x = 0.0F;
            this.effectSpawned = false;
        }
    }

    private void playInAir() {

        this.animation.playAnimation(AnimationIds.inAirAnim, false, -1);
    }

    /**
     * True for either die animation; update uses this for the countdown to losing a life.
     */
    public final boolean isDownAnim() {

        return this.animation.currentAnimation == AnimationIds.dieAnim
                || this.animation.currentAnimation == AnimationIds.die2Anim;
    }

    public final boolean isHitAnim() {

        return this.animation.currentAnimation == AnimationIds.fallAnim;
    }

    public final boolean isDeadAnim() {

        return this.animation.currentAnimation == AnimationIds.fallFromSkateAnim;
    }

    public final boolean isGetUpAnim() {

        return this.animation.currentAnimation == AnimationIds.stand1Anim;
    }

    public final boolean isStaggerAnim() {

        return this.animation.currentAnimation == AnimationIds.hurtAnim;
    }

    private boolean isHangAnim() {

        return this.animation.currentAnimation == AnimationIds.inAirAnim;
    }

    private boolean isAttackAnim() {

        return this.animation.currentAnimation == AnimationIds.runAnim;
    }

    public final boolean isIdleAnim() {

        return this.animation.currentAnimation == AnimationIds.slowRunAnim;
    }

    public final boolean isTurnAnim() {

        return this.animation.currentAnimation == AnimationIds.skatingAnim;
    }

    public final boolean isSkidAnim() {

        return this.animation.currentAnimation == AnimationIds.skateJumpAnim;
    }

    private boolean isJumpAnim() {

        return this.animation.currentAnimation == AnimationIds.jump2Anim
                || this.animation.currentAnimation == AnimationIds.jump2DownAnim;
    }

    private boolean isFallAnim() {

        return this.animation.currentAnimation == AnimationIds.jump1Anim
                || this.animation.currentAnimation == AnimationIds.jump1DownAnim;
    }

    public final boolean isCrouchHoldAnim() {

        return this.animation.currentAnimation == AnimationIds.skateStoppingAnim;
    }

    public final boolean isRunAnim() {

        return this.animation.currentAnimation == AnimationIds.slipAnim;
    }

    public final boolean isSpecialAnim() {

        return this.animation.currentAnimation == AnimationIds.stand2Anim;
    }

    private boolean isWalkAnim() {

        return this.animation.currentAnimation == AnimationIds.throwAnim;
    }

    public final boolean isHangingAnim() {

        return this.animation.currentAnimation == AnimationIds.skateThrowAnim;
    }

    /**
     * The four skating animations; onEnemyHit routes hits in these to onHitReaction instead of
     * takeDamage.
     */
    private boolean isAirAnim() {

        return this.animation.currentAnimation == AnimationIds.skatingAnim
                || this.animation.currentAnimation == AnimationIds.skateJumpAnim
                || this.animation.currentAnimation == AnimationIds.skateStoppingAnim
                || this.animation.currentAnimation == AnimationIds.skateThrowAnim;
    }

    /**
     * Skating hits throw the player off with fallFromSkateAnim and a 6 px push in facing
     * direction; other hits play fallAnim with -7 vertical and a fixed 9 horizontal speed in
     * facing direction. Both clear jumpSpeed and set isHurt.
     */
    public final void onHitReaction() {

        if (isAirAnim()) {
            SoundManager.play(AnimationIds.eventType518);
            this.animation.playAnimation(AnimationIds.fallFromSkateAnim, false, 1);
            if (this.facingBone.getSkeleton().getFlipX()) {
                this.velocity.x += -6.0F;
            } else {
                this.velocity.x += 6.0F;
            }
            this.jumpSpeed = 0.0F;
        } else {
            this.animation.playAnimation(AnimationIds.fallAnim, false, 1);
            this.velocity.y = -7.0F;
            if (this.facingBone.getSkeleton().getFlipX()) {
                this.velocity.x = -9.0F;
            } else {
                this.velocity.x = 9.0F;
            }
            this.jumpSpeed = 0.0F;
        }
        this.isHurt = true;
    }

    /**
     * Advances the skeleton with the 40% tile y offset, scrolls vertically, then scrolls
     * horizontally, and refreshes the collider last so it matches the final position.
     */
    private void updateCamera() {

        this.screenPosition.y += TileMapRenderer.tileSize * 40 / 100;

        this.animation.update();

        this.screenPosition.y -= TileMapRenderer.tileSize * 40 / 100;
        clampVerticalScroll();
        // In entry modes the camera can stop at the map edge; the player then moves by entryOffset
        // instead.
        if (GameScreen.instance.enterFromLeft) {
            if (!(GameScreen.camera.scrollX + Screen.width < TileMapRenderer.mapWidth * TileMapRenderer.tileSize)) {
                this.screenPosition.x += GameScreen.instance.entryOffset;
            }
        } else if (GameScreen.instance.enterFromRight) {
            if (!(GameScreen.camera.scrollX > 0.0F)) {
                this.screenPosition.x -= GameScreen.instance.entryOffset;
            }
        } else {
            GameScreen.instance.scrollOffset = 0.0F;

            // The band shifts toward 60% and 65% while the player is left of maxX and toward 30%
            // and 35% while right of minX, leaving more view ahead of the direction of travel.
            if (this.screenPosition.x < this.maxX) {
                this.maxX = MathUtils.lerp(this.maxX, this.cameraLeftTarget, this.cameraLerp);
                this.minX = MathUtils.lerp(this.minX, this.cameraRightTarget, this.cameraLerp);
            } else if (this.screenPosition.x > this.minX) {
                this.maxX = MathUtils.lerp(this.maxX, this.cameraLeftBack, this.cameraLerp);
                this.minX = MathUtils.lerp(this.minX, this.cameraRightBack, this.cameraLerp);
            }

            // Past a threshold, the excess becomes scrollOffset and the player is pinned to the
            // threshold, as long as the camera can still scroll that way. With maxX 192 and x 180,
            // scrollOffset becomes -12 and x becomes 192.
            if (this.screenPosition.x < this.maxX && GameScreen.camera.scrollX > 0.0F) {
                GameScreen.instance.scrollOffset = this.screenPosition.x - this.maxX;
                this.screenPosition.x = this.maxX;
            } else if (this.screenPosition.x > this.minX && GameScreen.camera.scrollX + Screen.width < TileMapRenderer.mapWidth * TileMapRenderer.tileSize) {
                GameScreen.instance.scrollOffset = this.screenPosition.x - this.minX;
                this.screenPosition.x = this.minX;
            }

        }
        this.collider.update(this, this.colliderOffsetX, this.colliderOffsetY);
    }

    /**
     * While hurt, hurtTimer runs to 93 and then clears the hurt state; blinkTimer skips drawing
     * every seventh frame to flicker. The companion is drawn before the player, so it appears
     * behind.
     */
    @Override
    public final void render(PolygonSpriteBatch batch) {

        if (this.isHurt) {
            this.hurtTimer++;
            if (this.hurtTimer > 93) {
                resetHitState();
                return;
            }
            this.blinkTimer++;
            if (this.blinkTimer > 6) {
                this.blinkTimer = 0;
                return;
            }
        }

        if (this.isCompanionActive) {
            this.companion.render(batch);
        }
        SpineSprite.draw(batch, this.animation.skeleton.skeleton);
    }

    private void resetHitState() {

        this.hurtTimer = 0;
        this.blinkTimer = 0;
        this.isHurt = false;
    }

    /**
     * Always false, so collision with the player is never reported through this path.
     */
    @Override
    public final boolean onCollisionCheck(GameObject other) {

        return false;
    }

    /**
     * Ends throw, drink and swim-drink animations with a recover, queues recovery for hit and dead
     * animations until grounded, returns from slowRunAnim to idle and from the skate throw to
     * skating. A swim-throw event while not rising returns to swimStandAnim.
     */
    @Override
    public final void onAnimationEvent(int id) {

        if (id == AnimationIds.throwAnim) {
            playRecover();
        } else if (isKnockbackAnim() || isStunAnim()) {
            playRecover();
        } else if (isHitAnim() || isDeadAnim()) {
            this.landQueued = true;
        } else if (isIdleAnim()) {
            playIdle();
        } else if (id == AnimationIds.skateThrowAnim) {
            playGetUp();
        }
        if (id == AnimationIds.swimThrowAnim && this.velocity.y >= 0.0F && !isStunAnim()) {
            this.animation.playAnimation(AnimationIds.swimStandAnim, false, -1);
        }
    }

    /**
     * Resolves the leading edge: the probe edge is collider.minX when facing left, maxX when
     * facing right. An object found there pushes the player to its near side; with none, a map
     * tile at that edge pushes them clear by half a collider width.
     */
    private void snapToFloor() {

        TileObject ground = this.findGroundContact(this.facingBone.getSkeleton().getFlipX());

        if (ground != null) {
            if (ground.owner.typeId != 8 && ground.owner.typeId != 7 && ground.owner.typeId != 76
                    && ground.owner.typeId != 75 && ground.owner.typeId != 45 && ground.owner.typeId != 74
                    && ground.owner.typeId != 54 && ground.owner.typeId != 2001 && ground.owner.typeId != 174
                    && ground.owner.typeId != 182 && ground.owner.typeId != 190 && ground.owner.typeId != 34) {
                // These flags record which of findGroundContact's three probes hit: offset -h/2,
                // centre and +h/2.
                boolean solid = ground.flags.solid;
                boolean climbable = ground.flags.climbable;
                boolean hazard = ground.flags.hazard;

                // A contact found only by the -h/2 probe pushes the player only while grounded;
                // any other combination pushes at once.
                if (solid && !climbable && !hazard) {
                    if (isGrounded) {
                        alignToEnemy(ground.owner);
                    }
                } else if (solid && climbable && !hazard) {
                    alignToEnemy(ground.owner);
                } else if (solid && climbable && hazard) {
                    alignToEnemy(ground.owner);
                } else if (!solid && !climbable && hazard) {
                    alignToEnemy(ground.owner);
                } else if (!solid && climbable && hazard) {
                    alignToEnemy(ground.owner);
                } else if (!solid && climbable && !hazard) {
                    alignToEnemy(ground.owner);
                }
            }
        } else {
            TileHit ground_below = this.findTileBelow(this.facingBone.getSkeleton().getFlipX());

            if (ground_below != null) {
                if (ground_below.tilePosition.x > this.screenPosition.x) {
                    this.screenPosition.x = ground_below.tilePosition.x - this.collider.getWidth() / 2.0F;
                } else {
                    this.screenPosition.x = ground_below.tilePosition.x + TileMapRenderer.tileSize
                            + this.collider.getWidth() / 2.0F;
                }
            }
        }
    }

    /**
     * Places the player beside the object: its minX minus half the player width when it lies to
     * the right, its maxX plus 60% of the width otherwise. Horizontal speed is zeroed so the push
     * does not undo itself next update.
     */
    private void alignToEnemy(GameObject owner) {

        if (owner.screenPosition.x > this.screenPosition.x) {
            this.screenPosition.x = owner.collider.minX - this.collider.getWidth() * 50.0F / 100.0F;
        } else {
            this.screenPosition.x = owner.collider.maxX + this.collider.getWidth() * 60.0F / 100.0F;

        }
        this.velocity.x = 0.0F;
    }

    /**
     * Finds what lies under the player, applies stomps and gravity, and sets y and isGrounded.
     * Three probe pairs reach from collider.maxY to maxY plus |velocity.y|, at 10% in from the
     * right edge, at the centre and at the left edge; the first hit wins.
     */
    private void checkCollisions() {

        this.groundTile = null;
        TileObject hit = null;
        // First probe pair: x 10% of the width inside maxX.
        hit = GameObjectManager.findObjectAtPair(
                new Point3[]{
                        new Point3(
                                this.collider.maxX
                                        - 10.0f * this.collider.getWidth() / 100.0f,
                                this.collider.maxY
                                        + Math.abs(this.velocity.y)),
                        new Point3(this.collider.maxX
                                - 10.0f * this.collider.getWidth() / 100.0f,
                                this.collider.maxY)});
        if (hit == null) {
            hit = GameObjectManager.findObjectAtPair(
                    new Point3[]{
                            new Point3(this.screenPosition.x, this.collider.maxY
                                    + Math.abs(this.velocity.y)),
                            new Point3(this.screenPosition.x,
                                    this.collider.maxY)});
            if (hit == null) {
                hit = GameObjectManager
                        .findObjectAtPair(new Point3[]{
                                new Point3(this.collider.minX,
                                        this.collider.maxY
                                                + Math.abs(this.velocity.y)),
                                new Point3(this.collider.minX,
                                        this.collider.maxY)});
            }

        }

        // With no object, map tiles below take over.
        if (hit == null) {
            hit = findFallbackTile();
        } else if (MathUtils.contains(GameScreen.camera.solidTileIds, hit.owner.typeId)) {
            // Landing on an enemy bounces the player up and hits the enemy once per fall.
            if (hit.owner.typeId == 166 || hit.owner.typeId == 168) {

            } else if (isAirborne() || isHangAnim()) {

                // Stomp: airborne or inAirAnim contact with a live enemy bounces the player at -7
                // and notifies the enemy once per fall. Afterwards the enemy is not used as
                // ground; map tiles below are checked instead.
                if (!this.hasLanded) {
                    this.hasLanded = true;

                    if (hit.owner.typeId == 184 || hit.owner.typeId == 183) {
                        PatrolEnemy enemy = (PatrolEnemy) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.onHit(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 167) {
                        BouncingEnemy enemy = (BouncingEnemy) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.decrementTimer(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 159 || hit.owner.typeId == 160) {
                        Swinger enemy = (Swinger) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.onTimerTick(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 152 || hit.owner.typeId == 15222) {
                        BoneActor enemy = (BoneActor) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.onTimerTick(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 136) {
                        SwingingClaw enemy = (SwingingClaw) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.onTimerTick(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 128) {
                        DivingEnemy enemy = (DivingEnemy) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.onTimerTick(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 175 || hit.owner.typeId == 176) {
                        BounceEnemy enemy = (BounceEnemy) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.onHit(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 151) {
                        SnakeEnemy enemy = (SnakeEnemy) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.onHit(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 158) {
                        FlyingEnemy enemy = (FlyingEnemy) hit.owner;
                        if (!enemy.dead) {
                            this.velocity.y = -7.0F;
                            enemy.onTimer(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 112 || hit.owner.typeId == 120) {
                        FlyingEnemy2 enemy = (FlyingEnemy2) hit.owner;
                        if (enemy.animation.currentAnimation != AnimationIds.dieSecondAnim) {
                            this.velocity.y = -7.0F;
                            enemy.decrementTimer(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 55 || hit.owner.typeId == 54) {
                        OscillatingHazard enemy = (OscillatingHazard) hit.owner;
                        if (!enemy.isDead) {
                            this.velocity.y = -7.0F;
                            enemy.onTimerTick(AnimationIds.eventType522);
                        }
                    } else if (hit.owner.typeId == 4500) {
                        ScrollingGround enemy = (ScrollingGround) hit.owner;
                        if (!enemy.escaped) {
                            this.velocity.y = -7.0F;
                            enemy.trigger();
                        }
                    }
                }
            }
            // The enemy was not a floor, so a map tile under the player, if any, is used as
            // ground.
            hit = findFallbackTile();
        } else if (hit.owner.typeId == 7 || hit.owner.typeId == 8 || hit.owner.typeId == 75
                || hit.owner.typeId == 76
                || hit.owner.typeId == 45
                || hit.owner.typeId == 74
                || hit.owner.typeId == 150) {
            // These typeIds are passed through as if nothing were below.
            hit = null;
        } else if (hit.owner.typeId == 174) {
            // typeId 174 carries the player: groundTile is set so update adds its speed.
            this.groundTile = hit;
        }

        // Walking off a ledge into a fall switches to inAirAnim, updating the animation twice so
        // the pose changes at once.
        if (hit == null && !isGrounded && this.velocity.y > 0.0F && !isSkidAnim() && !isJumpAnim() && !isFallAnim()
                && !isTurnAnim() && !isCrouchHoldAnim() && !isHitAnim() && !isDeadAnim() && !isStaggerAnim()
                && !isDownAnim() && !isHangingAnim()
                && this.animation.currentAnimation != AnimationIds.inAirAnim && !isLevelStart) {
            playInAir();
            this.animation.update();
            this.animation.update();
        }

        // A typeId 34 object in its first animation touched from these states switches to
        // animation 1 and refreshes its hit box, and this update skips gravity and landing.
        if (hit != null
                && hit.owner != null
                && hit.owner.typeId == 34
                && hit.owner.animation.currentAnimation == 0
                && (isJumpAnim() || isFallAnim() || isSkidAnim()
                || isHangAnim() || isHitAnim() || isDeadAnim()
                || isCrouchHoldAnim() || isIdleAnim() || isAttackAnim() || isStaggerAnim())) {
            hit.owner.animation.playAnimation(1, false, 1);
            ((PickupItem) hit.owner).updateHitBox();
        } else {
            // Rising, or standing on typeId 35, ignores the ground so the player can pass up
            // through it.
            if (this.velocity.y < 0.0F || hit != null && hit.owner != null
                    && hit.owner.typeId == 35) {
                hit = null;
            }

            // Free fall re-arms the stomp.
            if ((hit == null) && this.velocity.y > 0.0F) {
                this.hasLanded = false;
            }

            // Normal gravity: +0.5 per call up to maxVelocityY; level-start mode uses its own
            // gentler gravity below.
            if (this.velocity.y < this.maxVelocityY && !isLevelStart) {
                this.velocity.y += 0.5F;
            }

            // Landing sets y so the collider's half height rests on the surface. Tiles listed in
            // decorTileIds use the owner collider's minY as that surface; others use the hit
            // position.
            if (hit != null) {
                if (MathUtils.contains(GameScreen.camera.decorTileIds, hit.tileId)) {
                    this.screenPosition.y = hit.owner.collider.minY
                            - this.collider.getHeight() / 2.0F;
                } else {
                    this.screenPosition.y = hit.position.y - this.collider.getHeight() / 2.0F;
                }
                isGrounded = true;
            } else if (this.hitBottom) {
                isGrounded = true;
            } else {
                this.screenPosition.y += this.velocity.y;
                isGrounded = false;
            }

            // Level-start mode: +0.05 per call up to gravityAccel, then y moves by the new speed.
            if (isLevelStart && !isStunAnim()) {
                if (!isGrounded) {
                    if (this.velocity.y < this.gravityAccel) {
                        this.velocity.y += 0.05F;
                    }
                    this.screenPosition.y += this.velocity.y;
                    this.collider.update(this, this.colliderOffsetX, this.colliderOffsetY);
                }
            }

            this.collider.update(this, this.colliderOffsetX, this.colliderOffsetY);
        }
    }

    /**
     * Probes the chosen edge at y - h/2, y and y + h/2 and returns the object at y + h/2, with its
     * flags set to which probes hit. scrollY is 0, so all probes are in screen coordinates. The
     * flags are written into the returned object.
     */
    private TileObject findGroundContact(boolean facingLeft) {

        float scrollY = 0.0F;
        float footY = this.screenPosition.y + scrollY - this.collider.getHeight() / 2.0F;
        float centerY = this.screenPosition.y + scrollY;
        float headY = this.screenPosition.y + scrollY + this.collider.getHeight() / 2.0F;
        float edgeX = facingLeft ? this.collider.minX : this.collider.maxX;
        Point3[] lowerProbe = {new Point3(edgeX, footY)};
        Point3[] midProbe = {new Point3(edgeX, centerY)};
        Point3[] upperProbe = {new Point3(edgeX, headY)};
        boolean lowerHit = GameObjectManager.findObjectAt(lowerProbe) != null;
        boolean midHit = GameObjectManager.findObjectAt(midProbe) != null;
        TileObject topTile = GameObjectManager.findObjectAt(upperProbe);
        boolean upperHit = topTile != null;
        if (topTile != null) {
            topTile.flags.solid = lowerHit;
            topTile.flags.climbable = midHit;
            topTile.flags.hazard = upperHit;
        }
        return topTile;
    }

    /**
     * Probes one edge for map tiles at 5% and 30% of the height in from minY and 30% in from maxY,
     * returning the first probe's tile with flags for the probes that also hit. For minY 200 and
     * height 100, probes sit at y 205, 230 and 270.
     */
    private TileHit findTileBelow(boolean facingLeft) {

        float xInset = 0.0F;
        float baseX = facingLeft ? this.collider.minX : this.collider.maxX;

        Point3[] probes = new Point3[]{
                new Point3(baseX + this.collider.getWidth() * xInset / 100,
                        this.collider.minY + this.collider.getHeight() * 5 / 100.0F),
                new Point3(baseX + this.collider.getWidth() * xInset / 100,
                        this.collider.minY + this.collider.getHeight() * 30 / 100.0F),
                new Point3(baseX + this.collider.getWidth() * xInset / 100,
                        this.collider.maxY - this.collider.getHeight() * 30 / 100.0F)};

        TileHit upper = GameScreen.camera.tileBelow(probes[0]);
        if (upper != null) {
            upper.tileFlags.hitTop = true;
            if (GameScreen.camera.tileBelow(probes[1]) != null) {
                upper.tileFlags.hitSide = true;
            }
            if (GameScreen.camera.tileBelow(probes[2]) != null) {
                upper.tileFlags.hitBottom = true;
            }
        } else {
            upper = GameScreen.camera.tileBelow(probes[1]);
            if (upper != null) {
                upper.tileFlags.hitSide = true;
                if (GameScreen.camera.tileBelow(probes[2]) != null) {
                    upper.tileFlags.hitBottom = true;
                }
            } else {
                upper = GameScreen.camera.tileBelow(probes[2]);
                if (upper != null) {
                    upper.tileFlags.hitBottom = true;
                }
            }
        }
        return upper;
    }

    /**
     * Checks map tiles under the centre at collider.maxY and 20% of the height beyond it, and
     * wraps the first hit in a new TileObject with only position and tileId set; its owner is left
     * unset.
     */
    private TileObject findFallbackTile() {

        int probeY = (int) (this.collider.maxY + 20 * this.collider.getHeight() / 100.0F);
        Point3[] fallbackPoints = {new Point3(this.screenPosition.x, this.collider.maxY),
                new Point3(this.screenPosition.x, probeY)};
        for (int i = 0; i < 2; i++) {
            TileHit hit = GameScreen.camera.tileAt((int) fallbackPoints[i].x, (int) fallbackPoints[i].y,
                    false);
            if (hit != null) {
                TileObject tile = new TileObject();
                tile.position = hit.tilePosition;
                tile.tileId = hit.tileId;
                return tile;
            }
        }
        return null;
    }

    /**
     * scrollVelocity is cleared first so a stopped camera never keeps an old speed. Airborne, y
     * past the 80% or 20% limit is pulled back and the excess scrolls the camera unless it is at
     * the map edge; for limit 384 and y 400 that is 16.
     */
    private void clampVerticalScroll() {

        GameScreen.camera.scrollVelocity = 0.0F;

        if (!isGrounded) {
            float scrollAmount;
            if (this.screenPosition.y > upperLimit) {
                if (GameScreen.camera.scrollY >= TileMap.mapPixelHeight - Screen.height) {
                    return;
                }
                scrollAmount = this.screenPosition.y - upperLimit;
                this.screenPosition.y = upperLimit;
                GameScreen.camera.scrollVelocity = (int) scrollAmount;
            } else if (this.screenPosition.y < lowerLimit) {
                if (GameScreen.camera.scrollY <= 0.0F) {
                    return;
                }

                scrollAmount = this.screenPosition.y - lowerLimit;
                this.screenPosition.y = lowerLimit;
                GameScreen.camera.scrollVelocity = (int) scrollAmount;
            }

        } else {
            // Grounded, y eases 3% toward groundY per call and the camera scrolls by the
            // difference. From y 300 toward 240, smoothed is 298.2, y becomes 298.2 and
            // scrollVelocity gets (int) 1.8 = 1. A skeleton running off the screen bottom scrolls
            // by the whole overflow.
            float target = groundY;
            float smoothed = MathUtils.lerp(this.screenPosition.y, target, 0.03F);
            float scrollAmount = this.screenPosition.y - smoothed;

            if (this.screenPosition.y
                    + this.animation.getHeight() > Screen.height) {
                scrollAmount = this.screenPosition.y + this.animation.getHeight() - Screen.height;
            }

            // A scroll that would reach either vertical map bound is skipped entirely, and every
            // path through these checks returns without scrolling.
            if (GameScreen.camera.scrollY + scrollAmount >= TileMap.mapPixelHeight - Screen.height
                    || GameScreen.camera.scrollY + scrollAmount <= 0.0F) {
                if (!GameScreen.instance.enterFromRight && !GameScreen.instance.enterFromLeft) {
                    return;
                }

                if (GameScreen.state == 202) {
                    return;
                }

                return;
            }

            this.screenPosition.y -= scrollAmount;
            GameScreen.camera.scrollVelocity = (int) scrollAmount;
        }
    }

    /**
     * Event 1 during a throw animation launches the stone slightly along -y from the centre;
     * during fallFromSkateAnim it stops horizontal sliding.
     */
    @Override
    public final void onTouchInput(int eventId) {

        if (isWalkAnim() || isHangingAnim() || isLandAnim()) {
            if (eventId == 1) {
                throwStone(this.screenPosition.x,
                        this.screenPosition.y - this.collider.getHeight() * 7 / 100.0F);
            }
        } else if (!isFallAnim() && (isHitAnim() || isDeadAnim()) && eventId == 1) {
            this.velocity.x = 0.0F;
        }
    }

    /**
     * Full restart after a death: respawn, full health, companion off, hurt and landing state
     * cleared and velocity zeroed.
     */
    public final void reset() {

        respawn();
        this.jumpSpeed = 0.0F;
        resetHitState();
        this.healthBar.segments = this.healthBar.capacity;
        this.stunTimer = 0;
        this.isCompanionActive = false;
        ((Genie) this.companion).moveToTarget = false;
        this.landQueued = false;
        this.velocity.x = 0.0F;
        this.velocity.y = 0.0F;
        this.hasLanded = false;
    }

    /**
     * Ignored outside play state 203 and during hurt, skate stop, die, hit, fall, drink or swim
     * animations. On the ground, pressing against motion or facing skids, and otherwise the player
     * faces left with target -walkSpeed. In the air it only steers.
     */
    public final void moveLeft() {

        if (GameScreen.state != 203 || isStaggerAnim() || isCrouchHoldAnim() || isDownAnim()
                || isHitAnim() || isDeadAnim()
                || isKnockbackAnim() || isStunAnim()
                || isLandAnim()) {
            return;
        }

        if (isGrounded || isLevelStart) {

            // In skatingAnim, a level that starts facing right treats left as braking: a small
            // forward dodgeSpeed target and the skate-stop animation. A level that starts facing
            // left treats it as speeding up to runSpeed.
            if (isTurnAnim() && GameScreen.instance.startFacesRight) {
                this.wantsRight = false;
                this.wantsLeft = true;
                this.jumpSpeed = this.dodgeSpeed;
                playTurn();
            } else if (isTurnAnim() && !GameScreen.instance.startFacesRight) {
                this.wantsLeft = true;
                this.jumpSpeed = -this.runSpeed;
            } else if (!isCrouchHoldAnim() && !isHangingAnim()) {
                // A reversal is pressing left while right is held, or while moving at least 0.55
                // facing right.
                if (this.wantsRight || Math.abs(this.velocity.x) >= 0.55F && !this.facingBone.getSkeleton().getFlipX()) {
                    this.wantsRight = false;
                    this.wantsLeft = true;
                    if (isGrounded) {
                        playSkid();
                    } else {
                        this.facingBone.getSkeleton().setFlipX(true);
                    }
                    this.jumpSpeed = -this.walkSpeed;
                } else {
                    this.wantsLeft = true;
                    this.wantsRight = false;
                    this.facingBone.getSkeleton().setFlipX(true);
                    this.jumpSpeed = -this.walkSpeed;
                    if (isIdleAnim()) {
                        this.animation.playAnimation(AnimationIds.slowRunAnim, false, 1);
                    } else {
                        playIdle();
                    }
                }
            }
        } else if (!isTurnAnim() && !isSkidAnim() && !isCrouchHoldAnim()) {
            this.wantsLeft = true;
            this.wantsRight = false;
            this.facingBone.getSkeleton().setFlipX(true);
            this.jumpSpeed = -this.walkSpeed;
        }
    }

    /**
     * Mirror of moveLeft; here the skate-stop animation also accepts right in levels that start
     * facing right, setting runSpeed as the target.
     */
    public final void moveRight() {

        if (GameScreen.state != 203 || isStaggerAnim() || isDownAnim() || isHitAnim()
                || isDeadAnim() || isKnockbackAnim() || isStunAnim()
                || isLandAnim()) {
            return;
        }

        if (isGrounded || isLevelStart) {
            if (isTurnAnim() && GameScreen.instance.startFacesRight) {
                this.wantsRight = true;
                this.jumpSpeed = this.runSpeed;
            } else if (isCrouchHoldAnim() && GameScreen.instance.startFacesRight) {
                this.wantsRight = true;
                this.jumpSpeed = this.runSpeed;
            } else if (isTurnAnim() && !GameScreen.instance.startFacesRight) {
                this.wantsRight = true;
                this.wantsLeft = false;
                this.jumpSpeed = -this.dodgeSpeed;
                playTurn();
            } else if (!isCrouchHoldAnim() && !isHangingAnim()) {
                // Normal rightward motion needs left not held and either slow motion or already
                // facing right; everything else is a reversal.
                if (!this.wantsLeft && (!(Math.abs(this.velocity.x) >= 0.55F) || !this.facingBone.getSkeleton().getFlipX())) {
                    this.wantsRight = true;
                    this.wantsLeft = false;
                    this.facingBone.getSkeleton().setFlipX(false);
                    this.jumpSpeed = this.walkSpeed;
                    if (isIdleAnim()) {
                        this.animation.playAnimation(AnimationIds.slowRunAnim, false, 1);
                    } else {
                        playIdle();
                    }
                } else {
                    this.wantsLeft = false;
                    this.wantsRight = true;
                    if (isGrounded) {
                        playSkid();
                    } else {
                        this.facingBone.getSkeleton().setFlipX(false);
                    }
                    this.jumpSpeed = this.walkSpeed;
                }
            }
        } else if (!isTurnAnim() && !isSkidAnim() && !isCrouchHoldAnim()) {
            this.wantsRight = true;
            this.wantsLeft = false;
            this.facingBone.getSkeleton().setFlipX(false);
            this.jumpSpeed = this.walkSpeed;
        }
    }

    /**
     * In stand2 on the ground or swimming in level-start mode, a throw animation starts and the
     * stone is launched later by onTouchInput. In jump, fall, run, slowRun, skate-jump or
     * skate-stop animations the stone flies at once, limited by the dustTimer cooldown. Skating
     * starts the skate throw.
     */
    public final void tryThrow() {

        if (isStaggerAnim()) {
            return;
        }

        if (isSpecialAnim() && isGrounded) {
            this.animation.playAnimation(AnimationIds.throwAnim, false, 1);
        } else if (isLevelStart && !isGrounded) {
            this.animation.playAnimation(AnimationIds.swimThrowAnim, false, 1);
        } else if (isJumpAnim() || isFallAnim() || isSkidAnim() || isAttackAnim() || isIdleAnim()
                || isCrouchHoldAnim()) {
            if (this.dustTimer > 25) {
                throwStone(this.screenPosition.x,
                        this.screenPosition.y + this.collider.getHeight() * 17 / 100.0F);
                this.dustTimer = 0;
            }
        } else if (isTurnAnim()) {
            this.animation.playAnimation(AnimationIds.skateThrowAnim, false, 1);
        }
    }

    /**
     * Launches a Boulder of typeId 2001, which snapToWall and snapToFloor ignore, at (5, -6) with
     * force (0.8, 0.5), both mirrored in x when facing left, and adds it to backObjects. Each
     * throw decrements projectileCount.
     */
    private void throwStone(float x, float y) {

        Boulder effect = new Boulder();
        boolean facingRight = !this.facingBone.getSkeleton().getFlipX();

        effect.typeId = 2001;
        effect.facingRight = facingRight;
        effect.position = new Point3(GameScreen.camera.scrollX + x, GameScreen.camera.scrollY + y);
        effect.screenPosition = new Point3();
        if (facingRight) {
            effect.motion = new Point3(5.0F, -6.0F);
            effect.gravityForce = new Point3(0.8F, 0.5F);
        } else {
            effect.motion = new Point3(-5.0F, -6.0F);
            effect.gravityForce = new Point3(-0.8F, 0.5F);
        }
        effect.animation = new Animator(effect);

        effect.animation.setFrames(WorldAssets.stoneTiles, 500);
        effect.animation.setFrames(WorldAssets.burstEffectFrames, 300);

        effect.collider = new Collider(effect,
                effect.colliderOffsetX,
                effect.colliderOffsetY);

        effect.screenPosition.x = effect.position.x - GameScreen.camera.scrollX;
        effect.screenPosition.y = effect.position.y - GameScreen.camera.scrollY;
        effect.pushForce = new Point3();
        GameObjectManager.backObjects.add(effect);

        GameScreen.instance.projectileCount--;

        SoundManager.play(AnimationIds.eventType512);
    }

    /**
     * Ignored outside state 203, while hurt, with the companion active, or in die, hurt, hit or
     * fall animations. Skating players get onHitReaction; others take damage pushing away from the
     * enemy. An enemy at x 500 with typeId 191 and the player at 400 gives direction -1 and 2
     * damage, taking four segments to two.
     */
    public final void onEnemyHit(GameObject enemy) {

        if (GameScreen.state != 203 || this.isHurt || this.isCompanionActive
                || isDownAnim() || isStaggerAnim()
                || isDeadAnim() || isHitAnim()) {
            return;
        }

        if (isAirAnim()) {
            onHitReaction();
        } else if (!isHitAnim() && !isDeadAnim()) {
            float direction = enemy.screenPosition.x > this.screenPosition.x ? -1.0F : 1.0F;
            // Per-type damage of 1 or 2 segments; any unlisted typeId gives 0, which still
            // triggers the hurt reaction.
            int damage = enemy.typeId == 191
                    ? 2
                    : enemy.typeId == 192
                            ? 1
                            : enemy.typeId == 198
                                    ? 1
                                    : enemy.typeId == 120
                                            ? 1
                                            : enemy.typeId == 112
                                                    ? 1
                                                    : enemy.typeId == 167
                                                            ? 1
                                                            : enemy.typeId == 160
                                                                    ? 1
                                                                    : enemy.typeId == 159
                                                                            ? 1
                                                                            : enemy.typeId == 168
                                                                                    ? 2
                                                                                    : enemy.typeId == 152
                                                                                            ? 1
                                                                                            : enemy.typeId == 15222
                                                                                                    ? 2
                                                                                                    : enemy.typeId == 136
                                                                                                            ? 2
                                                                                                            : enemy.typeId == 128
                                                                                                                    ? 1
                                                                                                                    : enemy.typeId == 207
                                                                                                                            ? 1
                                                                                                                            : enemy.typeId == 206
                                                                                                                                    ? 1
                                                                                                                                    : enemy.typeId == 208
                                                                                                                                            ? 1
                                                                                                                                            : enemy.typeId == 176
                                                                                                                                                    ? 1
                                                                                                                                                    : enemy.typeId == 175
                                                                                                                                                            ? 2
                                                                                                                                                            : enemy.typeId == 144
                                                                                                                                                                    ? 2
                                                                                                                                                                    : enemy.typeId == 184
                                                                                                                                                                            ? 1
                                                                                                                                                                            : enemy.typeId == 183
                                                                                                                                                                                    ? 1
                                                                                                                                                                                    : enemy.typeId == 151
                                                                                                                                                                                            ? 2
                                                                                                                                                                                            : enemy.typeId == 158
                                                                                                                                                                                                    ? 1
                                                                                                                                                                                                    : enemy.typeId == 166
                                                                                                                                                                                                            ? 2
                                                                                                                                                                                                            : enemy.typeId == 55
                                                                                                                                                                                                                    ? 1
                                                                                                                                                                                                                    : enemy.typeId == 54
                                                                                                                                                                                                                            ? 1
                                                                                                                                                                                                                            : 0;
            takeDamage(direction, damage);
        }
    }

    /**
     * Returns 2 when facingRight for bossType 103, 104, 105 or 107, and 1 when facing left for
     * those; 1 for 101, 102, 106 and 108; 0 for any other type.
     */
    static int getHitDirection(boolean facingRight) {

        int direction = 1;
        if (LeopBoss.bossType != 101 && LeopBoss.bossType != 102) {
            if (LeopBoss.bossType == 103) {
                if (facingRight) {
                    direction = 2;
                }
            } else if (LeopBoss.bossType == 104) {
                if (facingRight) {
                    direction = 2;
                }
            } else if (LeopBoss.bossType == 105) {
                if (facingRight) {
                    direction = 2;
                }
            } else if (LeopBoss.bossType != 106) {
                if (LeopBoss.bossType == 107) {
                    if (facingRight) {
                        direction = 2;
                    }
                } else if (LeopBoss.bossType != 108) {
                    direction = 0;
                }
            }
        }
        return direction;
    }

    /**
     * True in slowRunAnim or runAnim; used as the ground-moving check by tryAttack,
     * clampToLevelBounds and the exit walk.
     */
    public final boolean isIdleOrAttack() {

        return isIdleAnim() || isAttackAnim();
    }
}
