/*
 * Provides the night backdrops and runs the per-frame gameplay update and draw, in the same
 * pattern as the other background actors. The no-argument constructor loads one night layer. The
 * variant constructor adds a front layer that scrolls at half the back layer's rate. An optional
 * ambient animation cycle runs in update, and render chooses between a reduced path in state 220
 * and the full scene.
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

final class NightBackground extends BaseActor {

    /**
     * Both front layers sit at 65% of the screen height.
     */
    private static final float frontOffsetA = Screen.height * .65f;
    private static final float frontOffsetB = Screen.height * .65f;
    AnimationHandler idleAnimation;
    AnimationHandler eventAnimation;
    public int eventType;
    private boolean eventTriggered = false;
    private boolean active = false;
    private int eventTimer, eventDuration;

    /**
     * The single-layer form uses priority 703 and the water track; the variant constructor sets no
     * priority.
     */
    public NightBackground() {
        priority = 703;
        frames = new ActorFrame[2];
        frames[0] = new ActorFrame("images/gameworld/backgrounds/night.png");
        if (GameManager.musicEnabled) {
            font = new MusicTrack(80, "audio/background/water.ogg");
        }
    }

    public NightBackground(int variant) {
        frames = new ActorFrame[2];
        // Variant 0 pairs night2 with the night track, and variant 1 pairs night3 with the water
        // track.
        if (variant == 0) {
            frames[0] = new ActorFrame("images/gameworld/backgrounds/night2.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/night2Front.png", frontOffsetA);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/night.ogg");
            }
        } else if (variant == 1) {
            frames[0] = new ActorFrame("images/gameworld/backgrounds/night3.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/night3Front.png", frontOffsetB);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/water.ogg");
            }
        }
    }

    @Override
    public final void update() {
        GameScreen.playerController.update();
        GameScreen.camera.updateScroll(GameScreen.instance.scrollOffset);

        GameObjectManager.update();
        // Here eventTimer counts frames and eventDuration takes the random value, swapped relative
        // to JungleBackground and MountainBackground.
        if (active) {
            idleAnimation.update();
            eventTimer++;
            if (eventTimer > 312 && !eventTriggered) {
                eventTriggered = true;
                eventAnimation.playAnimation(0, true, 1);
                // Type 2 draws from randomRange(30, 70 + 1); any other type draws from
                // randomRange(1, 100 + 1).
                eventType = PlatformService.randomInt(3);
                if (eventType == 2) {
                    eventDuration = PlatformService.randomRange(30, 70 + 1);
                } else {
                    eventDuration = PlatformService.randomRange(1, 100 + 1);
                }
            }
            if (eventTriggered) {
                eventAnimation.update();
                // A loopMode of 0 ends the event and restarts the 312-frame count.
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
            // The front layer moves half as far as the back one, so x -400 places it at -200 and
            // it scrolls more slowly.
            frames[1].setPosition(x * .5f, y);
        }
    }

    @Override
    public final void render(PolygonSpriteBatch g) {
        // The reduced 220 path skips drawMain and the message queue, and draws only objects of
        // type 270 or 271 after the health bar.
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
            frames[0].draw(g, GameScreen.sharedScale);
            if (frames[1] != null) {
                frames[1].draw(g, GameScreen.sharedScale);
            }

            GameObjectManager.drawBlockers(g);

            GameScreen.camera.render(g);

            GameObjectManager.drawMain(g);

            // The player is not drawn in state 206.
            if (GameScreen.state != 206) {
                GameScreen.playerController.render(g);

            }
            GameObjectManager.drawForeground(g);

            GameScreen.playerController.healthBar.render(g);
            GameObjectManager.messageQueue.draw(g);
        }
    }
}
