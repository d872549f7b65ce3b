/*
 * A hazard that hangs in place and sways harder as the player's screen x comes near. Once the
 * player is close it falls under gravity until a tile lies just below it, then switches to
 * animation 1. init must run first: it builds the screen position, velocity, animator, collider
 * and map position, and registers the object with GameScreen.addObject. Each update moves the map
 * position, then rebuilds screenPosition and the collider from it. It calls takeDamage at most
 * once, only on a type 0 object and only while in animation 0.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.Point3;
import com.taltavik.gamemanager.GameImage;

public  final class SwayingEnemy extends GameObject {
    Point3 position;
    /**
     * Latched true once the player is within 70 pixels horizontally. It is never cleared, so the
     * fall continues even if the player moves away.
     */
    boolean inRange;
    /**
     * Limits damage to a single takeDamage call for the object's lifetime.
     */
    private boolean hasHit;
    /**
     * render passes swayAmplitude times sin(swayPhase) to GameImage.draw, so that value swings
     * between plus and minus swayAmplitude.
     */
    float swayAmplitude = 0.0f;
    float swayPhase = 0.0f;
    int boxWidth;
    int boxHeight;

    public SwayingEnemy() {
    }

    /**
     * The x position is centred within a tile, and the collider's bottom edge is placed at the
     * tile's bottom. Example: with tileSize 32, f2 64 and a collider height of 13, y = 96 - 6.5 =
     * 89.5.
     */
    public void init( int i,  float f,  float f2) {
        this.typeId = i;
        this.screenPosition = new Point3();
        // The fall starts at 2 per update with no horizontal motion.
        this.velocity = new Point3(0.0f, 2.0f);
        this.boxWidth = 20;
        this.animation = new Animator( this);
        this.animation.setFrames(new GameImage[]{WorldAssets.fallingStone}, 500);
        this.animation.setFrames(new GameImage[]{WorldAssets.stuckedStone}, 500);
        this.boxHeight = 13;
        this.collider = new Collider( this, this.boxWidth, this.boxHeight);
        this.position = new Point3();
        this.position.x =  (( TileMap.tileSize / 2) + f);
        this.position.y = ((TileMap.tileSize + f2) - (this.collider.getHeight() / 2.0f));
        this.screenPosition.x =  (this.position.x - GameScreen.camera.scrollX);
        this.screenPosition.y = ( this.position.y - GameScreen.camera.scrollY);
        GameScreen.addObject( this);
    }

    @Override
    public void onStateChange(int i) {
    }

    @Override
    public void onStateEnd(int i) {
    }

    @Override
    public void update() {
        // The horizontal gap to the player is measured in screen space.
        float abs = Math.abs( GameScreen.playerController.screenPosition.x -  this.screenPosition.x);
        if ( this.animation. currentAnimation == 0) {
            // Sway harder as the player approaches, drop once the player is close
            if (abs < 450.0f && abs > 70.0f) {
                // The amplitude falls to 0 at a gap of 450. Example: a gap of 290 gives 160*2/160
                // = 2, and a gap of 71 gives about 4.74. The phase advances only inside this band,
                // so the sway freezes outside it.
                this.swayAmplitude = (  (450.0f -  abs) * 2.0f) /  160.0f;
                this.swayPhase += 0.2f;
            } else if (abs <= 70.0f) {
                this.inRange = true;
            }
            if ( this.inRange) {
                this.position.x +=  this.velocity.x;
                this.position.y +=  this.velocity.y;
                // Probes for a tile 20% of the animation height below the centre. A hit switches
                // to animation 1, which halts all further movement, because this whole block
                // requires animation 0.
                if ( GameScreen.camera.tileAt( (int) position.x, (int)  (position.y + ( this.animation.getHeight() * 0.2f ) ), true) != null) {
                    this.screenPosition.y = this.screenPosition.y +  this.animation.getHeight();
                    this.animation. setAnimation(1, true, -1);
                } else {
                    this.screenPosition.y = this.screenPosition.y +  this.velocity.y;
                    // Velocity rises after the move, by 0.4 per update, and is capped at 8.
                    // Starting from 2.0 it reaches the cap after 15 updates.
                    this.velocity.y += 0.4f;
                    if ( this.velocity.y > 8.0f) {
                        this.velocity.y = 8.0f;
                    }
                }
            }
        }
        // Screen position is rebuilt from the map position on every update, whether or not the
        // object moved.
        this.screenPosition.x =  (this.position.x - GameScreen.camera.scrollX);
        this.screenPosition.y = ( this.position.y - GameScreen.camera.scrollY);
        // The collider is refit to the fixed 20 by 13 box each frame.
        this.collider.update( this,  this.boxWidth,  this.boxHeight);
        this.animation.update();
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch) {
        GameImage.draw(polygonSpriteBatch,  this.animation.boundsGrid[ this.animation. currentAnimation][ this.animation. animationSpeed].region, (int) (this.screenPosition.x - ( this.animation.getWidth() / 2)), (int) (this.screenPosition.y - (this.animation.getHeight() / 2)), this.animation.getWidth() / 2, 20.0f, (float) (this.swayAmplitude * Math.sin( this.swayPhase)), 1.0f, 1.0f);
    }

    @Override
    public boolean onCollide(GameObject gameObject) {
        // Damage is possible only before landing and only once. The other object is cast to
        // Player, so a type 0 object must be a Player.
        if ( gameObject.typeId == 0 && this.animation. currentAnimation == 0 &&  !this.hasHit) {
            float direction = this.screenPosition.x > ((Player) gameObject).screenPosition.x ? -1.0f : 1.0f;
            ((Player) gameObject).takeDamage(direction, 1);
            this.hasHit = true;
        } else if ( gameObject.typeId == 2001) {
            SoundManager.play(AnimationIds.eventType512);
        }
        return false;
    }
}
