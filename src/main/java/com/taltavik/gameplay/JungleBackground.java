/*
 * Builds the jungle-themed backdrop and, while it is the background actor, runs and draws the
 * gameplay frame. The no-argument constructor picks one back layer from GameScreen's world and
 * level indices. The variant constructor loads a back and front layer pair. update advances the
 * player controller, the camera scroll and all game objects, then runs an optional timed ambient
 * animation. render draws the layers and then the scene in back-to-front order, using a reduced
 * path in state 220.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.ActorFrame;
import com.taltavik.core.AnimationHandler;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameObjectManager;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.MusicTrack;
import com.taltavik.gamemanager.PlatformService;

final class JungleBackground extends BaseActor {

    /**
     * Vertical placement values passed as the second ActorFrame argument for the front layers of
     * variants 1 and 2.
     */
    private static final float frontOffsetA = Screen.height * .65f;
    private static final float frontOffsetB = Screen.height * .60f;
    AnimationHandler idleAnimation;
    AnimationHandler eventAnimation;
    public int eventType;
    private boolean eventTriggered = false;
    private boolean active = false;
    /**
     * Here eventDuration counts frames toward the next event and eventTimer receives the random
     * value chosen when an event starts; NightBackground and WaterBackground use the two names the
     * other way round.
     */
    private int eventTimer, eventDuration;

    public JungleBackground() {
        priority = 703;
        frames = new ActorFrame[2];
        // Selects the single back layer by world and level; for example world 8, level 2 loads
        // xmas-day.png. Only levels 1 and 2 of worlds 1 to 11 are mapped, and frames[1] stays
        // null, so no front layer is drawn.
        if (GameScreen.worldIndex == 1) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle1.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle3.png");
            }
        } else if (GameScreen.worldIndex == 2) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle1.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            }
        } else if (GameScreen.worldIndex == 3) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle3.png");
            }
        } else if (GameScreen.worldIndex == 4) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle1.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            }
        } else if (GameScreen.worldIndex == 5) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle3.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            }
        } else if (GameScreen.worldIndex == 6) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle1.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            }
        } else if (GameScreen.worldIndex == 7) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle3.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle1.png");
            }
        } else if (GameScreen.worldIndex == 8) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/xmas-night1.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/xmas-day.png");
            }
        } else if (GameScreen.worldIndex == 9) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            }
        } else if (GameScreen.worldIndex == 10) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle1.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            }
        } else if (GameScreen.worldIndex == 11) {
            if (GameScreen.levelIndex == 1) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle1.png");
            } else if (GameScreen.levelIndex == 2) {
                frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle2.png");
            }
        }

        // An unmapped world and level pair leaves frames[0] null; only a warning is logged here.
        if (frames[0] == null) {
            Logger.warn("hmmm, some problem................");
        }
        // Music goes into the inherited font field, and only when music is enabled; otherwise
        // nothing is assigned here.
        if (GameManager.musicEnabled) {
            font = new MusicTrack(80, "audio/background/jungle.ogg");
        }
    }

    public JungleBackground(int variant) {
        priority = 703;
        frames = new ActorFrame[2];
        // Variant 0 places its front layer at 0, while variants 1 and 2 place theirs at 65% and
        // 60% of the screen height; all three use the jungle track.
        if (variant == 0) {
            frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle4.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/jungle4Front.png", 0);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/jungle.ogg");
            }

        } else if (variant == 1) {
            frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle5.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/jungle5Front.png", frontOffsetA);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/jungle.ogg");
            }

        }
        // This is a separate if, but the variant values exclude each other, so at most one block
        // runs; any other value loads no images.
        if (variant == 2) {
            frames[0] = new ActorFrame("images/gameworld/backgrounds/jungle6.png");
            frames[1] = new ActorFrame("images/gameworld/backgrounds/jungle6Front.png", frontOffsetB);
            if (GameManager.musicEnabled) {
                font = new MusicTrack(80, "audio/background/jungle.ogg");
            }
        }
    }

    @Override
    public final void update() {
        // Order per frame: the player controller first, then the camera scroll from the screen's
        // scrollOffset, then every game object.
        GameScreen.playerController.update();
        GameScreen.camera.updateScroll(GameScreen.instance.scrollOffset);
        GameObjectManager.update();
        // The ambient cycle runs only while eventTriggered is set; eventDuration counts frames,
        // and once it passes 312 an event starts.
        if (eventTriggered) {
            idleAnimation.update();
            eventDuration++;
            if (eventDuration > 312 && !active) {
                active = true;
                eventAnimation.playAnimation(0, true, 1);
                // Type 2 draws its value from randomRange(30, 70 + 1); any other type draws from
                // randomRange(1, 100 + 1).
                eventType = PlatformService.randomInt(3);
                if (eventType == 2) {
                    eventTimer = PlatformService.randomRange(30, 70 + 1);
                } else {
                    eventTimer = PlatformService.randomRange(1, 100 + 1);
                }
            }
            if (active) {
                eventAnimation.update();
                // When the event animation's loopMode reads 0, the event ends and the 312-frame
                // countdown restarts from 0.
                if (eventAnimation.loopMode == 0) {
                    active = false;
                    eventDuration = 0;
                }
            }
        }
    }

    @Override
    public final void setPosition(float x, float y) {
        frames[0].setPosition(x, y);
        // The front layer moves 1.05 times the x for parallax, so x -200 puts it at -210; in world
        // 2 level 2 both layers share the same x.
        if (frames[1] != null) {
            if (GameScreen.worldIndex == 2 && GameScreen.levelIndex == 2) {
                frames[1].setPosition(x, y);
            } else {
                frames[1].setPosition(x * 1.05f, y);
            }
        }
    }

    @Override
    public final void render(PolygonSpriteBatch g) {
        // State 220 draws a reduced scene: layers, blockers, camera, player, foreground and health
        // bar, then only objects of type 270 or 271 on top. drawMain and the message queue are
        // skipped.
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
            // Normal path, drawn back to front: each call paints over the earlier ones, so the
            // health bar and the messages end up above the scene.
            frames[0].draw(g, GameScreen.sharedScale);
            if (frames[1] != null) {
                frames[1].draw(g, GameScreen.sharedScale);
            }

            GameObjectManager.drawBlockers(g);

            GameScreen.camera.render(g);

            GameObjectManager.drawMain(g);

            // In state 206 the player is left out, but the rest of the scene is still drawn.
            if (GameScreen.state != 206) {
                GameScreen.playerController.render(g);

            }
            GameObjectManager.drawForeground(g);

            GameScreen.playerController.healthBar.render(g);
            GameObjectManager.messageQueue.draw(g);
        }
    }
}
