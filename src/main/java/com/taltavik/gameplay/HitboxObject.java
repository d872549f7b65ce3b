/*
 * A placed world object that keeps a map-space position and rebuilds a hitbox for its type each
 * frame, then copies that hitbox into its collider. Each update first converts the position to
 * screen space by subtracting the camera scroll. It then advances the animation and calls
 * setHitboxForType, so the box follows the sprite. Contact with a type 0 object can call
 * Player.takeDamage or onHitReaction. Contact with type 2001 in animation 0 plays a sound and, for
 * some types, marks the object consumed. A consumed object blinks in render, and after more than
 * 75 updates it sets GameObjectManager.removeRequested.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpriteFrame;

public final class HitboxObject extends GameObject {
    /**
     * The constructor does not create this, so it must be assigned before the first update.
     * Otherwise that update throws a NullPointerException.
     */
    Point3 position;
    /**
     * Set only by onCollide and never cleared here. It starts both the removal countdown and the
     * blinking.
     */
    boolean consumed;
    int width;
    int height;
    /**
     * A vertical pixel shift added to the draw y in render. Nothing shown here changes it.
     */
    float bobOffset;
    /**
     * The four hit bounds are in screen space, because setHitboxForType builds them from
     * screenPosition each update.
     */
    float hitLeft;
    float hitRight;
    float hitTop;
    float hitBottom;
    /**
     * Counts the updates that have run since the object became consumed.
     */
    private int consumedTimer;
    int blinkCounter = 0;

    /**
     * Only screenPosition is created here. Position, animation and collider come from outside this
     * class.
     */
    public HitboxObject() {
        this.screenPosition = new Point3();
    }

    // Hit box bounds as percentages of the sprite size, depending on the object type
    final void setHitboxForType(int i) {
        // Integer math truncates each percentage before the float conversion. Example for type 4
        // with width 40 and height 60 at screen (100,200): left is 100-14=86, right is 114, top is
        // 200-30=170, and bottom is 200+42=242.
        switch (i) {
            case 2:
                this.hitLeft =   (this.screenPosition.x - (this.width / 4));
                this.hitRight =  ( this.screenPosition.x + (this.width / 4));
                this.hitTop = ( this.screenPosition.y - ((this.height * 35) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 70) / 100));
                return;
            case 4:
                this.hitLeft = (this.screenPosition.x - ((this.width * 35) / 100));
                this.hitRight = ( this.screenPosition.x + ((this.width * 35) / 100));
                this.hitTop =   (this.screenPosition.y - ((this.height * 50) / 100));
                this.hitBottom =   (this.screenPosition.y + ((this.height * 70) / 100));
                return;
            case 5:
                this.hitLeft = (this.screenPosition.x - ((this.width * 35) / 100));
                this.hitRight = ( this.screenPosition.x + ((this.width * 35) / 100));
                this.hitTop =   (this.screenPosition.y - ((this.height * 30) / 100));
                this.hitBottom =   (this.screenPosition.y + ((this.height * 60) / 100));
                return;
            case 7:
            case 8:
            case 75:
            case 76:
                this.hitLeft =   (this.screenPosition.x - (this.width / 4));
                this.hitRight =  ( this.screenPosition.x + (this.width / 4));
                // The top edge sits only 2% of the height from the centre, so the box lies almost
                // entirely on the bottom side.
                this.hitTop = ( this.screenPosition.y - ((this.height * 2) / 100));
                this.hitBottom =  (this.screenPosition.y + (this.height / 2));
                return;
            case 9:
            case 72:
                this.hitLeft =  (this.screenPosition.x - (this.width / 4));
                this.hitRight =   (this.screenPosition.x + (this.width / 4));
                this.hitTop =   (this.screenPosition.y - ((this.height * 2) / 100));
                this.hitBottom = ( this.screenPosition.y + ((this.height * 60) / 100));
                return;
            case 11:
                this.hitLeft = ( this.screenPosition.x - ((this.width * 50) / 100));
                this.hitRight =   (this.screenPosition.x + ((this.width * 50) / 100));
                this.hitTop =   (this.screenPosition.y - ((this.height * 2) / 100));
                this.hitBottom = ( this.screenPosition.y + ((this.height * 70) / 100));
                return;
            case 13:
            case 69:
                this.hitLeft =  (this.screenPosition.x - ((this.width * 45) / 100));
                this.hitRight = ( this.screenPosition.x + ((this.width * 45) / 100));
                this.hitTop =  (this.screenPosition.y - ((this.height * 30) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 65) / 100));
                return;
            case 47:
            case 70:
                this.hitLeft =   (this.screenPosition.x - ((this.width * 42) / 100));
                // Left and right use different percentages (42 and 46), so this box is shifted
                // slightly off centre.
                this.hitRight = ( this.screenPosition.x + ((this.width * 46) / 100));
                this.hitTop =  (this.screenPosition.y - ((this.height * 44) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 55) / 100));
                return;
            case 51:
                this.hitLeft =  (this.screenPosition.x - ((this.width * 40) / 100));
                this.hitRight =  (this.screenPosition.x + ((this.width * 40) / 100));
                this.hitTop =  (this.screenPosition.y - ((this.height * 19) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 65) / 100));
                return;
            case 52:
                this.hitLeft =  (this.screenPosition.x - ((this.width * 37) / 100));
                this.hitRight =  (this.screenPosition.x + ((this.width * 40) / 100));
                this.hitTop =  (this.screenPosition.y - ((this.height * 19) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 65) / 100));
                return;
            case 53:
                this.hitLeft =  (this.screenPosition.x - ((this.width * 40) / 100));
                this.hitRight =  (this.screenPosition.x + ((this.width * 40) / 100));
                this.hitTop =  (this.screenPosition.y - ((this.height * 15) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 65) / 100));
                return;
            case 58:
            case 59:
                this.hitLeft =  (this.screenPosition.x - ((this.width * 45) / 100));
                this.hitRight =  (this.screenPosition.x + ((this.width * 45) / 100));
                this.hitTop =  (this.screenPosition.y - ((this.height * 33) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 65) / 100));
                return;
            case 63:
                this.hitLeft =  (this.screenPosition.x - ((this.width * 45) / 100));
                this.hitRight =  (this.screenPosition.x + ((this.width * 45) / 100));
                this.hitTop = ( this.screenPosition.y - ((this.height * 28) / 100));
                this.hitBottom =   (this.screenPosition.y + ((this.height * 65) / 100));
                return;
            case 65:
                this.hitLeft = (this.screenPosition.x - ((this.width * 35) / 100));
                this.hitRight = ( this.screenPosition.x + ((this.width * 35) / 100));
                this.hitTop =   (this.screenPosition.y - ((this.height * 40) / 100));
                this.hitBottom =   (this.screenPosition.y + ((this.height * 70) / 100));
                return;
            // Sixteen type ids share one box: 45% of the width each way, 33% of the height above
            // and 70% below.
            case 455:
            case 456:
            case 470:
            case 472:
            case 480:
            case 486:
            case 487:
            case 488:
            case 503:
            case 504:
            case 558:
            case 559:
            case 567:
            case 584:
            case 598:
            case 599:
                this.hitLeft =  (this.screenPosition.x - ((this.width * 45) / 100));
                this.hitRight =  (this.screenPosition.x + ((this.width * 45) / 100));
                this.hitTop =  (this.screenPosition.y - ((this.height * 33) / 100));
                this.hitBottom =  (this.screenPosition.y + ((this.height * 70) / 100));
                return;
            // An unlisted type keeps whatever bounds it already had. Those start at 0 because
            // nothing else writes these fields.
            default:
                return;
        }
    }

    @Override
    public void update() {
        // screenPosition must be refreshed before setHitboxForType, because the hitbox is derived
        // from it.
        this.screenPosition.x =  (this.position.x - GameScreen.camera.scrollX);
        this.screenPosition.y =   (this.position.y - GameScreen.camera.scrollY);
        this.animation. update();
        setHitboxForType( this.typeId);
        // The collider receives this frame's bounds only after they have been recomputed.
        this.collider.minX =  this.hitLeft;
        this.collider.maxX =  this.hitRight;
        this.collider.minY =  this.hitTop;
        this.collider.maxY =  this.hitBottom;
        // consumedTimer is incremented before the check, so the flag is first set on the 76th
        // consumed update and then again on every later one.
        if ( this.consumed) {
            this.consumedTimer++;
            if ( this.consumedTimer > 75) {
                GameObjectManager.removeRequested = true;
            }
        }
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch) {
        // Blink while consumed by skipping one frame out of every seven
        if ( this.consumed) {
            this.blinkCounter++;
            if ( this.blinkCounter > 6) {
                this.blinkCounter = 0;
                return;
            }
        }
        // The frame is looked up in boundsGrid, with currentAnimation as the row and
        // animationSpeed as the column.
        SpriteFrame spriteFrame =  this.animation.boundsGrid[ this.animation. currentAnimation][ this.animation. animationSpeed];
        // The sprite is centred on screenPosition by subtracting half the animation size, then the
        // frame's own offsets are added. bobOffset shifts y before the cast to int.
        GameImage.draw(polygonSpriteBatch,  spriteFrame.region, ( (int) this.screenPosition.x -  (this.animation.getWidth() / 2)) +  spriteFrame.offsetX, (int)  (( this.screenPosition.y -  (this.animation.getHeight() / 2)) +  this.bobOffset) + spriteFrame.offsetY, 255, 255, 255, 255, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    @Override
    public boolean onCollide(GameObject gameObject) {
        // Only types 7, 8, 75 and 76 react to a type 0 object, and only while the static
        // Player.isGrounded is true. Any type 0 object is cast to Player, so another class there
        // throws ClassCastException.
        if ( gameObject.typeId == 0) {
            if ((  this.typeId == 8 ||  this.typeId == 7 ||  this.typeId == 76 ||  this.typeId == 75) &&  Player.isGrounded) {
                Player player = (Player) gameObject;
                // In any of these four animations the player gets onHitReaction. Otherwise
                // takeDamage is called with -1 when this object is right of the player on screen,
                // else 1, and a second argument of 2.
                if ( player.isTurnAnim() ||  player.isHangingAnim() ||  player.isCrouchHoldAnim() ||  player.isSkidAnim()) {
                    player.onHitReaction();
                } else {
                    ((Player) gameObject).takeDamage( this.screenPosition.x > ((Player) gameObject).screenPosition.x ? -1.0f : 1.0f, 2);
                }
            }
        } else if ( gameObject.typeId == 2001 && gameObject.animation. currentAnimation == 0) {
            // The sound plays for every type hit this way, including types that never become
            // consumed.
            SoundManager.play(AnimationIds.eventType512);
            // Only these ten types can be consumed. A repeat hit resets blinkCounter but not
            // consumedTimer, so the removal countdown is not restarted.
            if (this.typeId == 2 ||  this.typeId == 3 ||  this.typeId == 5 ||  this.typeId == 13 ||  this.typeId == 51 ||  this.typeId == 52 ||  this.typeId == 53 ||  this.typeId == 58 ||  this.typeId == 59 ||  this.typeId == 69) {
                this.consumed = true;
                this.blinkCounter = 0;
            }
        }
        // Always returns false, whichever branch ran.
        return false;
    }

    @Override
    public void onStateChange(int i) {
    }

    @Override
    public void onStateEnd(int i) {
    }
}
