/*
 * Runs a tile-placed item whose animation index is its state. Fruit types 26, 27 and 31 are taken
 * on player contact, and stone types 30 and 3000 refill projectiles. Types 28, 29 and 32 start
 * encased and must first be broken by touch or by a type 2001 object, and only then can the
 * power-up be taken. onHit switches animations, onAnimationStart swaps a break animation for the
 * matching idle one, and update slides the item along a short hop while a touch-break animation
 * plays. Taking an item marks its tile revealed.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.SpineAnimation;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.SpineSprite;

/**
 * Collectible item: fruits, stones and stone-encased power-ups that break open when touched or shot.
 */
public final class ChaserEnemy extends GameObject {
    /**
     * World position of the item: after init it holds the tile center in x and a full tile minus
     * half the collider height in y; the hop moves it, and screenPosition is derived from it each
     * frame.
     */
    Point3 startPos;

    /**
     * Added to momentum each hop frame, 0.1 in x and 0.3 in y; an axis is zeroed once it reaches
     * targetPos, which ends the hop on that axis.
     */
    Point3 velocity;

    /**
     * Stop point of the hop, set by faceTarget: three collider widths to the side, at the starting
     * height.
     */
    Point3 targetPos;

    Bone bone;


    public ChaserEnemy() {

    }


    public final void init(int _type, float startX, float startY) {
	    this.typeId = _type;
        screenPosition = new Point3();

        this.startPos = new Point3(startX, startY);
        //init animations
        SpineSprite sprite = new SpineSprite(this,
                WorldAssets.checkPointAtlas,WorldAssets.eggSkeleton);
        animation = new SpineAnimation(this, sprite);

        if (this.typeId == 29 || this.typeId == 28 || this.typeId == 32){
            animation.playAnimation(AnimationIds.idleAltAnim, false, -1);
        }
        else if (this.typeId == 26){
            animation.playAnimation(AnimationIds.grapesAnim, false, -1);
        }
        else if (this.typeId == 27){
            animation.playAnimation(AnimationIds.watermelonAnim, false, -1);
        }
        else if (this.typeId == 31){
            animation.playAnimation(AnimationIds.bananaAnim, false, -1);
        }
        else if (this.typeId == 30 || this.typeId == 3000){
            animation.playAnimation(AnimationIds.stoneAnim, false, -1);
        }
        // Three animation steps run before the Collider is built from this object, so the chosen
        // animation has already been applied when it is constructed.
        for (int k = 0; k < 3; k++) {
            animation.update();
        }

        //init collider
        colliderOffsetX = 0;
        colliderOffsetY = 0;
        collider = new Collider(this, colliderOffsetX, colliderOffsetY);

        //update positions
        this.startPos.x += TileMapRenderer.tileSize / 2;
        // Uses collider.getHeight(), which is why this step comes after the Collider is created.
        this.startPos.y += TileMapRenderer.tileSize - collider.getHeight() / 2;

        momentum = new Point3();
        velocity = new Point3(0.1f, 0.3f);
        targetPos = new Point3();

        bone = animation.skeleton.skeleton.findBone("root");

        for (int k = 0; k < 3; k++) {
            animation.update();
        }
    }


    @Override
    public final void update() {
        //Set velocities
        if (animation.currentAnimation == AnimationIds.touchBreakGenieAnim
                || animation.currentAnimation == AnimationIds.touchBreakHealthAnim
                || animation.currentAnimation == AnimationIds.touchBreakSkateAnim){
            // The hop runs only during the three touch-break animations. Momentum starts from
            // faceTarget's (±9, -3) and gains velocity each frame, so y momentum goes -2.7, -2.4,
            // ... and the item comes back past its start height around frame 20, where it is
            // clamped.
            momentum.x += velocity.x;
            momentum.y += velocity.y;

            // faceTarget sets the flip: a flipped skeleton means the hop goes left, so the stop
            // test checks for passing below targetPos.x; otherwise it checks for passing above it.
            if (bone.getSkeleton().getFlipX()) {
                startPos.x += momentum.x;
                if (startPos.x < targetPos.x) {
                    startPos.x = targetPos.x;
                    velocity.x = 0;
                    momentum.x = 0;
                }
            } else {
                startPos.x += momentum.x;
                if (startPos.x > targetPos.x) {
                    startPos.x = targetPos.x;
                    velocity.x = 0;
                    momentum.x = 0;
                }
            }
            startPos.y += momentum.y;
            if (startPos.y > targetPos.y) {
                startPos.y = targetPos.y;
                velocity.y = 0;
                momentum.y = 0;
            }

        }

        //set screen position
        screenPosition.x = startPos.x - GameScreen.camera.scrollX;
        screenPosition.y = startPos.y - GameScreen.camera.scrollY;

        animation.update();

        collider.updatePosition(this, colliderOffsetX, colliderOffsetY);
    }

