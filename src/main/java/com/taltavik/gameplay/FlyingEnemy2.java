/*
 * Runs crow enemies in two modes that share one hit-and-fall path. initialize builds a world-space
 * patrol crow and registers it with the screen: typeId 120 flies side to side and 112 bobs up and
 * down, within three tiles of the spawn. launch builds a screen-space crow, typeId 12000, that
 * hovers, approaches, backs off or returns depending on the player's screen x against targetX.
 * update branches on typeId, and contact either hurts the player or leads to fall(). After fall(),
 * a patrol crow drops and is removed below the screen.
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
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SpineSprite;

final class FlyingEnemy2 extends GameObject {
    /**
     * These are the state codes for the launched crow. The update switch matches them by their
     * literal values 9001 to 9004, so they must stay in step with the constructor.
     */
    final int stateHover;
    final int stateMoveAway;
    final int stateMoveToward;
    final int stateReturn;
    Bone bone;
    Point3 fallVelocity;
    float limitX;
    /**
     * This is the turning hysteresis for the bobbing crow: ten percent of the screen width in
     * integer math, for example 128 on a screen 1280 wide.
     */
    float margin = ((float) ((Screen.width * 10) / 100));
    float maxX;
    float maxY;
    float minX;
    float minY;
    Point3 position;
    Point3 speed;
    int state;
    float targetX;
    /**
     * Counts hover frames for the launched crow and is reset whenever it leaves hovering.
     */
    int timer = 0;

    public FlyingEnemy2() {
        this.stateHover = 9001;
        this.stateMoveToward = 9002;
        this.stateMoveAway = 9003;
        this.stateReturn = 9004;
    }

    public final void initialize(int id, float x, float y) {
        int i = 1;
        this.typeId = id;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        // Example with tileSize 64: a spawn x of 100 gives rowTopPos 132 and position.x 164.
        // position.y needs the collider height, so initCollider must run before it.
        float rowTopPos = ((float) (TileMap.tileSize / 2)) + x;
        float colXPos = ((float) (TileMap.tileSize / 2)) + y;
        initSkeleton();
        initCollider();
        this.position = new Point3();
        this.position.x = ((float) (TileMap.tileSize / 2)) + rowTopPos;
        this.position.y = (((float) TileMap.tileSize) + colXPos) - (this.collider.getHeight() / 2.0f);
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.segmentBar = new SegmentBar(this, 1);
        this.speed = new Point3();
        if (this.typeId == 120) {
            Point3 point3 = this.speed;
            // The player's world x is its screen x plus the scroll. A player left of the spawn
            // makes the crow start moving left at 3 a frame with flipX false; otherwise it moves
            // right at 3 with flipX true.
            if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < rowTopPos) {
                this.bone.getSkeleton().setFlipX(false);
                i = -1;
            } else {
                this.bone.getSkeleton().setFlipX(true);
            }
            point3.x = (float) (i * 3);
            this.animation.playAnimation(AnimationIds.crowFlying2Anim, false, -1);
        } else if (this.typeId == 112) {
            // Type 112 moves only vertically, at 1.5 a frame. Any other id gets no patrol speed.
            this.speed.y = 1.5f;
            this.animation.playAnimation(AnimationIds.crowFlying2Anim, false, -1);
        }
        this.fallVelocity = new Point3();
        // The patrol bounds lie three tiles either side of the spawn centre. With tileSize 64 and
        // a centre x of 132, minX is -60 and maxX is 324.
        this.minX = rowTopPos - (TileMapRenderer.tileSize * 3);
        this.maxX = (TileMapRenderer.tileSize * 3) + rowTopPos;
        this.minY = colXPos - (TileMapRenderer.tileSize * 3);
        this.maxY = (TileMapRenderer.tileSize * 3) + colXPos;
        // Only patrol crows register themselves; launch does not call addObject.
        GameScreen.addObject(this);
    }

    /**
     * Places the crow at a screen position; toRight sets flipX true, and in that case approaching
     * moves right. The crow keeps screen coordinates and never follows the camera scroll. state is
     * not set here, so it stays 0, which no case handles, until the state 202 branch makes it
     * approaching.
     */
    public final void launch(float xPos, float yPos, float deltaDist, boolean toRight) {
        this.typeId = 12000;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        initSkeleton();
        initCollider();
        this.screenPosition.x = xPos;
        this.screenPosition.y = yPos;
        // Contact with the companion or a hit makes it fall() like the patrolling crows.
        this.segmentBar = new SegmentBar(this, 1);
        this.speed = new Point3();
        this.fallVelocity = new Point3();
        this.animation.playAnimation(AnimationIds.crowFlyingAnim, false, -1);
        this.bone.getSkeleton().setFlipX(toRight);
        if (toRight) {
            // Facing right, limitX lies deltaDist past the left edge, and targetX is a random
            // number of half tiles in from that edge. With tileSize 64 and randomInt returning 2,
            // targetX is 64.
            this.limitX = -deltaDist;
            this.targetX = ((float) PlatformService.randomInt(4)) * (((float) TileMap.tileSize) / 2.0f);
            return;
        }
        // Facing left mirrors this: limitX lies deltaDist past the right edge, and targetX is
        // measured in from the screen width.
        this.limitX = Screen.width + deltaDist;
        this.targetX = ((float) Screen.width) - ((((float) PlatformService.randomInt(4)) * ((float) TileMap.tileSize)) / 2.0f);
    }

    private void initCollider() {
        this.boundsIndex = 0;
        this.collider = new Collider(this, this.bounds, this.boundsIndex);
    }

    private void initSkeleton() {
        // Each crow gets its own skeleton instance from the shared crow atlas and skeleton data.
        // The root bone is used only to read and set flips.
        SpineSprite skeleton = new SpineSprite(this, WorldAssets.crowAtlas, WorldAssets.crowSkeleton);
        this.animation = new SpineAnimation(this, skeleton);
        this.bone = skeleton.skeleton.findBone("root");
    }

    @Override
    public final void update() {
        // The launched crow works only in screen space and returns early. It skips the segment
        // bar, the fall velocities and the off-screen removal below.
        if (this.typeId == 12000) {
            float playerX;
            if (GameScreen.state == 202) {
                if (this.bone.getSkeleton().getFlipX()) {
                    // While GameScreen is in state 202, the crow drifts by entrySpeed in its
                    // facing direction and is forced to approaching. It therefore carries on
                    // approaching when that state ends.
                    playerX = this.screenPosition.x + GameScreen.instance.entrySpeed;
                    this.screenPosition.x = playerX;
                } else {
                    playerX = this.screenPosition.x - GameScreen.instance.entrySpeed;
                    this.screenPosition.x = playerX;
                }
                this.state = this.stateMoveToward;
            } else {
                switch (this.state) {
                    case 9002:
                        // Approaching moves 0.7 pixels a frame in the facing direction.
                        if (this.bone.getSkeleton().getFlipX()) {
                            playerX = this.screenPosition.x + 0.7f;
                            this.screenPosition.x = playerX;
                        } else {
                            playerX = this.screenPosition.x - 0.7f;
                            this.screenPosition.x = playerX;
                        }
                        // Approaching stops and turns to returning as soon as the player is no
                        // longer past the target.
                        if (!playerPassed()) {
                            this.state = this.stateReturn;
                            break;
                        }
                        break;
                    case 9001:
                        // Hovering lasts 188 frames before the crow backs off. A passed player
                        // overrides this in the same frame and also resets the timer.
                        this.timer++;
                        if (this.timer > 187) {
                            this.timer = 0;
                            this.state = this.stateMoveAway;
                        }
                        if (playerPassed()) {
                            this.timer = 0;
                            this.state = this.stateMoveToward;
                            break;
                        }
                        break;
                    case 9003:
                        float targetX;
                        // Backing off moves 1 pixel a frame opposite the facing direction and
                        // stops when the trailing edge reaches limitX. Facing right with limitX
                        // -100 and a collider 80 wide, x halts at -140.
                        if (this.bone.getSkeleton().getFlipX()) {
                            targetX = this.screenPosition.x - 1.0f;
                            this.screenPosition.x = targetX;
                            if (this.screenPosition.x + (this.collider.getWidth() / 2.0f) < this.limitX) {
                                this.screenPosition.x = this.limitX - (this.collider.getWidth() / 2.0f);
                            }
                        } else {
                            targetX = this.screenPosition.x + 1.0f;
                            this.screenPosition.x = targetX;
                            if (this.screenPosition.x - (this.collider.getWidth() / 2.0f) > this.limitX) {
                                this.screenPosition.x = this.limitX + (this.collider.getWidth() / 2.0f);
                            }
                        }
                        if (playerPassed()) {
                            this.state = this.stateMoveToward;
                            break;
                        }
                        break;
                    case 9004:
                        // Returning closes 1% of the gap each frame, so going from x 0 toward
                        // targetX 96 the first step is 0.96. Within 2 pixels of the target it
                        // switches to hovering.
                        this.screenPosition.x = MathUtils.lerp(this.screenPosition.x, this.targetX, 0.01f);
                        if (Math.abs(this.screenPosition.x - this.targetX) <= 2.0f) {
                            this.state = this.stateHover;
                        }
                        if (playerPassed()) {
                            this.state = this.stateMoveToward;
                            break;
                        }
                        break;
                }
            }
            // This check runs after the switch. While the player reports isDownAnim, an
            // approaching crow switches to backing off in the same frame.
            if (this.state == this.stateMoveToward && GameScreen.playerController.isDownAnim()) {
                this.state = this.stateMoveAway;
            }
            this.animation.update();
            this.collider.update(this, this.bounds, this.boundsIndex);
            return;
        }
        this.segmentBar.update();
        // For patrol crows fallVelocity is zero until fall(). Afterwards it adds 0.5 a frame to
        // velocity.x, up to 4 in the push direction, and 0.5 to velocity.y, which climbs from -8
        // to a cap of 15.
        if (this.fallVelocity.x > 0.0f) {
            this.velocity.x += this.fallVelocity.x;
            if (this.velocity.x > 4.0f) {
                this.velocity.x = 4.0f;
            }
        } else {
            this.velocity.x += this.fallVelocity.x;
            if (this.velocity.x < -4.0f) {
                this.velocity.x = -4.0f;
            }
        }
        this.velocity.y += this.fallVelocity.y;
        if (this.velocity.y > 15.0f) {
            this.velocity.y = 15.0f;
        }
        Point3 point3 = this.position;
        point3.x += this.velocity.x;
        point3 = this.position;
        point3.y += this.velocity.y;
        if (this.typeId == 120) {
            // Horizontal patrol bounces between minX and maxX and flips the skeleton at each
            // bound. After fall() zeroes speed.x, the else branch adds nothing, and only velocity
            // moves the body.
            if (this.speed.x > 0.0f) {
                point3 = this.position;
                point3.x += this.speed.x;
                if (this.position.x > this.maxX) {
                    this.speed.x = -this.speed.x;
                    this.bone.getSkeleton().setFlipX(false);
                }
            } else {
                point3 = this.position;
                point3.x += this.speed.x;
                if (this.position.x < this.minX) {
                    this.speed.x = Math.abs(this.speed.x);
                    this.bone.getSkeleton().setFlipX(true);
                }
            }
        } else {
            // Vertical patrol bounces between minY and maxY the same way, without flipping.
            if (this.speed.y > 0.0f) {
                point3 = this.position;
                point3.y += this.speed.y;
                if (this.position.y > this.maxY) {
                    this.speed.y = -this.speed.y;
                }
            } else {
                point3 = this.position;
                point3.y += this.speed.y;
                if (this.position.y < this.minY) {
                    this.speed.y = Math.abs(this.speed.y);
                }
            }
            // Face the player once it is farther away than the margin
            if (this.screenPosition.x - this.margin > GameScreen.playerController.screenPosition.x) {
                this.bone.getSkeleton().setFlipX(false);
            } else if (this.screenPosition.x + this.margin < GameScreen.playerController.screenPosition.x) {
                this.bone.getSkeleton().setFlipX(true);
            }
        }
        // The screen position is refreshed only here, after all movement. The facing check above
        // therefore compares last frame's screen x.
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        if (this.animation.currentAnimation == AnimationIds.dieSecondAnim && this.screenPosition.y - this.collider.getHeight() > ((float) Screen.height)) {
            GameObjectManager.removeRequested = true;
        }
        if (LeopBoss.defeated && this.animation.currentAnimation != AnimationIds.dieSecondAnim) {
            fall();
        }
        this.animation.update();
        this.collider.update(this, this.bounds, this.boundsIndex);
    }

    /**
     * Whether the player's screen x has crossed the crow's targetX on the side the crow faces.
     */
    private boolean playerPassed() {
        if (this.bone.getSkeleton().getFlipX()) {
            return GameScreen.playerController.screenPosition.x < this.targetX;
        }
        return GameScreen.playerController.screenPosition.x > this.targetX;
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        SpineSprite.draw(polygonSpriteBatch, this.animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject other) {
        // A dying crow ignores the player. Only an object of type 2001 in animation 0 costs a
        // segment, and once segments reach 0 that does nothing.
        if (other.typeId != 0 || this.animation.currentAnimation == AnimationIds.dieSecondAnim) {
            if (other.typeId == 2001 && other.animation.currentAnimation == 0) {
                decrementTimer(AnimationIds.eventType512);
            }
        } else if (((Player) other).isCompanionActive) {
            fall();
        } else if (!GameScreen.playerController.isDownAnim()) {
            if (this.typeId == 12000) {
                // The launched crow kills the player only if a direction is held. It clears
                // moveAxis and passes -1 for left or 1 for right. With neither direction held,
                // contact has no effect.
                if (GameScreen.instance.leftHeld) {
                    GameScreen.instance.moveAxis = 0.0f;
                    GameScreen.playerController.die(-1.0f);
                } else if (GameScreen.instance.rightHeld) {
                    GameScreen.instance.moveAxis = 0.0f;
                    GameScreen.playerController.die(1.0f);
                }
            } else {
                ((Player) other).onEnemyHit(this);
            }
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
        // The push is away from the player: a player left of the crow gives +0.5. Zeroing both
        // speeds stops the patrol, so only the fall velocities move the body.
        if (GameScreen.playerController.screenPosition.x < this.screenPosition.x) {
            this.fallVelocity.x = 0.5f;
        } else {
            this.fallVelocity.x = -0.5f;
        }
        this.fallVelocity.y = 0.5f;
        this.velocity.y = -8.0f;
        this.bone.getSkeleton().setFlipY(false);
        this.speed.x = 0.0f;
        this.speed.y = 0.0f;
        GameScreen.hintShown = true;
        this.animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);
        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void onAnimationEvent(int eventID) {
    }

    @Override
    public final void onTouchInput(int eventID) {
    }
}
