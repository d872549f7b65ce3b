/*
 * An enemy run as a per-frame state machine around a fixed anchor. It waits in state 105, chases
 * the player in 102 after enough frames with the player near, and pauses stunned in 104 after
 * hurting the player. It returns to the anchor in 103 on a timeout, from a stun, on touching a
 * player with a companion, or on being hit by a type-2001 object. spawn must run before update,
 * since it creates the position, anchor, animator, collider and partner ScrollingGround that
 * update reads. Each update applies transitions first, then the current state's speed and
 * movement, then syncs screenPosition to the camera.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

final class ChaserEnemy2 extends GameObject {
    public boolean detected;
    float distanceToTarget;
    public Point3 anchor;
    float speedScale;
    final int startState;
    float moveSpeed;
    float margin;
    Vector2D fromPoint;
    int state;
    Vector2D toPoint;
    int cooldown;
    ScrollingGround partner;
    Point3 position;
    /**
     * This counts frames in state 105 with the player in range; it is not reset when the player
     * leaves, only when the chase starts.
     */
    private int stateTimer;
    int stunTimer;
    int waitTimer;
    int width;
    int height;

    public ChaserEnemy2() {
        this.startState = 102;
        this.cooldown = 0;
        this.waitTimer = 0;
        this.stunTimer = 0;
        this.speedScale = 1.0f;
        this.typeId = 45;
        this.screenPosition = new Point3();
        this.velocity = new Point3();
        this.fromPoint = new Vector2D();
        this.toPoint = new Vector2D();
    }

    public final void spawn(float f, float f2) {
        this.position = new Point3();
        // The enemy is centred in the tile whose corner is (f, f2): with tileSize 64, f = 128
        // gives x = 160.
        this.position.x = f + ((float) (TileMapRenderer.tileSize / 2));
        this.position.y = f2 + ((float) (TileMapRenderer.tileSize / 2));
        this.anchor = new Point3(this.position.x, this.position.y);
        this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
        this.animation = new Animator((GameObject) this);
        this.animation.setFrames(WorldAssets.honeyBeesFrames, 100);
        this.width = 70;
        this.height = 70;
        this.collider = new Collider(this, this.width, this.height);
        // The enemy starts resting rather than in startState, so a chase waits for the proximity
        // timer.
        this.state = 105;
        this.detected = false;
        this.margin = (float) ((Screen.width * 5) / 100);
        // The partner is registered with the active objects so it updates on its own; its escaped
        // flag later decides when this enemy is removed.
        this.partner = new ScrollingGround();
        ScrollingGround scrollingGround = this.partner;
        scrollingGround.typeId = 4500;
        scrollingGround.screenPosition = new Point3();
        scrollingGround.knockback = new Point3();
        scrollingGround.velocity = new Point3();
        scrollingGround.trackedOwner = this;
        scrollingGround.animation = new Animator((GameObject) scrollingGround);
        scrollingGround.animation.setFrames(WorldAssets.honeyCombFrames, 100);
        scrollingGround.screenPosition.x = this.anchor.x - GameScreen.camera.scrollX;
        scrollingGround.screenPosition.y = this.anchor.y - GameScreen.camera.scrollY;
        scrollingGround.collider = new Collider(scrollingGround, scrollingGround.width, scrollingGround.height);
        scrollingGround.escaped = false;
        GameObjectManager.activeObjects.add(this.partner);
    }

    @Override
    public final void update() {
        if (this.state == 105) {
            this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
            this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
            // This is a Manhattan distance on screen against 40% of the width: with Screen.width
            // 800, |dx|+|dy| must be under 320, and the 126th such frame starts the chase.
            if (MathUtils.manhattanDistance(this.screenPosition, GameScreen.playerController.screenPosition) < ((float) ((Screen.width * 40) / 100))) {
                this.stateTimer++;
                if (this.stateTimer > 125) {
                    this.animation.setAnimation(0, false, -1);
                    setState(102);
                    this.stateTimer = 0;
                }
            }
        } else {
            if (this.state == 102) {
                // && binds before ||, so GameScreen.state 206 ends the chase at once; otherwise it
                // needs more than 218 frames and a frame when the player is not busy.
                if (!isPlayerBusy() && (this.waitTimer > 218) || GameScreen.state == 206) {
                    setState(103);
                }
            } else if (this.state == 103) {
                if (isPlayerBusy()) {
                }
            } else if (this.state == 104 && this.stunTimer > 62) {
                setState(103);
            }
            switch (this.state) {
                case 102:
                    this.waitTimer++;
                    // With speedScale 1 the threshold is 0.2, so a slower game makes the chaser
                    // faster (4 instead of 2).
                    if (GameScreen.instance.currentSpeed < 20.0f * this.speedScale / 100.0f) {
                        this.moveSpeed = 4.0f;
                        break;
                    }
                    this.moveSpeed = 2.0f;
                    break;
                case 103:
                    if (isPlayerBusy()) {
                        this.moveSpeed = 3.0f;
                    } else {
                        this.moveSpeed = 2.0f;
                    }
                    break;
                case 104:
                    this.stunTimer++;
                    break;
                default:
                    break;
            }
            if (this.state == 104) {
                this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
                this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
            }
            // distanceToTarget is measured before the step, so arrival means the anchor was under
            // 5 px away at the start of this frame.
            if (this.state == 103) {
                this.fromPoint.x = this.anchor.x;
                this.fromPoint.y = this.anchor.y;
                this.toPoint.x = this.position.x;
                this.toPoint.y = this.position.y;
                moveTowardTarget();
                this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
                this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
                if (this.distanceToTarget < 5.0f) {
                    setState(105);
                }
            } else {
                if (this.state == 102) {
                    // The target is the player's x and collider minY in world coordinates; the
                    // enemy's own point is rebuilt from screenPosition as last synced.
                    this.fromPoint.x = GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX;
                    this.fromPoint.y = GameScreen.playerController.collider.minY + GameScreen.camera.scrollY;
                    this.toPoint.x = this.screenPosition.x + GameScreen.camera.scrollX;
                    this.toPoint.y = this.screenPosition.y + GameScreen.camera.scrollY;
                    moveTowardTarget();
                }
                this.screenPosition.x = this.position.x - GameScreen.camera.scrollX;
                this.screenPosition.y = this.position.y - GameScreen.camera.scrollY;
            }
        }
        // Removal waits until the partner has escaped and the enemy sits more than a collider
        // height past Screen.height.
        if (this.partner.escaped && this.screenPosition.y - this.collider.getHeight() > Screen.height) {
            GameObjectManager.removeRequested = true;
            this.partner = null;
        }
        this.animation.update();
        this.collider.update(this, this.width, this.height);
    }

    // Steps position along the direction from toPoint to fromPoint.
    private void moveTowardTarget() {
        // With target (100, 0) and position (0, 0), the distance is 100 and the unit vector is (1,
        // 0), so x grows by moveSpeed; a zero distance leaves the vector zero and the enemy still.
        Vector2D vector2D = new Vector2D(this.fromPoint.x - this.toPoint.x, this.fromPoint.y - this.toPoint.y);
        this.distanceToTarget = vector2D.length();
        if (this.distanceToTarget != 0.0f) {
            vector2D.x /= this.distanceToTarget;
            vector2D.y /= this.distanceToTarget;
        }
        this.position.x += vector2D.x * this.moveSpeed;
        this.position.y += vector2D.y * this.moveSpeed;
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        // The frame picked by currentAnimation and animationSpeed is centred on screenPosition by
        // subtracting half the animation size.
        GameImage.drawImage(polygonSpriteBatch, this.animation.boundsGrid[this.animation.currentAnimation][this.animation.animationSpeed], this.screenPosition.x - this.animation.getWidth() / 2, this.screenPosition.y - this.animation.getHeight() / 2);
    }

    @Override
    public final boolean onTouch(GameObject gameObject) {
        // Any touch while resting only sets detected; the chase still comes only from the
        // proximity timer.
        if (this.state == 105) {
            this.detected = true;
        } else if (gameObject.typeId == 0 && this.state == 102 && (GameScreen.playerController.isRunAnim() || GameScreen.playerController.isSpecialAnim() || GameScreen.playerController.isIdleAnim())) {
            if (((Player) gameObject).isCompanionActive) {
                setState(103);
            } else {
                setState(104);
                // The damage direction is -1 when the enemy is right of the player, otherwise 1.
                int i = this.screenPosition.x > GameScreen.playerController.screenPosition.x ? -1 : 1;
                GameScreen.playerController.takeDamage((float) i, 1);
            }
        } else if (gameObject.typeId == 2001 && gameObject.animation.currentAnimation == 0) {
            setState(103);
            SoundManager.play(AnimationIds.eventType512);
        }
        return false;
    }

    @Override
    public final void onAnimationEvent(int animIndex) {
    }

    @Override
    public final void onActionEvent(int actionID) {
    }

    /**
     * A busy player blocks the timed end of the chase and raises the return speed to 3.
     */
    private static boolean isPlayerBusy() {
        return GameScreen.playerController.isSpecialAnim() || GameScreen.playerController.isIdleAnim() || GameScreen.playerController.isGetUpAnim();
    }

    /**
     * Only 105 clears every timer; 102 and 104 clear their own counter so each phase counts from
     * zero, 103 keeps them, and other values leave the state unchanged.
     */
    public final void setState(int i) {
        switch (i) {
            case 102:
                this.waitTimer = 0;
                this.state = i;
                return;
            case 103:
                this.state = i;
                return;
            case 104:
                this.stunTimer = 0;
                this.state = i;
                return;
            case 105:
                this.state = 105;
                this.cooldown = 0;
                this.waitTimer = 0;
                this.stunTimer = 0;
                return;
            default:
                return;
        }
    }
}