    @Override
    public final void render(PolygonSpriteBatch polyRenderer) {
        SpineSprite.draw(polyRenderer, animation.skeleton.skeleton);
    }

    /**
     * Sets the public defeated flag and marks this object's tile as revealed in the current camera
     * layer, indexed [layerIndex][tileY][tileX].
     */
    private void markDefeated() {
        defeated = true;
        TileMapRenderer.revealed[GameScreen.camera.layerIndex][tileY][tileX] = true;
    }

    public boolean defeated;

    /**
     * Returns true for every player touch of a fruit or stone item and when a power-up is taken;
     * breaking a stone, Boulder hits and all other cases return false. Players in down, dead, hit
     * or stagger animations are ignored.
     */
    @Override
    public final boolean onHit(GameObject other) {
        boolean notHit = true;

        if (other.typeId == 0) {
            Player player = (Player) other;
            if(player.isDownAnim() || player.isDeadAnim() || player.isHitAnim() || player.isStaggerAnim())
                return false;

            switch (typeId) {
            case 26:
                if (animation.currentAnimation == AnimationIds.grapesAnim) {
                    // Fruit is collected only while its plain animation plays, so a later touch
                    // does nothing; each collection counts once in recordDeath.
                    recordDeath();
                    Integer eventType = AnimationIds.eventType505;
                    SoundManager.play(eventType);
                    markDefeated();
                }
                return notHit;

            case 27:
                if (animation.currentAnimation == AnimationIds.watermelonAnim) {
                    recordDeath();
                    Integer eventType = AnimationIds.eventType505;
                    SoundManager.play(eventType);
                    markDefeated();
                }
                return notHit;

            case 29:
                // An encased item works in two stages: touching the intact stone (idleAltAnim)
                // starts the touch-break animation and the hop, and a later touch on the freed
                // power-up takes it.
                if (animation.currentAnimation == AnimationIds.skateIdleAnim) {
                    GameScreen.playerController.playGetUp();
                    markDefeated();
                    return notHit;
                }
                else if (animation.currentAnimation == AnimationIds.idleAltAnim){
                    animation.playAnimation(AnimationIds.touchBreakSkateAnim, false, 1);

                    faceTarget();
                }
                break;

            case 28:
                if (animation.currentAnimation == AnimationIds.genieIdleAnim) {
                    GameScreen.playerController.isCompanionActive = true;
                    GameScreen.playerController.stunTimer = 0;

                    GameScreen.onGenieTaken();
                    Integer eventType = AnimationIds.eventType519;
                    SoundManager.play(eventType);
                    markDefeated();
                    return notHit;

                }
                else if (animation.currentAnimation == AnimationIds.idleAltAnim){
                    animation.playAnimation(AnimationIds.touchBreakGenieAnim, false, 1);
                    faceTarget();
                }
                break;

            case 32:
                if (animation.currentAnimation == AnimationIds.healthIdleAnim) {
                    GameScreen.playerController.tryAttack();

                    markDefeated();
                    return notHit;
                }
                else if (animation.currentAnimation == AnimationIds.idleAltAnim){
                    animation.playAnimation(AnimationIds.touchBreakHealthAnim, false, 1);
                    faceTarget();
                }
                break;

            case 31:
                if (animation.currentAnimation == AnimationIds.bananaAnim) {
                    recordDeath();
                    Integer eventType = AnimationIds.eventType505;
                    SoundManager.play(eventType);
                    markDefeated();
                }
                return notHit;

            case 30:
            case 3000:
                if (animation.currentAnimation == AnimationIds.stoneAnim) {
                    // Adds ten projectiles and caps the total at 50; for example 45 becomes 55 and
                    // is cut to 50.
                    GameScreen.instance.projectileCount += 10;
                    if(GameScreen.instance.projectileCount >= 50) {
                        GameScreen.instance.projectileCount = 50;
                    }
                    Integer eventType = AnimationIds.eventType524;
                    SoundManager.play(eventType);

                    markDefeated();
                }
                return notHit;
            }
        } else if (other.typeId == 2001
                && other.animation.currentAnimation == 0) {
            // Reached only for type 2001 objects at animation index 0, which are cast to Boulder.
            // An intact stone breaks in place without a hop and the Boulder is reset; fruit and
            // stones ignore these hits because they never play idleAltAnim.
            if (animation.currentAnimation == AnimationIds.idleAltAnim) {
                switch (typeId) {
                case 28:
                    animation.playAnimation(AnimationIds.breakGenieStoneAnim, false, 1);
                    break;
                case 29:
                    animation.playAnimation(AnimationIds.breakSkateStoneAnim, false, 1);
                    break;
                case 32:
                    animation.playAnimation(AnimationIds.breakHealthStoneAnim, false, 1);
                    break;
                }

				((Boulder)other).reset();

                Integer eventType = AnimationIds.eventType512;
                SoundManager.play(eventType);
            }
        }
        return false;
    }

