/*
 * Invisible square hit zone that follows the boss's attack bone and lets the boss take damage.
 * Each update first places the zone from the bone's offset inside the skeleton plus the boss's
 * screen position, then rebuilds the collider from that corner, so boss, screenPosition and
 * collider must be set before update runs. A contact with an object of typeId 2001 whose current
 * animation is 0 removes one health segment unless the boss is flashing or already defeated.
 * Nothing is drawn.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;

final class BossHitbox extends GameObject {
    //variable declaration
    LeopBoss boss;
    float width;
    float height;
    private float offsetX;

    public BossHitbox() {
    }

    /** Function Implementation **/
    final void setOffsetFrom(LeopBoss enemy) {
        // offsetX is 90% of the boss animation width, negative when the skeleton is flipped; a
        // width of 200 gives -180 flipped and 180 otherwise.
        if (enemy.rootBone.getSkeleton().getFlipX()) {
            offsetX = -enemy.animation.getWidth() *90/ 100;
        } else {
            offsetX = enemy.animation.getWidth() *90/ 100;
        }

    }

    final void updatePosition() {
        if (boss.rootBone.getSkeleton().getFlipX()) {
            // The bone offset is its world position minus the skeleton origin, so the zone follows
            // the bone through the pose; when flipped it shifts left by its own width to stay on
            // the facing side, and in both cases it ends at the bone's y and extends height units
            // toward smaller y.
            screenPosition.x = boss.screenPosition.x + (boss.attackBone.getWorldX() - boss.attackBone.getSkeleton().getX()) - width;
            screenPosition.y = boss.screenPosition.y + (boss.attackBone.getWorldY() - boss.attackBone.getSkeleton().getY()) - height;

        } else {
            screenPosition.x = boss.screenPosition.x + (boss.attackBone.getWorldX() - boss.attackBone.getSkeleton().getX());
            screenPosition.y = boss.screenPosition.y + (boss.attackBone.getWorldY() - boss.attackBone.getSkeleton().getY()) - height;
        }
        // For boss types 105 and 106 during charge and roll animations the zone is centred
        // vertically on the bone instead; with height 45 it spans 22.5 either side.
        if (LeopBoss.bossType == 105 || LeopBoss.bossType == 106) {
            if (boss.animation.currentAnimation == AnimationIds.chargingAnim ||
                    boss.animation.currentAnimation == AnimationIds.chargedRunAnim ||
                    boss.animation.currentAnimation == AnimationIds.rollStartAnim ||
                    boss.animation.currentAnimation == AnimationIds.rollAnim) {
                screenPosition.y = boss.screenPosition.y + (boss.attackBone.getWorldY() - boss.attackBone.getSkeleton().getY()) - height / 2f;
            }
        }
    }

    @Override
    public final void update() {
        updatePosition();
        // Rebuilt after updatePosition so the collider matches this frame's position.
        collider.minX = screenPosition.x;
        collider.maxX = screenPosition.x + width;
        collider.minY = screenPosition.y;
        collider.maxY = screenPosition.y + height;
        setOffsetFrom(boss);
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch) {
    }

    @Override
    public final boolean onContact(GameObject other) {
        if (other.typeId == 2001 && other.animation.currentAnimation == 0) {
            // While hitFlash is set no segment is lost, so each flash period allows at most one
            // loss; sound 512 below still plays for every such contact.
            if (!boss.hitFlash && !LeopBoss.defeated) {
                SoundManager.play(AnimationIds.eventType514);
                boss.healthBar.segments--;
                // At zero the count is clamped, movement stops, the death animation plays once and
                // the shared defeated flag blocks further damage.
                if (boss.healthBar.segments <= 0) {
                    boss.healthBar.segments = 0;
                    boss.moveSpeed = 0f;
                    boss.animation.playAnimation(AnimationIds.dieEnemyAnim, false, 1);
                    LeopBoss.defeated = true;
                }

                // Restarting the counters begins a fresh blink period in LeopBoss.render.
                boss.hitFlash = true;
                boss.flashTimer = 0;
                boss.blinkTimer = 0;
            }
            SoundManager.play(AnimationIds.eventType512);
        }
        return false;
    }

    @Override
    public final void onAnimationEvent(int eventId) {
    }

    @Override
    public final void onActionEvent(int actionId) {
    }
}
