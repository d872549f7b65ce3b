/*
 * Boss enemy driven by its Spine animation: the current animation id acts as its state, and
 * update, onAnimationEvent and onActionEvent move it between walk, stand, attack, jump, charge,
 * roll and death. setup must run first; it builds the health bar, skeleton, collider and spawner
 * and registers a BossHitbox that takes the boss's damage, while this object's own contact handler
 * only hurts the player. Each update may spawn chasers into free formation slots, advances the
 * current state, picks a new attack or jump from bossType, distance and cooldowns, then rebuilds
 * the collider. The static defeated flag and bossType are shared with BossHitbox; y grows
 * downward, as the negative jump speed and positive gravity show.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.core.ScreenFade;
import com.taltavik.core.ScreenFadeThread;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SpineSprite;

public final class LeopBoss extends GameObject {
    //Variable Declaration

    public static boolean defeated;
    /**
     * Selects attack style, reach and collider shape; 105 and 106 use charge and roll attacks,
     * other values the plain attack animation. It is read but never assigned in this class.
     */
    public static int bossType;
    Point3 position;
    public Bone rootBone;
    public Bone attackBone;
    /**
     * Set in setup to 1% of collider height; screenPosition.y carries it only while the animation
     * updates.
     */
    float groundOffset;
    /**
     * jumpTimer and attackTimer count frames since the last jump or attack and feed canJump and
     * canAttack.
     */
    int jumpTimer;
    int attackTimer;
    float bodyWidth;
    float bodyHeight;
    Point3 gravity;
    float attackRange;
    /**
     * Set by BossHitbox on damage; while true, render counts flashTimer up to 125 frames and
     * blinks the skeleton with blinkTimer.
     */
    public boolean hitFlash;
    int flashTimer;
    int blinkTimer;
    /**
     * Holds spawn slots for chaser enemies; its count field serves as the spawn cooldown.
     */
    FormationGroup spawner;
    /**
     * Set by action event 2 for types 105 and 106 and cleared when the charge or roll wind-up
     * ends; movement during those wind-ups waits for it.
     */
    boolean charging;
    /**
     * Walking frames since the last turn toward the player; reset after 94.
     */
    int recoverTimer;
    /**
     * The sign is the walking direction, negative moving left; later changes only flip the sign,
     * so once BossHitbox sets it to 0 on defeat it stays 0.
     */
    float moveSpeed = 2.5f;
    /**
     * Manhattan distance within which an attack may start; set per bossType in setup, and for a
     * bossType outside 101 to 108 it stays 0 so that check never passes.
     */
    private int reach;
    /**
     * Turn-arounds at ledges or walls since the last stand; the third one enters stand instead.
     */
    private int wallHits = 0;
    /**
     * Frames spent in the stand animation; after 94 the boss walks again.
     */
    private int idleTimer = 0;

