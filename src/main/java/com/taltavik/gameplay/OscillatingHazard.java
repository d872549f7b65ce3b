/*
 * Runs a flying enemy that patrols back and forth: type 54 moves horizontally, starting toward the
 * player, and any other type moves vertically while turning to face the player. It keeps two
 * animators, one on the original frames and one on horizontally flipped copies, and only the one
 * matching facingRight advances and draws. A one-segment bar means a single hit from a 2001-type
 * object kills it, as does contact from a player with the companion active, or the boss's defeat.
 * Death zeroes the patrol velocity, freezes the animation and applies a knockback arc until the
 * body falls below the screen and requests removal.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.AnimationHandler;
import com.taltavik.core.Animator;
import com.taltavik.core.Collider;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpriteFrame;

final class OscillatingHazard extends GameObject {

    Point3 position;
    boolean facingRight;
    Point3 velocity;
    public boolean isDead;
    /**
     * Patrol bounds lie three tiles either side of the shifted spawn point; only the axis used by
     * the type matters.
     */
    float minX;
    float maxX;
    float minY;
    float maxY;
    /**
     * Holds the flipped frames, used while facingRight is true.
     */
    AnimationHandler altAnimation;
    /**
     * A dead zone of 10% of the screen width in which the vertical type keeps its facing.
     */
    float margin = Screen.width * 10 / 100;
    private Point3 knockback;

    public OscillatingHazard() {}

    public final void init(int eType, float x, float y) {
        typeId = eType;
        screenPosition = new Point3();
        momentum = new Point3();
        // The half-tile shift feeds both the patrol bounds and the start position, and position.x
        // adds another half tile, so a horizontal patroller starts half a tile right of the middle
        // of its range.
        x += TileMap.tileSize / 2;
        y += TileMap.tileSize / 2;
        animation = new Animator(this);
        animation.setFrames(WorldAssets.batFrames, 325);
        altAnimation = new Animator(this);
        altAnimation.setFrames(SpriteFrame.flipSprites(WorldAssets.batFrames), 325);
        // A fixed 75 by 75 collider, whatever the frame size.
        colliderWidth = 75;
        colliderHeight = 75;
        collider = new Collider(this, colliderWidth, colliderHeight);
        position = new Point3();
        position.x = TileMap.tileSize / 2 + x;
        position.y = TileMap.tileSize + y - collider.getHeight() / 2.0f;
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        // One segment, so the first counted hit kills.
        segmentBar = new SegmentBar(this, 1);
        velocity = new Point3();

        if (typeId == 54) {
            velocity.x = 1.5f;
            // Compares the player's world x with the shifted spawn x. A player on the left sends
            // the patroller left; otherwise it goes right, so it first heads toward the player.
            if (GameScreen.playerController.screenPosition.x + GameScreen.camera.scrollX < x) { //left
                velocity.x = -velocity.x;
                facingRight = false;
            } else {
                facingRight = true;
            }
        } else {
            velocity.y = 1.5f;
        }
        knockback = new Point3();
        minX = x - TileMapRenderer.tileSize * 3;
        maxX = x + TileMapRenderer.tileSize * 3;
        minY = y - TileMapRenderer.tileSize * 3;
        maxY = y + TileMapRenderer.tileSize * 3;
        isDead = false;
    }

    @Override
    public final void update() {
        // Knockback accumulates into momentum, capped at 4 sideways and 15 downward. It is zero
        // until die() sets it.
        segmentBar.update();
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
        if (typeId == 54) {
            // At 1.5 per frame across a six-tile range (384 pixels with a 64-pixel tile), each
            // sweep takes about 256 frames, and facing follows the direction of travel.
            if (velocity.x > 0) {
                position.x += velocity.x;
                if (position.x > maxX) {
                    velocity.x = -velocity.x;
                    facingRight = false;
                }
            } else {
                position.x += velocity.x;
                if (position.x < minX) {
                    velocity.x = Math.abs(velocity.x);
                    facingRight = true;
                }
            }
        } else {
            if (velocity.y > 0) {
                position.y += velocity.y;
                if (position.y > maxY) {
                    velocity.y = -velocity.y;
                }
            } else {
                position.y += velocity.y;
                if (position.y < minY) {
                    velocity.y = Math.abs(velocity.y);
                }
            }
            // This reads last frame's screen position, because screenPosition is recomputed below.
            if (screenPosition.x - margin > GameScreen.playerController.screenPosition.x) {
                facingRight = false;
            } else if (screenPosition.x + margin < GameScreen.playerController.screenPosition.x) {
                facingRight = true;
            }
        }
        screenPosition.x = position.x - GameScreen.camera.scrollX;
        screenPosition.y = position.y - GameScreen.camera.scrollY;
        // While alive, only the animator for the current facing advances, so the other keeps its
        // frame until facing flips. When dead, animation stops and removal waits until the
        // collider is fully below the screen.
        if (!isDead) {
            if (facingRight) {
                altAnimation.update();
            } else {
                animation.update();
            }
            // The isDead guard makes the boss-defeat death run only once.
            if (LeopBoss.defeated) {
                die();
            }
        } else if (screenPosition.y - collider.getHeight() > Screen.height) {
            GameObjectManager.removeRequested = true;
        }
        collider.update(this, colliderWidth, colliderHeight);
    }

    @Override
    public final void render(PolygonSpriteBatch myBatch) {
        // A dead body keeps drawing the last frame of whichever animator matches its facing.
        if (facingRight) {
            GameImage.draw(myBatch, altAnimation.boundsGrid[altAnimation.currentAnimation][altAnimation.animationSpeed],
                    screenPosition.x - altAnimation.getWidth() / 2, screenPosition.y - altAnimation.getHeight() / 2);
        } else {
            GameImage.draw(myBatch, animation.boundsGrid[animation.currentAnimation][animation.animationSpeed],
                    screenPosition.x - animation.getWidth() / 2, screenPosition.y - animation.getHeight() / 2);
        }
    }

    @Override
    public final boolean onContact(GameObject obj) {
        boolean keepAnimating = false;
        if (obj.typeId == 0 && !isDead) {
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
        if (segmentBar.segments > 0) {
            segmentBar.segments--;
            if (segmentBar.segments <= 0) {
                // Only this path sets hintShown; deaths from player contact or the boss's defeat
                // leave it unchanged.
                GameScreen.hintShown = true;
                die();
            } else {
                SoundManager.play(userData);
            }
        }
    }

    private void die() {
        segmentBar.segments = 0;

        if (GameScreen.playerController.screenPosition.x < screenPosition.x) {
            knockback.x = 0.5f;
        } else {
            knockback.x = -0.5f;
        }

        knockback.y = 0.5f;
        momentum.y = -8;

        // With the patrol velocity zeroed, only the knockback momentum moves the body.
        velocity.x = 0;
        velocity.y = 0;

        isDead = true;

        SoundManager.play(AnimationIds.eventType522);
    }

    @Override
    public final void setState(int state) {

    }

    @Override
    public final void setFrame(int frame) {

    }
}
