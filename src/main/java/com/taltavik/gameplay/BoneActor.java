/*
 * Runs a skeleton-animated enemy that stands at its spawn point, turns to face the player, loses
 * segments from a three-segment bar when hit, and on death is flung up and away before falling off
 * screen. init builds the Spine sprite, collider, segment bar and world position, then registers
 * the object with GameScreen. update applies knockback momentum, the patrol bounds, the
 * camera-relative screen position and facing each frame. onContact and onTimerTick turn hits into
 * segment loss, and die sets the shared knockback and momentum that update then plays out as a
 * fling arc.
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

final class BoneActor extends GameObject {

    /**
     * World coordinates; screenPosition is derived from them every frame by subtracting the camera
     * scroll.
     */
    Point3 position;
    Bone bone;
    /**
     * Patrol bounds lie 20% of the screen width either side of the spawn x; crossing one reverses
     * velocityX and flips the skeleton.
     */
    float leftLimit;
    float rightLimit;
    float velocityX = 0;
    /**
     * 13% of the collider height, added to the screen y only while the animation updates.
     */
    float height;
    /**
     * A dead zone of 10% of the screen width around the player, inside which facing is left
     * unchanged so the skeleton does not flip back and forth while the player is nearly level with
     * it.
     */
    private float margin = Screen.width * 10 / 100;
    /**
     * Per-frame acceleration added to momentum; it stays zero until die() sets it.
     */
    private Point3 knockback;

    public BoneActor() {}

    public final void init(int eType, float x, float y) {
        typeId = eType;
        screenPosition = new Point3();
        momentum = new Point3();
        SpineSprite spineSprite = new SpineSprite(this, WorldAssets.kangarooAtlas, WorldAssets.kangarooSkeleton);
        animation = new SpineAnimation(this, spineSprite);
        // When randomInt(2) returns 0 the punching variant plays and typeId becomes 15222, so code
        // reading typeId can tell the two variants apart.
        if (PlatformService.randomInt(2) == 0) {
            animation.playAnimation(AnimationIds.punchingAnim, false, -1);
            typeId = 15222;
        } else {
            animation.playAnimation(AnimationIds.jumpingAnim, false, -1);
        }
        // Steps the newly started animation three frames forward before the first render.
        animation.update();
        animation.update();
        animation.update();
        bone = spineSprite.skeleton.findBone("root");
        colliderHeight = 0;
        collider = new Collider(this, colliderWidth, colliderHeight);
        // Comes after the collider is built because it reads the collider height.
        height = collider.getHeight() * 13 / 100.0f;
        position = new Point3();
        position.x = TileMapRenderer.tileSize / 2 + x;
        // Centres the actor half a collider height above the bottom edge of the spawn tile, so it
        // stands on that tile.
        position.y = TileMapRenderer.tileSize + y - collider.getHeight() / 2.0f;
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        leftLimit = position.x - Screen.width * 20 / 100;
        rightLimit = position.x + Screen.width * 20 / 100;
        segmentBar = new SegmentBar(this, 3);
        knockback = new Point3();
        GameScreen.addObject(this);
    }

    @Override
    public final void update() {
        segmentBar.update();
        // Momentum grows by knockback each frame, capped at 4 sideways and 15 downward. After
        // die(), momentum.y goes -7.5, -7, and so on, rising for 16 frames and reaching the 15 cap
        // on frame 46. Before die both are zero, so nothing moves.
        if (knockback.x > 0) {
            momentum.x += knockback.x;
            if (momentum.x > 4) {
                momentum.x = 4;
            }
        } else {
            momentum.x += knockback.x;
            if (momentum.x < -4) {
                momentum.x = -4;
            }
        }
        momentum.y += knockback.y;
        if (momentum.y > 15) {
            momentum.y = 15;
        }
        position.x += momentum.x;
        position.y += momentum.y;

        if (velocityX > 0) {
            position.x += velocityX;
            if (position.x > rightLimit) {
                velocityX = -velocityX;
                bone.getSkeleton().setFlipX(true);
            }
        } else {
            position.x += velocityX;
            if (position.x < leftLimit) {
                velocityX = Math.abs(velocityX);
                bone.getSkeleton().setFlipX(false);
            }
        }

        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        // Removal is requested only once the death animation is playing and the collider's full
        // height is below the bottom of the screen.
        if (animation.currentAnimation == AnimationIds.dieSecondAnim && screenPosition.y - collider.getHeight() > Screen.height) {
            GameObjectManager.removeRequested = true;
        }
        // After the boss is defeated, every live actor dies on its next update; the dieSecondAnim
        // check stops die() from restarting each frame.
        if (LeopBoss.defeated && animation.currentAnimation != AnimationIds.dieSecondAnim) {
            die();
        }
        // Only animation.update sees the shifted y, which lowers the drawn skeleton; the restore
        // keeps the collider and the checks above on the unshifted value.
        screenPosition.y += height;
        animation.update();
        screenPosition.y -= height;
        // Turns the skeleton toward the player only when the player is more than margin away
        // horizontally.
        if (screenPosition.x - margin > GameScreen.playerController.screenPosition.x) {
            bone.getSkeleton().setFlipX(true);
        } else if (screenPosition.x + margin < GameScreen.playerController.screenPosition.x) {
            bone.getSkeleton().setFlipX(false);
        }
        collider.update(this, colliderWidth, colliderHeight);
    }

    @Override
    public final void render(PolygonSpriteBatch myBatch) {
        SpineSprite.draw(myBatch, animation.skeleton.skeleton);
    }

    @Override
    public final boolean onContact(GameObject obj) {
        boolean keepAnimating = false;
        // typeId 0 is treated as the player, and the cast relies on that. With the companion
        // active the enemy dies outright; otherwise the player takes the hit. A dying actor
        // ignores the player.
        if (obj.typeId == 0 && animation.currentAnimation != AnimationIds.dieSecondAnim) {
            if (((Player) obj).isCompanionActive) {
                die();
            } else {
                ((Player) obj).onEnemyHit(this);
            }
        } else if (obj.typeId == 2001 && obj.animation.currentAnimation == 0) {
            onTimerTick(AnimationIds.eventType512);
        }
        return keepAnimating;
    }

    public final void onTimerTick(Object userData) {
        // With three segments, 3→2 and 2→1 play the userData sound and the third hit reaches 0 and
        // calls die(). At zero, further ticks do nothing.
        if (segmentBar.segments > 0) {
            segmentBar.segments--;
            if (segmentBar.segments <= 0) {
                die();
            } else {
                SoundManager.play(userData);
            }
        }
    }

    private void die() {
        // Zeroing the bar turns later onTimerTick calls into no-ops.
        segmentBar.segments = 0;

        // Knockback always points away from the player's side.
        if (GameScreen.playerController.screenPosition.x < screenPosition.x) {
            knockback.x = 0.5f;
        } else {
            knockback.x = -0.5f;
        }

        knockback.y = 0.5f;
        momentum.y = -8;

        bone.getSkeleton().setFlipY(false);

        GameScreen.hintShown = true;
        animation.playAnimation(AnimationIds.dieSecondAnim, false, -1);

        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void setState(int state) {
    }

    @Override
    public final void setFrame(int frame) {
    }
}
