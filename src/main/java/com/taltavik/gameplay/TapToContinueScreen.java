/*
 * A trigger zone that activates when a type 0 object touches it while GameScreen.state is 203. It
 * then sets state 220 and grows one of two message images toward full scale at the centre of the
 * screen. Once the scale passes 90% of its target, render adds a centred "Tap to continue.." line
 * and update counts idle frames. When fadingOut is true, update shrinks the image toward zero,
 * then requests removal and sets GameScreen.state back to 203. init must run before update,
 * because it creates the collider and every Point3.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;

final class TapToContinueScreen extends GameObject {
    Point3 basePosition;
    float boundsWidth;
    float boundsTop;
    /**
     * Checked before active in update, so a fading message never grows again.
     */
    boolean fadingOut;
    GameImage image;
    Point3 imagePosition;
    float scale;
    float targetScale;
    float fullScale;
    /**
     * Counts the updates spent above 90% of the target scale. Nothing shown here reads it.
     */
    int idleFrames;
    /**
     * Set once by onCollide and never cleared here. It gates both growth and drawing.
     */
    private boolean active;

    
    public void init(int i, float f, float f2) {
        this.typeId = i;
        this.screenPosition = new Point3();
        this.basePosition = new Point3();
        this.imagePosition = new Point3();
        // The anchor is offset by half a tile from the given coordinates, which centres it within
        // the tile.
        this.basePosition.x =  (((float) (TileMapRenderer.tileSize / 2)) + f);
        this.basePosition.y =  ( ((float) (TileMapRenderer.tileSize / 2) )+ f2);
        this.screenPosition.x = this.basePosition.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.basePosition.y - GameScreen.camera.scrollY;
        this.collider = new Collider();
        // The zone is 20% of the screen width, centred on the object, and reaches boundsTop above
        // it. Example: with Screen.width 800 it spans x plus or minus 80, and from y-800 down to
        // half a tile below y.
        this.boundsWidth =  ( Screen.width* 20) / 100;
        this.boundsTop =  (Screen.width * 100) / 100;
        // Type 270 shows doubleJumpMessage; any other type shows bossAttackMessage.
        if ( typeId == 270) {
            this.image = WorldAssets.doubleJumpMessage;
        } else {
            this.image = WorldAssets.bossAttackMessage;
        }
        // Growth starts from 0.1, so the message visibly expands from small.
        this.scale = 0.1f;
        this.fullScale = 1.0f;
        this.targetScale = this.fullScale;
        this.idleFrames = 0;
    }

    @Override
    public void update() {

        this.screenPosition.x = this.basePosition.x - GameScreen.camera.scrollX;
        this.screenPosition.y = this.basePosition.y - GameScreen.camera.scrollY;
        // The collider is rebuilt in screen space each update, so the zone scrolls with the
        // camera.
        this.collider.minX = (this.screenPosition.x - ( this.boundsWidth / 2.0f));
        this.collider.maxX = (this.screenPosition.x + (this.boundsWidth / 2.0f));
        this.collider.minY = ( this.screenPosition.y - this.boundsTop);
        this.collider.maxY = ( this.screenPosition.y + (TileMapRenderer.tileSize / 2 ));
        if ( this.fadingOut) {
            // Shrink the message away, then remove it once it is almost invisible
            this.scale = MathUtils.lerp( this.scale, 0.0f, 0.1f);
            // Keeps the image centred at its current scale. Example: an image 400 wide at scale
            // 0.5 on an 800-wide screen gives x = 400 - 100 = 300.
            this.imagePosition.x =  (Screen.width / 2) - (( this.image.getWidth() * this.scale) / 2.0f);
            this.imagePosition.y =  (Screen.height / 2) - ((this.image.getHeight() *  this.scale) / 2.0f);
            if ( this.scale < 0.01d) {
                GameObjectManager.removeRequested = true;
                GameScreen.state = 203;
            }
            // Returning early stops the growth branch from also running in the same update.
            return;
        }
        if ( this.active) {
            // Moves the scale toward targetScale by a factor of 0.06 per update.
            this.scale = MathUtils.lerp( this.scale, this.targetScale, 0.06f);
            this.imagePosition.x =  (Screen.width / 2) - (( this.image.getWidth() *  this.scale) / 2.0f);
            this.imagePosition.y = (Screen.height / 2) - (( this.image.getHeight() *  this.scale) / 2.0f);
            // With targetScale 1.0 the threshold is 0.9. The same test in render decides when the
            // prompt text appears.
            if ( this.scale > (this.targetScale * 90) / 100) {
                this.idleFrames++;
            }
        }
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch) {
        if ( this.active || this.fadingOut) {
            GameImage.draw(polygonSpriteBatch,  this.image, this.imagePosition.x, this.imagePosition.y, 0.0f, 0.0f, 0.0f,  this.scale,  this.scale);
        }
        // This does not check active. During a fade the prompt stays on screen until the scale
        // drops to 0.9 or below.
        if ( this.scale > (this.targetScale * 90) / 100) {
            // The text is centred horizontally, with its vertical centre at 80% of the screen
            // height.
            GameManager.fontLoader.draw("Tap to continue..", polygonSpriteBatch, (Screen.width / 2) - (GameManager.fontLoader.getStringWidth("Tap to continue..") / 2), ( (Screen.height * 80) / 100) -  (GameManager.fontLoader.lineHeight / 2), -1);
        }
    }

    @Override
    public boolean onCollide(GameObject gameObject) {
        // Fires at most once, only for a type 0 object and only while the state is 203.
        if ( gameObject.typeId == 0 && GameScreen.state == 203 &&  !this.active) {
            this.active = true;
            GameScreen.state = 220;
        }
        return false;
    }

    @Override
    public void onStateChange(int i) {
    }

    @Override
    public void onStateEnd(int i) {
    }
}
