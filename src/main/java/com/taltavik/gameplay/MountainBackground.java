/*
 * Provides the mountain and evening backdrop. Each variant has a back layer and a scrolling front
 * layer. Like the other backgrounds, it advances the player controller, the camera and the game
 * objects in update, and draws the full scene back to front in render. The stored variant lets
 * setPosition pin the evening front layer vertically.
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

final class MountainBackground extends BaseActor {

    /**
     * Front layer placement: 30% of the screen height for variant 0 and 60% for variant 1.
     */
    private static final float frontOffsetA = Screen.height * 0.3f;
    private static final float frontOffsetB = Screen.height * .6f;
    AnimationHandler idleAnimation;
    AnimationHandler eventAnimation;
    public int eventType;
    private boolean eventTriggered = false;
    private boolean active = false;
    private int eventTimer, eventDuration;
    /**
     * Kept so setPosition can treat variant 1's front layer differently.
     */
    int variant;

    public MountainBackground(int variant) {
        this.variant = variant;
        frames = new ActorFrame[2];
        // Only variants 0 and 1 load images; variant 0 plays the jungle track and variant 1 the
        // night track.
        if (variant == 0) {
            frames[0] = new ActorFrame("images/gameworld/backgrounds/mountains.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/mountainsFront.png", frontOffsetA);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/jungle.ogg");
            }

        } else if (variant == 1) {
            frames[0] = new ActorFrame("images/gameworld/backgrounds/evening.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/eveningFront.png", frontOffsetB);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/night.ogg");
            }
        }
    }

    @Override
    public final void update() {
        GameScreen.playerController.update();
        GameScreen.camera.updateScroll(GameScreen.instance.scrollOffset);

        GameObjectManager.update();
        // Here active gates the cycle and eventTriggered marks a running event, the reverse of how
        // JungleBackground uses the two flags; eventDuration again counts toward 312.
        if (active) {
            idleAnimation.update();
            eventDuration++;
            if (eventDuration > 312 && !eventTriggered) {
                eventTriggered = true;
                eventAnimation.playAnimation(0, true, 1);
                eventType = PlatformService.randomInt(3);
                if (eventType == 2) {
                    eventTimer = PlatformService.randomRange(30, 70 + 1);
                } else {
                    eventTimer = PlatformService.randomRange(1, 100 + 1);
                }
            }
            if (eventTriggered) {
                eventAnimation.update();
                // A loopMode of 0 ends the event and restarts the countdown.
                if (eventAnimation.loopMode == 0) {
                    eventTriggered = false;
                    eventDuration = 0;
                }
            }
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        frames[0].setPosition(x, y);
        if (frames[1] != null) {
            // The evening front layer is pinned to y 0 but still scrolls at 1.05 times x, so x
            // -100 puts it at -105.
            if (variant == 1) {
                frames[1].setPosition(x * 1.05f, 0);
            } else {
                frames[1].setPosition(x * 1.05f, y);
            }
        }
    }

    @Override
    public final void render(PolygonSpriteBatch g) {
        // This 220 path goes from the layers straight to the camera without drawBlockers, then
        // draws only type 270 and 271 objects after the health bar.
        if (GameScreen.state == 220) {
            frames[0].draw(g, GameScreen.sharedScale);

            if (frames[1] != null) {
                frames[1].draw(g, GameScreen.sharedScale);
            }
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
            frames[0].draw(g, GameScreen.sharedScale);
            if (frames[1] != null) {
                frames[1].draw(g, GameScreen.sharedScale);
            }

            GameObjectManager.drawBlockers(g);

            GameScreen.camera.render(g);

            GameObjectManager.drawMain(g);

            // The player is hidden in state 206.
            if (GameScreen.state != 206) {
                GameScreen.playerController.render(g);

            }
            GameObjectManager.drawForeground(g);

            GameScreen.playerController.healthBar.render(g);
            GameObjectManager.messageQueue.draw(g);
        }
    }
}
