/*
 * Provides the water backdrops and runs the per-frame gameplay update and draw, like the other
 * background actors. Only variant 1 has a front layer, and it stays aligned with the back layer
 * instead of scrolling at a different rate. update advances the player controller, the camera and
 * the game objects, then the optional ambient animation. render picks the reduced state 220 path
 * or the full back-to-front scene.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.ActorFrame;
import com.taltavik.core.AnimationHandler;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.MusicTrack;
import com.taltavik.gamemanager.PlatformService;

final class WaterBackground extends BaseActor {

    /**
     * Placement of the variant 1 front layer at 55% of the screen height.
     */
    private static final float frontOffsetA = Screen.height * .55f;
    AnimationHandler idleAnimation;
    AnimationHandler eventAnimation;
    public int eventType;
    private boolean eventTriggered = false;
    private boolean active = false;
    private int eventTimer, eventDuration;

    public WaterBackground() {
        // Uses priority 705, whereas the other background classes' no-argument constructors use
        // 703.
        priority = 705;
        frames = new ActorFrame[2];
        PlatformService.randomInt(2);
        frames[0] = new ActorFrame("images/gameworld/backgrounds/water.png");
        if (GameManager.musicEnabled) {
            font = new MusicTrack(80, "audio/background/water.ogg");
        }
    }

    public WaterBackground(int variant) {
        frames = new ActorFrame[2];
        // Variant 0 loads water2, variant 1 loads water3 with its front layer, and variant 2 loads
        // water4 with the jungle track; any other value loads no images.
        if (variant == 0) {

            frames[0] = new ActorFrame("images/gameworld/backgrounds/water2.png");
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/water.ogg");
            }

        } else if (variant == 1) {

            frames[0] = new ActorFrame("images/gameworld/backgrounds/water3.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/water3Front.png", frontOffsetA);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/water.ogg");
            }

        } else if (variant == 2) {

            frames[0] = new ActorFrame("images/gameworld/backgrounds/water4.png");

            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/jungle.ogg");
            }
        }
    }

    @Override
    public final void update() {
        GameScreen.playerController.update();
        GameScreen.camera.updateScroll(GameScreen.instance.scrollOffset);

        GameObjectManager.update();
        // active gates the cycle; eventTimer counts frames and, past 312, starts an event whose
        // random value goes into eventDuration.
        if (active) {
            idleAnimation.update();
            eventTimer++;
            if (eventTimer > 312 && !eventTriggered) {
                eventTriggered = true;
                eventAnimation.playAnimation(0, true, 1);
                eventType = PlatformService.randomInt(3);
                // Type 2 draws from randomRange(30, 70 + 1); any other type draws from
                // randomRange(1, 100 + 1).
                if (eventType == 2) {
                    eventDuration = PlatformService.randomRange(30, 70 + 1);
                } else {
                    eventDuration = PlatformService.randomRange(1, 100 + 1);
                }
            }
            if (eventTriggered) {
                eventAnimation.update();
                // A loopMode of 0 ends the event and sets the counter back to 0.
                if (eventAnimation.loopMode == 0) {
                    eventTriggered = false;
                    eventTimer = 0;
                }
            }
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        frames[0].setPosition(x, y);
        if (frames[1] != null) {
            // Both layers share the same x and y, so there is no parallax, unlike the other
            // backgrounds.
            frames[1].setPosition(x, y);
        }
    }

    @Override
    public final void render(PolygonSpriteBatch g) {
        // The reduced 220 path skips drawMain and the message queue, and draws only objects of
        // type 270 or 271 last.
        if (GameScreen.state == 220) {
            frames[0].draw(g, GameScreen.sharedScale);
            if (frames[1] != null) {
                frames[1].draw(g, GameScreen.sharedScale);
            }

            GameObjectManager.drawBlockers(g);

            GameScreen.camera.render(g);

            GameScreen.playerController.render(g);

            GameObjectManager.drawForeground(g);
            GameScreen.playerController.healthBar.render(g);

            for (int i = 0; i < GameObjectManager.activeObjects.list.size(); i++) {
                GameObject obj = (GameObject) (GameObjectManager.activeObjects.get(i));
                if (obj.typeId == 270
                        || obj.typeId == 271) {
                    obj.draw(g);
                }
            }
        } else {
            // Full scene, drawn back to front, so later calls cover earlier ones.
            frames[0].draw(g, GameScreen.sharedScale);
            if (frames[1] != null) {
                frames[1].draw(g, GameScreen.sharedScale);
            }

            GameObjectManager.drawBlockers(g);

            GameScreen.camera.render(g);

            GameObjectManager.drawMain(g);

            // The player is hidden only in state 206.
            if (GameScreen.state != 206) {
                GameScreen.playerController.render(g);
            }
            GameObjectManager.drawForeground(g);

            GameScreen.playerController.healthBar.render(g);
            GameObjectManager.messageQueue.draw(g);
        }
    }
}