/** Function Implementation **/

    public final void setup(int objectId, float x, float y) {
        int totalHP;
        // Health segments by world; worlds 9 to 11 share 30 and any other unlisted world gets 0.
        switch (GameScreen.worldIndex) {

            case 1: {
                totalHP = 7;
                break;
            }

            case 2: {
                totalHP = 10;
                break;
            }

            case 3: {
                totalHP = 12;
                break;
            }
            case 4: {
                totalHP = 15;
                break;
            }
            case 5: {
                totalHP = 18;
                break;
            }
            case 6: {
                totalHP = 20;
                break;
            }
            case 7: {
                totalHP = 25;
                break;
            }
            case 8: {
                totalHP = 25;
                break;
            }
            case 9:
            case 10:
            case 11: {
                totalHP = 30;
                break;
            }

            default: {
                totalHP = 0;
            }
        }
        // Bar placed and sized by screen percentage: on a 1000x600 screen it sits at (920, 90) and
        // is 20 by 114.
        healthBar = new SegmentBar(Screen.width * 92 / 100, Screen.height * 15 / 100, Screen.width * 2 / 100, Screen.height * 19 / 100, totalHP,
                WorldAssets.bossHealthBg, WorldAssets.bossHealthFill, true);
        position = new Point3();
        this.typeId = objectId;
        screenPosition = new Point3();
        // World 8 loads a different atlas and skeleton; both must contain bones named root and
        // bone3.
        if (GameScreen.worldIndex != 8) {
            Logger.log("Boss loading");
            SpineSprite spineSprite = new SpineSprite(this, WorldAssets.bossAtlas, WorldAssets.bossSkeleton);
            rootBone = spineSprite.skeleton.findBone("root");
            attackBone = spineSprite.skeleton.findBone("bone3");
            animation = new SpineAnimation(this, spineSprite);
        } else {
            SpineSprite spineSprite = new SpineSprite(this, WorldAssets.xmasBossAtlas, WorldAssets.xmasBossSkeleton);
            Logger.log("---loading XMAS boss---------");
            rootBone = spineSprite.skeleton.findBone("root");
            attackBone = spineSprite.skeleton.findBone("bone3");
            animation = new SpineAnimation(this, spineSprite);
        }
        // Starts walking toward the player, and the skeleton is advanced three times before the
        // collider is created and measured from it.
        enterRecover();
        animation.update();
        animation.update();
        animation.update();
        colliderLayer = 13;
        collider = new Collider(this, colliderData, colliderLayer);
        collider.checkCollision(this, colliderData, colliderLayer);
        groundOffset = 1f * collider.getHeight() / 100;
        bodyWidth = animation.getWidth();
        bodyHeight = animation.getHeight();
        // Centres the boss on the spawn tile horizontally and puts the collider's bottom on the
        // tile's bottom edge: with tile size 64 and collider height 200, y becomes spawn y minus
        // 36.
        position.x = TileMap.tileSize / 2 + x;
        position.y = TileMap.tileSize + y - collider.getHeight() / 2f;
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        // Types 101 to 103, 107 and 108 reach 20% of screen width and 104 to 106 reach 40%; a
        // 1280-wide screen gives 256 or 512.
        switch (bossType) {
            case 101:
                reach = Screen.width * 20 / 100;
                break;
            case 102:
                reach = Screen.width * 20 / 100;
                break;
            case 103:
                reach = Screen.width * 20 / 100;
                break;
            case 104:
                reach = Screen.width * 40 / 100;
                break;
            case 105:
                reach = Screen.width * 40 / 100;
                break;
            case 106:
                reach = Screen.width * 40 / 100;
                break;
            case 107:
                reach = Screen.width * 20 / 100;
                break;
            case 108:
                reach = Screen.width * 20 / 100;
                break;
        }
        velocity = new Point3();
        gravity = new Point3();
        // Starting far above both cooldowns lets the first attack or jump happen as soon as its
        // other conditions hold.
        jumpTimer = 5000;
        attackTimer = 5000;
        // Half-width of the horizontal window used by isPlayerNearby.
        attackRange = collider.getWidth() * 30f / 100;
        // The hitbox is a separate 45x45 object registered with the manager; it takes the damage
        // and reaches this boss through its boss field, and is placed once now so its position is
        // valid before its first update.
        BossHitbox bossHitbox = new BossHitbox();
        bossHitbox.typeId = 1500;
        bossHitbox.boss = this;
        bossHitbox.screenPosition = new Point3();
        bossHitbox.width = 45;
        bossHitbox.height = 45;
        Logger.log("width " + bossHitbox.width);
        Logger.log("height " + bossHitbox.height);
        bossHitbox.updatePosition();
        bossHitbox.collider = new Collider();
        bossHitbox.setOffsetFrom(this);
        GameObjectManager.activeObjects.add(bossHitbox);
        spawner = new FormationGroup(x, y);
        // defeated is static, so each setup clears the flag left by an earlier boss.
        defeated = false;
        charging = false;
        animation.update();
        animation.update();
        animation.update();

    }

    /**
     * The spawner's entry point for id 150; the same as setup.
     */
    public final void init(int objectId, float x, float y) {
        setup(objectId, x, y);
    }

    @Override
    public final void update() {
        // Every 376th frame a ChaserEnemy is spawned in the first slot whose owner is null or
        // defeated; the count resets even when all slots are taken, so spawning waits another full
        // period.
        spawner.count++;
        if (spawner.count > 375) {
            SpawnEntry freeSpawn = null;
            for (int i = 0; i < spawner.nodes.items.size(); i++) {
                SpawnEntry s = (SpawnEntry) spawner.nodes.get(i);
                if (s.owner == null || s.owner.defeated) {
                    freeSpawn = s;
                    break;
                }
            }

            if (freeSpawn != null) {
                ChaserEnemy chaserEnemy = new ChaserEnemy();
                chaserEnemy.init(3000, freeSpawn.spawnPos.x, freeSpawn.spawnPos.y);
                GameObjectManager.activeObjects.add(chaserEnemy);
                freeSpawn.owner = chaserEnemy;
            }
            spawner.count = 0;
        }
        healthBar.update();
        // Stand state: after 94 frames the boss goes back to walking.
        if (animation.currentAnimation == AnimationIds.standEnemyAnim) {
            idleTimer++;
            if (idleTimer > 93) {
                enterRecover();
            }
        } else if (animation.currentAnimation == AnimationIds.walkEnemyAnim) {
            // Walk state: moves at moveSpeed and turns toward the player every 94 frames.
            moveBy(moveSpeed);
            recoverTimer++;
            if (recoverTimer > 93) {
                facePlayer();
                recoverTimer = 0;
            }
        } else if (isStanding()) {
            // isStanding is true during the plain attack animation, so this branch counts
            // attackTimer while that attack plays.
            attackTimer++;
        } else if (!isDead()) {
            // Jump: gravity 0.4 per frame is added to the negative launch speed and falling speed
            // is capped at 8, so a -13 launch rises for about 33 frames; a tile just under the
            // collider's bottom snaps the boss onto it and it stands.
            if (isJumping()) {
                velocity.y += gravity.y;
                if (velocity.y > 8) {
                    velocity.y = 8;
                }
                position.y += velocity.y;
                TileHit tile = GameScreen.camera.tileAt(position.x, position.y + collider.getHeight() / 2f);
                if (tile != null) {
                    position.y = tile.tilePosition.y + GameScreen.camera.scrollY - collider.getHeight() / 2f;
                    enterStand();
                    jumpTimer = 0;
                }
            } else if (animation.currentAnimation == AnimationIds.chargingAnim || animation.currentAnimation == AnimationIds.rollStartAnim) {
                // Wind-ups move at triple speed only after action event 2 has set charging; the
                // runs that follow always do.
                if (charging) {
                    moveBy(moveSpeed * 3f);
                }
            } else if (animation.currentAnimation == AnimationIds.chargedRunAnim) {
                moveBy(moveSpeed * 3f);
            }
            else if (animation.currentAnimation == AnimationIds.rollAnim) {
                moveBy(moveSpeed * 3f);
            }
        }

        // Screen position is recomputed from world position and camera scroll every frame.
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        // No new attack or jump is chosen while the player is in the down animation.
        if (!GameScreen.playerController.isDownAnim()) {
            // Type 105 charges when off cooldown, at the player's height and within reach by
            // manhattan distance (dx 200, dy 50 gives 250 < 256 on a 1280-wide screen), facing and
            // setting speed sign toward the player; otherwise it jumps if the player is grounded,
            // within attackRange horizontally and at or above the collider's top.
            if (bossType == 105) {
                if (!isCharging() && !isJumping() && !isDead() && MathUtils.manhattanDistance(GameScreen.playerController.screenPosition, screenPosition) < reach &&
                        canAttack() && isPlayerAtHeight()) {
                    animation.playAnimation(AnimationIds.chargingAnim, false, 1);
                    if (screenPosition.x > GameScreen.playerController.screenPosition.x) {
                        rootBone.getSkeleton().setFlipX(true);
                        moveSpeed = -Math.abs(moveSpeed);
                    } else {
                        rootBone.getSkeleton().setFlipX(false);
                        moveSpeed = Math.abs(moveSpeed);
                    }
                    attackTimer = 0;
                } else if (!isCharging() && canJump() && !isJumping() && !isDead() && !GameScreen.playerController.isAirborne() && isPlayerNearby() && !isPlayerAtHeight()) {
                    startJump();
                }
            } else if (bossType == 106) {
                // Type 106 follows the same rules with the roll attack.
                if (!isStrikeActive() && !isJumping() && !isDead() && MathUtils.manhattanDistance(GameScreen.playerController.screenPosition, screenPosition) < reach &&
                        canAttack() && isPlayerAtHeight()) {
                    animation.playAnimation(AnimationIds.rollStartAnim, false, 1);
                    if (screenPosition.x > GameScreen.playerController.screenPosition.x) {
                        rootBone.getSkeleton().setFlipX(true);
                        moveSpeed = -Math.abs(moveSpeed);
                    } else {
                        rootBone.getSkeleton().setFlipX(false);
                        moveSpeed = Math.abs(moveSpeed);
                    }
                    attackTimer = 0;
                } else if (!isStrikeActive() && canJump() && !isJumping() && !isDead() && !GameScreen.playerController.isAirborne() && isPlayerNearby() && !isPlayerAtHeight()) {
                    startJump();
                }
            } else if (!isStanding() && !isJumping() && !isDead() && MathUtils.manhattanDistance(GameScreen.playerController.screenPosition, screenPosition) < reach &&
                    canAttack() && isPlayerAtHeight()) {
                // Other types play the plain attack and only turn the skeleton; moveSpeed keeps
                // its sign.
                animation.playAnimation(AnimationIds.attackEnemyAnim, false, 1);
                if (screenPosition.x > GameScreen.playerController.screenPosition.x) {
                    rootBone.getSkeleton().setFlipX(true);
                } else {
                    rootBone.getSkeleton().setFlipX(false);
                }
                attackTimer = 0;
            } else if (!isStanding() && canJump() && !isJumping() && !isDead() && !GameScreen.playerController.isAirborne() && isPlayerNearby() && !isPlayerAtHeight()) {
                startJump();
            }

        }
        // animation.update runs with screenPosition.y increased by groundOffset; the shift is
        // undone right after so collider and AI code keep the unshifted value.
        screenPosition.y += groundOffset;
        animation.update();
        screenPosition.y -= groundOffset;
        // Outside the attack, charge and roll animations the collider is measured from the
        // animation; during them it is replaced by a hand-built box on the facing side, and a
        // bossType outside 101 to 108 leaves it as it was.
        if (!isStanding() && !isCharging() && !isStrikeActive()) {
            collider.checkCollision(this, colliderData, colliderLayer);
        } else switch (bossType) {
            // Types 101, 104 and 108: half the animation width on the facing side and full body
            // height centred; width 300 flipped gives minX = x - 150 and maxX = x.
            case 101:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() / 2;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y - bodyHeight / 2;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() / 2;
                    collider.minY = screenPosition.y - bodyHeight / 2;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                }
                break;
            // Type 102 covers only from the centre line to half the body height toward larger y.
            case 102:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() / 2;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() / 2;
                    collider.minY = screenPosition.y;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                }
                break;
            // Types 103 and 107 span from 35% of body height toward smaller y to 50% toward larger
            // y.
            case 103:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() / 2;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y - bodyHeight * 35f / 100;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() / 2;
                    collider.minY = screenPosition.y - bodyHeight * 35f / 100;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                }
                break;
            case 104:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() / 2;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y - bodyHeight / 2;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() / 2;
                    collider.minY = screenPosition.y - bodyHeight / 2;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                }
                break;
            // Types 105 and 106 use a narrow box, 20% of the animation width, with full body
            // height.
            case 105:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() * 20 / 100;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y - bodyHeight * 50f / 100;
                    collider.maxY = screenPosition.y + bodyHeight * 50f / 100;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() * 20 / 100;
                    collider.minY = screenPosition.y - bodyHeight * 50f / 100;
                    collider.maxY = screenPosition.y + bodyHeight * 50f / 100;
                }
                break;

            case 106:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() * 20 / 100;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y - bodyHeight * 50f / 100;
                    collider.maxY = screenPosition.y + bodyHeight * 50f / 100;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() * 20 / 100;
                    collider.minY = screenPosition.y - bodyHeight * 50f / 100;
                    collider.maxY = screenPosition.y + bodyHeight * 50f / 100;
                }
                break;

            case 107:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() / 2;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y - bodyHeight * 35f / 100;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() / 2;
                    collider.minY = screenPosition.y - bodyHeight * 35f / 100;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                }
                break;

            case 108:
                //Collider stance
                if (rootBone.getSkeleton().getFlipX()) {                                                                       //Flip collider horizontal
                    collider.minX = screenPosition.x - animation.getWidth() / 2;
                    collider.maxX = screenPosition.x;
                    collider.minY = screenPosition.y - bodyHeight / 2;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                } else {
                    collider.minX = screenPosition.x;
                    collider.maxX = screenPosition.x + animation.getWidth() / 2;
                    collider.minY = screenPosition.y - bodyHeight / 2;
                    collider.maxY = screenPosition.y + bodyHeight / 2;
                    break;
                }
        }
        // Cooldowns run only while the boss is not attacking, charging, rolling or jumping.
        if (!isStanding() && !isCharging() && !isStrikeActive() && !isJumping()) {
            attackTimer++;
            jumpTimer++;
        }
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
        // The health bar is drawn every frame, even on blink frames.
        healthBar.render(polygonSpriteBatch);
        // After a hit the flash lasts 125 frames; the skeleton is skipped whenever blinkTimer
        // passes 5, one frame in six, and on the frame the flash ends.
        if (hitFlash) {
            flashTimer++;
            if (flashTimer > 125) {
                hitFlash = false;
                flashTimer = 0;
                blinkTimer = 0;
                return;
            } else {
                blinkTimer++;
                if (blinkTimer > 5) {
                    blinkTimer = 0;
                    return;
                }
            }
        }
        SpineSprite.draw(polygonSpriteBatch, animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject other) {
        // Objects with typeId 0 are cast to Player; damage also needs game state 203 and a player
        // not already hurt, not with companion active and not in a down, stagger, dead or hit
        // animation.
        if (other.typeId == 0 && !defeated) {
            // power marks heavy attacks: the plain attack, charge and roll animations.
            boolean power = animation.currentAnimation == AnimationIds.attackEnemyAnim || animation.currentAnimation == AnimationIds.chargedRunAnim || animation.currentAnimation == AnimationIds.chargingAnim
            || animation.currentAnimation == AnimationIds.rollAnim || animation.currentAnimation == AnimationIds.rollStartAnim;
            Player player = (Player) other;
            if (GameScreen.state == 203 && !player.isHurt && !player.isCompanionActive && !player.isDownAnim() && !player.isStaggerAnim() && !player.isDeadAnim() && !player.isHitAnim()) {
                // Any hit in world 5 level 5 sets creditsSeen, which blocks the achievement
                // unlocked on defeat.
                if(GameScreen.levelIndex == 5 && GameScreen.worldIndex == 5){
                    GameScreen.creditsSeen = true;
                }
                // Knock direction is -1 when the boss is to the player's right, else 1.
                player.takeDamage(screenPosition.x > player.screenPosition.x ? -1 : 1, Player.getHitDirection(power));
            }
        }
        return false;
    }

    @Override
    public final void onAnimationEvent(int eventId) {
        // End events chain each wind-up into its looping run and clear charging so the next
        // wind-up waits for its action event again.
        if (eventId == AnimationIds.chargingAnim) {
            animation.playAnimation(AnimationIds.chargedRunAnim, false, -1);
            SoundManager.play(AnimationIds.eventType525);
            charging = false;
        } else if (eventId == AnimationIds.rollStartAnim) {
            Logger.log("leop charging");
            animation.playAnimation(AnimationIds.rollAnim, false, -1);
            charging = false;
        } else if (isStanding()) {
            // After the plain attack ends the boss stands and its attack cooldown restarts.
            enterStand();
            attackTimer = 0;
        } else if (isDead()) {
            GameScreen screen = GameScreen.instance;
            GameScreen.state = 216;
            SoundManager.stop(AnimationIds.eventType521);
            GameScreen.onBossDefeated();
            SoundManager.play(AnimationIds.eventType502);
            if(GameScreen.levelIndex == 5 && GameScreen.worldIndex == 5 && !GameScreen.creditsSeen){
                GameManager.instance.host.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
            }
            screen.showResults();
            screen.saveProgress();
        }
    }

    @Override
    public final void onActionEvent(int actionId) {
        // Type 104 action 1 is a ground slam: the player is hurt only while Player.isGrounded,
        // knocked away from the boss; a fade thread starts unless one is already running, and the
        // device vibrates.
        if (bossType == 104) {
            if (actionId == 1) {
                Player player = GameScreen.playerController;
                if (Player.isGrounded) {
                    int dir = Player.getHitDirection(true);
                    if(GameScreen.levelIndex == 5 && GameScreen.worldIndex == 5){
                        GameScreen.creditsSeen = true;
                    }
                    if (screenPosition.x > player.screenPosition.x) {
                        player.takeDamage(-1f, dir);
                    } else {
                        player.takeDamage(1f, dir);
                    }
                }

                ScreenFade f = Screen.fade;

                if (!f.fading) {

                    f.fading = true;
                    PlatformService.vibrate(500);
                    ScreenFadeThread t = new ScreenFadeThread(f);
                    t.start();
                }
                PlatformService.vibrate(1000);
                SoundManager.play(AnimationIds.eventType526);
            }
        } else if (bossType == 105) {
            // Types 105 and 106 use action 2 to let their wind-up start moving.
            if (actionId == 2) {
                charging = true;
            }
        } else if (bossType == 106) {
            if (actionId == 2) {
                charging = true;
                Logger.log("leop charged run set to trueeeee");

            }
        }
    }

    /**
     * Strict bounds: a player exactly on minY or maxY does not count.
     */
    private boolean isPlayerAtHeight() {
        return GameScreen.playerController.screenPosition.y > collider.minY && GameScreen.playerController.screenPosition.y < collider.maxY;
    }

    /**
     * Combined with !isPlayerAtHeight in update, the y test here leaves only a player at or above
     * the collider's top.
     */
    private boolean isPlayerNearby() {
        return GameScreen.playerController.screenPosition.x > screenPosition.x - attackRange &&
                GameScreen.playerController.screenPosition.x < screenPosition.x + attackRange && GameScreen.playerController.screenPosition.y < collider.maxY;
    }

    private boolean isCharging() {
        return animation.currentAnimation == AnimationIds.chargedRunAnim || animation.currentAnimation == AnimationIds.chargingAnim;
    }

    private boolean isStrikeActive() {
        return animation.currentAnimation == AnimationIds.rollAnim || animation.currentAnimation == AnimationIds.rollStartAnim;
    }

    /**
     * Cooldowns in frames: an attack after 188, a jump after 219.
     */
    private boolean canAttack() {
        return (attackTimer > 187);
    }

    private boolean canJump() {
        return (jumpTimer > 218);
    }

    /**
     * Plays the stand animation, clears wallHits, advances the pose twice before rebuilding the
     * collider, then turns toward the player unless within 5% of screen width (64 on a 1280-wide
     * screen).
     */
    private void enterStand() {
        Logger.log("setting stand stat");
        animation.playAnimation(AnimationIds.standEnemyAnim, false, -1);
        wallHits = 0;
        animation.update();
        animation.update();
        collider.checkCollision(this, colliderData, colliderLayer);
        if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX > position.x + Screen.width * 5 / 100) {
            rootBone.getSkeleton().setFlipX(false);
        } else if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < position.x - Screen.width * 5 / 100) {
            rootBone.getSkeleton().setFlipX(true);
        }
    }

    /**
     * Clearing the idle counter lets the next stand last its full 94 frames.
     */
    private void enterRecover() {
        Logger.log("Constants.bossString: " + AnimationIds.enemyPrefix);
        animation.playAnimation(AnimationIds.walkEnemyAnim, false, -1);
        facePlayer();
        idleTimer = 0;
    }

    /**
     * Player x is turned into world x by adding scroll; inside the 5% dead zone the facing is
     * kept.
     */
    private void facePlayer() {
        if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX > position.x + Screen.width * 5 / 100) {
            faceRight();
        } else if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < position.x - Screen.width * 5 / 100) {
            faceLeft();
        }
    }

    /**
     * Launch speed from the vertical gap in tiles between boss and player: 5 to 9 tiles gives -13,
     * otherwise 4 or more gives -9 (so 4.5 or 12 tiles give -9), below 4 gives -8.
     */
    private void startJump() {
        Logger.log("setting Jump stat");
        animation.playAnimation(AnimationIds.jumpEnemyAnim, false, 1);
        float tileGap = (Math.abs(position.y - (GameScreen.playerController.screenPosition.y + GameScreen.camera.scrollY)) / TileMap.tileSize);
        Logger.log("tileGap : " + tileGap);
        if (tileGap >= 5 && tileGap <= 9) {
            velocity.y = -13f;
        } else if (tileGap >= 4) {
            velocity.y = -9;
        } else {
            velocity.y = -8f;
        }
        gravity.y = .4f;
        jumpTimer = 0;

    }

    /**
     * True during the plain attack animation; update, onAnimationEvent and the collider code all
     * rely on that meaning.
     */
    private boolean isStanding() {
        return animation.currentAnimation == AnimationIds.attackEnemyAnim;

    }

    private boolean isDead() {
        return animation.currentAnimation == AnimationIds.dieEnemyAnim;
    }

    private boolean isJumping() {
        return animation.currentAnimation == AnimationIds.jumpEnemyAnim;
    }

    /**
     * Moves x units, then probes half the collider width ahead: no tile just under the feet, or a
     * tile found by tileBelowXY half a tile above the bottom, counts as a wall hit. The first two
     * hits turn the boss around; the third makes it stand and, for type 105, stops the charge
     * sound. Walking at 2.5, charges move 7.5 per frame.
     */
    private void moveBy(float x) {
        if (x > 0) {
            position.x += x;
            if (GameScreen.camera.tileAt(position.x + collider.getWidth() * 50f / 100, position.y + collider.getHeight() / 2f + TileMap.tileSize / 2) == null) {
                wallHits++;
                if (wallHits >= 3) {
                    enterStand();
                    if (bossType == 105 && SoundManager.isPlaying(AnimationIds.eventType525)) {
                        SoundManager.stop(AnimationIds.eventType525);
                    }
                } else {
                    faceLeft();
                }
            } else if (GameScreen.camera.tileBelowXY(position.x + collider.getWidth() * 50f / 100, position.y + collider.getHeight() / 2f - TileMapRenderer.tileSize / 2) != null) {
                wallHits++;
                if (wallHits >= 3) {
                    enterStand();
                    if (bossType == 105 && SoundManager.isPlaying(AnimationIds.eventType525)) {
                        SoundManager.stop(AnimationIds.eventType525);
                    }
                } else {
                    faceLeft();
                }
            }
        } else {
            position.x += x;
            if (GameScreen.camera.tileAt(position.x - collider.getWidth() * 50f / 100, position.y + collider.getHeight() / 2f + TileMapRenderer.tileSize / 2) == null) {
                wallHits++;
                if (wallHits >= 3) {
                    enterStand();
                    if (bossType == 105 && SoundManager.isPlaying(AnimationIds.eventType525)) {
                        SoundManager.stop(AnimationIds.eventType525);
                    }
                } else {
                    faceRight();
                }
            } else if (GameScreen.camera.tileBelowXY(position.x - collider.getWidth() * 50f / 100, position.y + collider.getHeight() / 2f - TileMapRenderer.tileSize / 2) != null) {
                wallHits++;
                if (wallHits >= 3) {
                    enterStand();
                    if (bossType == 105 && SoundManager.isPlaying(AnimationIds.eventType525)) {
                        SoundManager.stop(AnimationIds.eventType525);
                    }
                } else {
                    faceRight();
                }
            }
        }
    }

    /**
     * Only the sign of moveSpeed changes, so its magnitude, 2.5 or 0 after defeat, is kept.
     */
    private void faceLeft() {
        moveSpeed = -Math.abs(moveSpeed);
        rootBone.getSkeleton().setFlipX(true);
    }

    private void faceRight() {
        moveSpeed = Math.abs(moveSpeed);
        rootBone.getSkeleton().setFlipX(false);
    }

}