    /**
     * Starts the hop away from the player. If the item is to the player's right it gets momentum
     * (9, -3), a stop point three collider widths further right and no flip; otherwise it gets the
     * mirror image with the skeleton flipped.
     */
    private void faceTarget() {
        if (screenPosition.x > GameScreen.playerController.screenPosition.x) {
            momentum.x = 9;
            momentum.y = -3;
            targetPos.x = startPos.x + 3 * collider.getWidth();
            targetPos.y = startPos.y;

            bone.getSkeleton().setFlipX(false);

        } else {
            momentum.x = -9;
            momentum.y = -3;

            targetPos.x = startPos.x - 3 * collider.getWidth();
            targetPos.y = startPos.y;
            bone.getSkeleton().setFlipX(true);
        }
    }

    @Override
    public final void onAnimationStart(int animIndex) {
            // Each break animation, whether it came from a touch or a Boulder, is replaced by the
            // idle animation of the power-up it frees. A fruit's taken animation instead counts in
            // recordDeath and requests removal through GameObjectManager.
            if (animIndex == AnimationIds.breakSkateStoneAnim || animIndex == AnimationIds.touchBreakSkateAnim){
                animation.playAnimation(AnimationIds.skateIdleAnim, false, -1);
            }
            else if (animIndex == AnimationIds.breakGenieStoneAnim || animIndex == AnimationIds.touchBreakGenieAnim){
                animation.playAnimation(AnimationIds.genieIdleAnim, false, -1);
            }
            else if (animIndex == AnimationIds.breakHealthStoneAnim || animIndex == AnimationIds.touchBreakHealthAnim){
                animation.playAnimation(AnimationIds.healthIdleAnim, false, -1);
            }
            else if (animIndex == AnimationIds.bananaTakenAnim || animIndex == AnimationIds.watermelonTakenAnim || animIndex == AnimationIds.grapeTakenAnim){
                recordDeath();
                GameObjectManager.removeRequested = true;
            }

    }

    /**
     * The count is shared by all instances: every 100 counted fruits unlock an achievement through
     * the host, reset the count to zero and refresh the HUD.
     */
    private static void recordDeath() {
        ChaserEnemy.deathCount++;

        if(deathCount >= 100) {
            GameManager.instance.host.unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
            deathCount = 0;
            GameScreen.instance.refreshHud();
        }
    }

    @Override
    public final void onSpineEvent(int animIndex) {
        if(animIndex == 1) {
            SoundManager.play(AnimationIds.eventType520);
        } 
    }

    public static int deathCount;
    public final int scoreValue = 10;
}
