/*
 * Runs the title menu: it stacks three Spine animations (background, main buttons, a side panel of
 * extra buttons) with sign-in, achievements and remove-ads images, and maps taps to actions
 * through image rectangles and four-corner polygons sized in screen percentages. The animation
 * name set on each sprite is the menu's state. For menu and link buttons, setPosition only starts
 * a one-shot animation, and update() performs the action (changing screen, opening a link, asking
 * to quit) once that sprite's update() reports true. An optional intro runs first and keeps the
 * buttons hidden and inert until a tap ends it. Menu music lives in static fields shared by all
 * instances, and onExit nulls most fields, so it must be the last call on an instance.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.IapManager;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.MusicTrack;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SettingsStore;
import com.taltavik.gamemanager.SpineSprite;
import com.taltavik.games.GamesClient;

public final class MainMenuScreen extends GameEntity {
    /**
     * Shared by every menu instance. playMenuMusic creates it lazily, pauseMenuMusic only stops
     * it, and disposeMenuMusic releases it and sets it back to null so the next play builds a new
     * track.
     */
    public static MusicTrack menuMusic;
    /**
     * Set at each launch, read once by the constructor and cleared there, so only the next menu
     * built plays the intro; the menus built after it show their buttons at once.
     */
    public static boolean playIntro;

    /**
     * Drawn as stacked layers by drawOverlay. The currentAnimation of menuButtonsAnim and
     * moreButtonsAnim is what update(), setPosition and isMoreMenuOpen branch on.
     */
    SpineSprite backgroundAnim = new SpineSprite("skeletons/menu/background", 0.4f);
    SpineSprite menuButtonsAnim = new SpineSprite("skeletons/menu/menuButtons", 0.4f);
    SpineSprite moreButtonsAnim = new SpineSprite("skeletons/menu/moreButtons", 0.4f);

    /**
     * Static, so each new menu's constructor replaces it and onExit sets it to null. It is drawn
     * and hit-tested only while GameManager.adsRemoved is false.
     */
    private static GameImage removeAdsImage;
    GameImage signInImage;
    GameImage signOutImage;
    GameImage achievementsImage;

    /**
     * signInPoint is the top-left corner of the sign-in or sign-out image, while achievementsPoint
     * is the centre of the achievements image. Drawing and hit testing use the same convention for
     * each.
     */
    Point3 signInPoint;
    Point3 achievementsPoint;

    /**
     * Each array holds four corners of a quadrilateral, listed in order around its edge, and is
     * tested with Point3.isInsidePolygon. The play, help, credits and back shapes serve two roles,
     * depending on whether the main set or the play submenu is showing.
     */
    Point3[] playHitboxes;
    Point3[] helpHitboxes;
    Point3[] creditsHitboxes;
    Point3[] backHitboxes;
    Point3[] bottomLeftHitboxes;
    Point3[] moreHitboxes;
    Point3[] facebookHitboxes;
    Point3 removeAdsPoint;

    Point3[] moreGamesHitboxes;
    Point3[] feedbackHitboxes;
    Point3[] soundHitboxes;

    /**
     * Set when a more-games, feedback or facebook animation starts and cleared when it finishes.
     * While set, further taps on those three buttons are ignored, so one link action runs per tap.
     * The more and sound buttons replace such an animation, dropping its link, and clear it too.
     */
    private boolean moreLinkOpened;
    /**
     * Set only by showMainButtons. Until then the panel and the sign-in, achievements and
     * remove-ads images are not drawn, and the button and panel polygons are not tested.
     */
    private boolean menuVisible;
    /**
     * Raised by setPosition when survival is tapped too early, and turned into a message by the
     * next update().
     */
    boolean survivalLocked;
    /**
     * Asks for the quit dialog once the exit animation reports done. update() clears it after the
     * dialog, whatever the answer.
     */
    private boolean exitPending;
    private boolean exitAnimating;
    /**
     * Starts at -1 and is advanced in update() only on frames where the exit animation reports
     * done. It is compared with 43 only while exitAnimating is set.
     */
    private int exitTimer = -1;

    /**
     * Plays only when sound is enabled. With sound off no track is created, so menuMusic can stay
     * null.
     */
    public static void playMenuMusic() {
        if (GameManager.soundEnabled) {
            if (menuMusic == null) {
                menuMusic = new MusicTrack(70, "/audio/menu.ogg");
            }
            if (menuMusic != null) {
                menuMusic.play();
            }
        }
    }

    /**
     * Stops without releasing, so resumeMenuMusic can play the same track again.
     */
    public static void pauseMenuMusic() {
        if (menuMusic != null) {
            menuMusic.stop();
        }
    }

    /**
     * Afterwards menuMusic is null, so the next play or resume builds a fresh track.
     */
    public static void disposeMenuMusic() {
        if (menuMusic != null) {
            menuMusic.dispose();
            menuMusic = null;
        }
    }

    /**
     * Plays the existing track, or creates one through playMenuMusic if none exists or it was
     * disposed. It does nothing while sound is off.
     */
    public static void resumeMenuMusic() {
        if (GameManager.soundEnabled) {
            if (menuMusic != null) {
                menuMusic.play();
            } else {
                playMenuMusic();
            }
        }
    }

    public MainMenuScreen() {
        // Overwrites the static image held by any earlier menu.
        removeAdsImage = new GameImage("/images/remove_ads.png");

        signInImage = new GameImage("images/sign_in.png");
        signOutImage = new GameImage("images/sign_out.png");
        achievementsImage = new GameImage("images/achivments.png");

        // All three skeletons are anchored at the horizontal centre and at y = Screen.height, so
        // the layers share one origin and line up.
        backgroundAnim.skeleton.setX(Screen.width / 2);

        backgroundAnim.skeleton.setY(Screen.height);
        menuButtonsAnim.skeleton.setX(Screen.width / 2);

        menuButtonsAnim.skeleton.setY(Screen.height);
        moreButtonsAnim.skeleton.setX(Screen.width / 2);

        moreButtonsAnim.skeleton.setY(Screen.height);
        backgroundAnim.setAnimation("Menu", true);

        // With the flag set, the intro's "start" animation plays, which update() then moves to the
        // looping "start2". Otherwise the buttons are shown straight away.
        if (playIntro) {
            menuButtonsAnim.setAnimation("start", false);
            playIntro = false;
        } else {
            showMainButtons();
        }

        // Worked example on a 1000 by 2000 screen: signInPoint is (210, 50) and achievementsPoint
        // is (750, 260).
        float signinXOffset = 0.21f;
        float signinYOffset = 0.025f;
        signInPoint = new Point3(Screen.width * signinXOffset, Screen.height * signinYOffset);
        achievementsPoint = new Point3(Screen.width * 0.75f, Screen.height * 0.13f);

        // The panel starts closed, because "default" is not among the names isMoreMenuOpen treats
        // as open. Until it is opened, only the more and facebook polygons respond.
        moreButtonsAnim.setAnimation("default", false);

        //Play xyHitboxes
        playHitboxes = new Point3[4];
        // Corners are screen percentages, so the shape scales with resolution. On a 1000 by 2000
        // screen this first corner is (40, 700).
        playHitboxes[0] = new Point3(((Screen.width * 4) / 100), ((Screen.height * 35) / 100));
        playHitboxes[1] = new Point3(((Screen.width * 26) / 100), ((Screen.height * 40) / 100));
        playHitboxes[2] = new Point3((Screen.width * 25) / 100, (Screen.height * 49.5f) / 100);
        playHitboxes[3] = new Point3((Screen.width * 5.5f) / 100, (Screen.height * 46.6f) / 100);

        //Help / survival xyHitboxes
        helpHitboxes = new Point3[4];
        helpHitboxes[0] = new Point3((Screen.width * 6.2f) / 100, (Screen.height * 50.4f) / 100);
        helpHitboxes[1] = new Point3((Screen.width * 21.3f) / 100, (Screen.height * 55) / 100);
        helpHitboxes[2] = new Point3((Screen.width * 20.8f) / 100, (Screen.height * 62) / 100);
        helpHitboxes[3] = new Point3((Screen.width * 7.2f) / 100, (Screen.height * 58.7f) / 100);

        //Credits / help xyHitboxes
        creditsHitboxes = new Point3[4];
        creditsHitboxes[0] = new Point3((Screen.width * 8.12f) / 100, (Screen.height * 66.2f) / 100);
        creditsHitboxes[1] = new Point3((Screen.width * 20.2f) / 100, (Screen.height * 65.2f) / 100);
        creditsHitboxes[2] = new Point3((Screen.width * 20.6f) / 100, (Screen.height * 70.6f) / 100);
        creditsHitboxes[3] = new Point3((Screen.width * 10.1f) / 100, (Screen.height * 73.7f) / 100);

        //Exit / back xyHitboxes
        backHitboxes = new Point3[4];
        backHitboxes[0] = new Point3((Screen.width * 8.2f) / 100, (Screen.height * 76.4f) / 100);
        backHitboxes[1] = new Point3((Screen.width * 22) / 100, (Screen.height * 81.6f) / 100);
        backHitboxes[2] = new Point3((Screen.width * 20) / 100, (Screen.height * 90) / 100);
        backHitboxes[3] = new Point3((Screen.width * 8.1f) / 100, (Screen.height * 86) / 100);

        bottomLeftHitboxes = new Point3[4];
        bottomLeftHitboxes[0] = new Point3((Screen.width * 25.2f) / 100, (Screen.height * 86.2f) / 100);
        bottomLeftHitboxes[1] = new Point3((Screen.width * 34.0f) / 100, (Screen.height * 87.9f) / 100);
        bottomLeftHitboxes[2] = new Point3((Screen.width * 33.7f) / 100, (Screen.height * 94.0f) / 100);
        bottomLeftHitboxes[3] = new Point3((Screen.width * 26.1f) / 100, (Screen.height * 93.3f) / 100);

        //more open-close
        moreHitboxes = new Point3[4];
        moreHitboxes[0] = new Point3((Screen.width * 84.2f) / 100, (Screen.height * 5.4f) / 100);
        moreHitboxes[1] = new Point3((Screen.width * 95.3f) / 100, (Screen.height * 6.6f) / 100);
        moreHitboxes[2] = new Point3((Screen.width * 94.7f) / 100, (Screen.height * 20.8f) / 100);
        moreHitboxes[3] = new Point3((Screen.width * 85.6f) / 100, (Screen.height * 21.8f) / 100);

        //facebook
        facebookHitboxes = new Point3[4];
        facebookHitboxes[0] = new Point3((Screen.width * 85.3f) / 100, (Screen.height * 78.1f) / 100);
        facebookHitboxes[1] = new Point3((Screen.width * 96.3f) / 100, (Screen.height * 79.3f) / 100);
        facebookHitboxes[2] = new Point3((Screen.width * 96.0f) / 100, (Screen.height * 93.0f) / 100);
        facebookHitboxes[3] = new Point3((Screen.width * 86.1f) / 100, (Screen.height * 94.7f) / 100);

        float removeAdsXOffset = 0.62f;
        float removeAdsYOffset = 0.83f;
        // The casts drop any fraction, so removeAdsPoint holds whole-pixel coordinates.
        // setPosition uses it as the image's top-left corner.
        removeAdsPoint = new Point3((int) (Screen.width * removeAdsXOffset), (int) (Screen.height * removeAdsYOffset));

        //moregamesHitboxes
        moreGamesHitboxes = new Point3[4];
        moreGamesHitboxes[0] = new Point3((Screen.width * 86) / 100, (Screen.height * 26.2f) / 100);
        moreGamesHitboxes[1] = new Point3((Screen.width * 94.1f) / 100, (Screen.height * 27.7f) / 100);
        moreGamesHitboxes[2] = new Point3((Screen.width * 93.3f) / 100, (Screen.height * 36.6f) / 100);
        moreGamesHitboxes[3] = new Point3((Screen.width * 88.8f) / 100, (Screen.height * 36.8f) / 100);

        //feedbackHitboxes
        feedbackHitboxes = new Point3[4];
        feedbackHitboxes[0] = new Point3((Screen.width * 86.7f) / 100, (Screen.height * 41.6f) / 100);
        feedbackHitboxes[1] = new Point3((Screen.width * 94.0f) / 100, (Screen.height * 43.5f) / 100);
        feedbackHitboxes[2] = new Point3((Screen.width * 93.5f) / 100, (Screen.height * 52.7f) / 100);
        feedbackHitboxes[3] = new Point3((Screen.width * 86.8f) / 100, (Screen.height * 53.75f) / 100);

        //soundHitboxes
        soundHitboxes = new Point3[4];
        soundHitboxes[0] = new Point3((Screen.width * 86.6f) / 100, (Screen.height * 57.5f) / 100);
        soundHitboxes[1] = new Point3((Screen.width * 94.1f) / 100, (Screen.height * 59.7f) / 100);
        soundHitboxes[2] = new Point3((Screen.width * 94.0f) / 100, (Screen.height * 68.7f) / 100);
        soundHitboxes[3] = new Point3((Screen.width * 87.1f) / 100, (Screen.height * 69.3f) / 100);

        // Starts the shared track if sound is enabled, creating it for the first menu.
        playMenuMusic();

        // Passes 2 percent of each screen dimension to the host, for example (20, 40) on a 1000 by
        // 2000 screen.
        com.taltavik.gamemanager.GameManager.instance.host.setTouchOffset((int) (Screen.width * 0.02f), (int) (Screen.height * 0.02f));
    }

    /**
     * The only place menuVisible becomes true. The looping "default" animation is the state in
     * which setPosition accepts main button taps.
     */
    private void showMainButtons() {
        menuVisible = true;
        menuButtonsAnim.setAnimation("default", true);
    }

    /**
     * Runs once per frame. Each one-shot animation is advanced here and its action fires on the
     * frame its update() returns true; all other animations are simply advanced.
     */
    @Override
    public final void update() {
        // The feedback, more-games and facebook animations carry their action. When the animation
        // reports done, the action runs and moreLinkOpened is cleared, so the next link tap is
        // accepted again.
        if (moreButtonsAnim.currentAnimation.equals("feedbackSoundon") || moreButtonsAnim.currentAnimation.equals("feedbackSoundoff")) {
            if (moreButtonsAnim.update()) {
                PlatformService.syncPreferences();
                moreLinkOpened = false;
            }
        } else if (moreButtonsAnim.currentAnimation.equals("moregamesSoundon") || moreButtonsAnim.currentAnimation.equals("moregamesSoundoff")) {
            if (moreButtonsAnim.update()) {
                PlatformService.openURL("http://www.studio.example/moreapps.php");
                moreLinkOpened = false;
            }
        } else if (moreButtonsAnim.currentAnimation.equals("facebook-moreclosed") || moreButtonsAnim.currentAnimation.equals("facebook-moreopened-soundon") || moreButtonsAnim.currentAnimation.equals("facebook-moreopened-soundoff")) {
            if (moreButtonsAnim.update()) {//url
                PlatformService.openURL("http://www.facebook.com/examplestudio");
                moreLinkOpened = false;
            }
        } else {
            moreButtonsAnim.update();
        }

        backgroundAnim.update();

        // The locked tap from setPosition is reported here and the flag cleared at once, so there
        // is at most one message per frame however many locked taps came in.
        if (survivalLocked) {
            PlatformService.showMessage("Locked", "Please complete upto level 5 in story mode to play survival.");
            survivalLocked = false;
        }

        // Intro chain: "start" plays once, then "start2" loops until setPosition sees a tap and
        // sets "start3". When "start3" ends, showMainButtons reveals the menu.
        if (menuButtonsAnim.currentAnimation.equals("start")) {
            if (menuButtonsAnim.update()) menuButtonsAnim.setAnimation("start2", true);
        } else if (menuButtonsAnim.currentAnimation.equals("start3")) {
            if (menuButtonsAnim.update()) showMainButtons();
        } else if (menuButtonsAnim.currentAnimation.equals("play")) {
            // Each button animation hands over to its screen code only after it finishes, so the
            // tapped animation is seen in full before the screen changes.
            if (menuButtonsAnim.update()) GameManager.changeScreen(608);
        } else if (menuButtonsAnim.currentAnimation.equals("scores")) {
            if (menuButtonsAnim.update()) GameManager.changeScreen(603);
        } else if (menuButtonsAnim.currentAnimation.equals("help")) {
            if (menuButtonsAnim.update()) GameManager.changeScreen(604);
        } else if (menuButtonsAnim.currentAnimation.equals("credits")) {
            if (menuButtonsAnim.update()) GameManager.changeScreen(605);
        } else if (menuButtonsAnim.currentAnimation.equals("back")) {
            if (menuButtonsAnim.update()) showMainButtons();
        } else if (menuButtonsAnim.currentAnimation.equals("exit")) {
            // Quit flow: startExit set "exit" and exitPending, and the dialog opens only after
            // this animation reports done.
            if (menuButtonsAnim.update()) {
                Logger.log("current thread" + Thread.currentThread().getId());

                if (exitPending) {
                    int result = PlatformService.showDialog("Exit", "Do you want to quit?", new String[]{"Yes", "No"});
                    // Answer index 1 is "No" and returns to the main buttons. Any other result,
                    // including "Yes" at index 0, quits.
                    if (result == 1) {
                        showMainButtons();
                    } else {
                        // Nothing updates or draws the released menu while the game quits.
                        Screen.current = null;
                        // Order matters: the screen is detached before onExit frees the sprites,
                        // and the music is released before the game quits.
                        onExit();
                        disposeMenuMusic();
                        PlatformService.quitGame();
                    }
                    exitPending = false;
                }

                // Counted after the dialog branch. Once exitAnimating is set and more than 43 such
                // frames have passed, the exit animation starts again and exitAnimating is
                // cleared.
                exitTimer++;
                if (exitAnimating && exitTimer > 43) {
                    menuButtonsAnim.setAnimation("exit", false);
                    exitAnimating = false;
                }
            }
        } else
            menuButtonsAnim.update();
    }

    /**
     * Empty, because everything is drawn in drawOverlay.
     */
    @Override
    public final void draw(PolygonSpriteBatch polygonSpriteBatch) {
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch polygonSpriteBatch) {
        // Drawn back to front: background, then main buttons, then the panel and the images on
        // top.
        SpineSprite.draw(polygonSpriteBatch, backgroundAnim.skeleton);

        SpineSprite.draw(polygonSpriteBatch, menuButtonsAnim.skeleton);
        if (menuVisible) {
            SpineSprite.draw(polygonSpriteBatch, moreButtonsAnim.skeleton);

            // The sign-in or sign-out image is chosen each frame from the live connection state.
            // Both sit at the same spot, so the hit test in setPosition covers either.
            if (GamesClient.isConnected()) {
                GameImage.draw(polygonSpriteBatch, signOutImage, (int) signInPoint.x, (int) signInPoint.y);
            } else {
                GameImage.draw(polygonSpriteBatch, signInImage, (int) signInPoint.x, (int) signInPoint.y);
            }

            // Centred on achievementsPoint by subtracting half the image size, matching the
            // centred hit test in setPosition.
            GameImage.draw(polygonSpriteBatch, achievementsImage, (int) achievementsPoint.x - achievementsImage.getWidth() / 2, (int) achievementsPoint.y - achievementsImage.getHeight() / 2);

            // Hidden once ads are removed. setPosition checks the same flag, so the hidden button
            // cannot be tapped.
            if (!GameManager.adsRemoved) {
                GameImage.draw(polygonSpriteBatch, removeAdsImage, removeAdsPoint.x, removeAdsPoint.y);
            }
        }
    }

    /**
     * This and the other empty overrides take no action for this screen.
     */
    @Override
    public final void setState(int notificationId) {
    }

    @Override
    public final void setFrame(int frameId) {
    }

    /**
     * Handles one tap at (x, y). The image buttons are tested first, in their own chain and
     * regardless of menuVisible. The button and panel polygons are tested afterwards as a separate
     * step, so one tap can trigger both an image action and a polygon action.
     */
    @Override
    public final void setPosition(int pointer, int x, int y) {
        Point3 touchPos = new Point3(x, y);

        // The bounds are widened by 0.1 on each side, which makes the edges inclusive for
        // whole-pixel taps. For example, with removeAdsPoint.x = 620 a tap at x = 620 counts,
        // since 620 > 619.9.
        if (x > removeAdsPoint.x - 0.1f && x < removeAdsPoint.x + removeAdsImage.getWidth() + 0.1f
                && y > removeAdsPoint.y - 0.1f && y < removeAdsPoint.y + removeAdsImage.getHeight() + 0.1f
                && !GameManager.adsRemoved) {
            IapManager.startPurchase("remove_ads", "");
        } else if (x > signInPoint.x && x < signInPoint.x + signInImage.getWidth()
                && y > signInPoint.y && y < signInPoint.y + signInImage.getHeight()) {
            // The sign-in rectangle uses strict bounds from its top-left corner. The tap toggles:
            // when not connected it starts a connection, and when connected it signs out.
            GameManager.onStateChanged();
            if (!GamesClient.isConnected()) {
                // connect() runs on a new thread so the tap handler returns at once. The setting
                // is stored as true only if connect returns without throwing, and any Throwable is
                // printed and swallowed.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GamesClient.connect();
                            SettingsStore.putSetting("shouldConnectGPGS", "true");
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
                t.start();
            } else {
                // Signing out stores false, so the stored preference follows the last choice.
                com.taltavik.gamemanager.GameManager.instance.host.signOut();
                SettingsStore.putSetting("shouldConnectGPGS", "false");
            }
        } else if (x > achievementsPoint.x - achievementsImage.getWidth() / 2 && x < achievementsPoint.x + achievementsImage.getWidth() / 2
                && y > achievementsPoint.y - achievementsImage.getHeight() / 2 && y < achievementsPoint.y + achievementsImage.getHeight() / 2) {
            // The hit area is the image rectangle centred on achievementsPoint. For example, a
            // 100-pixel-wide image centred at 750 responds for 700 < x < 800.
            GameManager.onStateChanged();
            com.taltavik.gamemanager.GameManager.instance.host.showAchievements();
        }

        // During the intro loop any tap ends it, wherever it lands. This branch runs even though
        // menuVisible is still false.
        if (menuButtonsAnim.currentAnimation.equals("start2")) {
            GameManager.onStateChanged();
            menuButtonsAnim.setAnimation("start3", false);
        } else if (menuVisible) {
            // In the main set each polygon starts its one-shot animation, and update() acts when
            // it ends. The back polygon goes through startExit so the quit dialog follows, and the
            // bottom-left polygon plays "scores".
            if (menuButtonsAnim.currentAnimation.equals("default")) {
                if (Point3.isInsidePolygon(touchPos, playHitboxes)) {
                    menuButtonsAnim.setAnimation("play", false);
                    GameManager.onStateChanged();
                } else if (Point3.isInsidePolygon(touchPos, helpHitboxes)) {
                    menuButtonsAnim.setAnimation("help", false);
                    GameManager.onStateChanged();
                } else if (Point3.isInsidePolygon(touchPos, creditsHitboxes)) {
                    menuButtonsAnim.setAnimation("credits", false);
                    GameManager.onStateChanged();
                } else if (Point3.isInsidePolygon(touchPos, backHitboxes)) {
                    startExit();
                } else if (Point3.isInsidePolygon(touchPos, bottomLeftHitboxes)) {
                    menuButtonsAnim.setAnimation("scores", false);
                    GameManager.onStateChanged();
                }
            } else if (menuButtonsAnim.currentAnimation.equals("defaultPlayMenu")) {
                // In the play submenu the same polygons mean story, survival, help and back.
                // "back" returns to the main set through showMainButtons in update().
                if (Point3.isInsidePolygon(touchPos, playHitboxes)) {
                    menuButtonsAnim.setAnimation("story", false);
                    GameManager.onStateChanged();
                } else if (Point3.isInsidePolygon(touchPos, helpHitboxes)) {
                    // Survival needs at least five unlocked levels. With 4, the tap only sets
                    // survivalLocked and the menu state stays unchanged.
                    if (GameManager.unlockedLevels >= 5) {
                        menuButtonsAnim.setAnimation("survival", false);
                        GameManager.onStateChanged();
                    } else {
                        survivalLocked = true;
                    }
                } else if (Point3.isInsidePolygon(touchPos, creditsHitboxes)) {
                    menuButtonsAnim.setAnimation("help", false);
                    GameManager.onStateChanged();
                } else if (Point3.isInsidePolygon(touchPos, backHitboxes)) {
                    menuButtonsAnim.setAnimation("back", false);
                    GameManager.onStateChanged();
                }
            }
            // Check for more buttons
            // More open-close
            if (Point3.isInsidePolygon(touchPos, moreHitboxes)) {
                // Toggles the panel, choosing the close or open variant from isMoreMenuOpen and
                // the sound variant from soundEnabled. Clearing moreLinkOpened means a link
                // animation replaced here never fires its link.
                GameManager.onStateChanged();
                moreLinkOpened = false;

                if (GameManager.soundEnabled) {
                    if (isMoreMenuOpen()) {
                        moreButtonsAnim.setAnimation("more-close-soundon", false);
                    } else {
                        moreButtonsAnim.setAnimation("more-open-soundon", false);
                    }
                } else {
                    if (isMoreMenuOpen()) {
                        moreButtonsAnim.setAnimation("more-close-soundoff", false);
                    } else {
                        moreButtonsAnim.setAnimation("more-open-soundoff", false);
                    }
                }
                // more, sound, feedback, facebook
            } else if (isMoreMenuOpen() && Point3.isInsidePolygon(touchPos, moreGamesHitboxes)) {//url
                // More-games and feedback respond only with the panel open, and only once per
                // pending link. While moreLinkOpened is set, repeated taps are ignored until
                // update() clears it.
                if (!moreLinkOpened) {
                    GameManager.onStateChanged();
                    Logger.log("More Games");

                    if (GameManager.soundEnabled) {
                        moreButtonsAnim.setAnimation("moregamesSoundon", false);
                    } else {
                        moreButtonsAnim.setAnimation("moregamesSoundoff", false);
                    }

                    moreLinkOpened = true;
                }
            } else if (isMoreMenuOpen() && Point3.isInsidePolygon(touchPos, feedbackHitboxes)) {//url
                if (!moreLinkOpened) {
                    GameManager.onStateChanged();
                    Logger.log("Feedback");

                    if (GameManager.soundEnabled) {
                        moreButtonsAnim.setAnimation("feedbackSoundon", false);
                    } else {
                        moreButtonsAnim.setAnimation("feedbackSoundoff", false);
                    }
                    moreLinkOpened = true;

                }
            } else if (isMoreMenuOpen() && Point3.isInsidePolygon(touchPos, soundHitboxes)) {
                // The sound toggle takes effect at once rather than when its animation ends.
                GameManager.onStateChanged();
                Logger.log("sound");
                moreLinkOpened = false;

                GameManager.soundEnabled = !GameManager.soundEnabled;
                // The level backgrounds read the same setting as musicEnabled.
                GameManager.musicEnabled = GameManager.soundEnabled;

                // soundEnabled is flipped first because resumeMenuMusic does nothing while it is
                // false. "soundoff" plays when sound has just been enabled, and "soundon" when it
                // has just been disabled.
                if (GameManager.soundEnabled) {
                    moreButtonsAnim.setAnimation("soundoff", false);
                    resumeMenuMusic();
                } else {
                    moreButtonsAnim.setAnimation("soundon", false);
                    pauseMenuMusic();
                }
            } else if (Point3.isInsidePolygon(touchPos, facebookHitboxes)) {//url
                // Facebook is tested whether the panel is open or closed. The three branches cover
                // every combination of open state and sound, so an animation is always set along
                // with the flag, and "facebook-moreclosed" keeps the panel counted as closed.
                if (!moreLinkOpened) {
                    GameManager.onStateChanged();
                    Logger.log("FB");
                    if (!isMoreMenuOpen()) {
                        moreButtonsAnim.setAnimation("facebook-moreclosed", false);
                    } else if (GameManager.soundEnabled && isMoreMenuOpen()) {
                        moreButtonsAnim.setAnimation("facebook-moreopened-soundon", false);
                    } else if (!GameManager.soundEnabled && isMoreMenuOpen()) {
                        moreButtonsAnim.setAnimation("facebook-moreopened-soundoff", false);
                    }
                    moreLinkOpened = true;
                }
            }
        }
    }

    /**
     * Starts the quit flow. The dialog itself waits until update() sees the exit animation end.
     */
    private void startExit() {
        menuButtonsAnim.setAnimation("exit", false);
        exitPending = true;
        GameManager.onStateChanged();
    }

    /**
     * The panel counts as open for its open animations and for every animation that can only start
     * with it open (sound, more-games, feedback, facebook while open). "default", the close
     * animations and "facebook-moreclosed" count as closed.
     */
    private boolean isMoreMenuOpen() {
        return moreButtonsAnim.currentAnimation.equals("more-open-soundon") || moreButtonsAnim.currentAnimation.equals("more-open-soundoff") || moreButtonsAnim.currentAnimation.equals("facebook-moreopened-soundon") || moreButtonsAnim.currentAnimation.equals("facebook-moreopened-soundoff") || moreButtonsAnim.currentAnimation.equals("soundon") || moreButtonsAnim.currentAnimation.equals("soundoff") || moreButtonsAnim.currentAnimation.equals("moregamesSoundon") || moreButtonsAnim.currentAnimation.equals("moregamesSoundoff") || moreButtonsAnim.currentAnimation.equals("feedbackSoundon") || moreButtonsAnim.currentAnimation.equals("feedbackSoundoff");
    }

    @Override
    public final void setSize(int width, int height, int param3) {
    }

    @Override
    public final void setVelocity(int param1, int param2, int param3) {
    }

    /**
     * Acts only in the main "default" state, where it starts the quit flow. In any other state,
     * including the intro and the submenu, it does nothing.
     */
    @Override
    public final void reset() {
        if (menuButtonsAnim.currentAnimation.equals("default")) {
            startExit();
        }
    }

    @Override
    public final void setSpeed(int speed) {
    }

    /**
     * Stops the shared music without releasing it. Sprites and images are released by onExit
     * instead.
     */
    @Override
    public final void dispose() {
        pauseMenuMusic();
    }

    /**
     * Music resumes only when musicEnabled here and soundEnabled inside resumeMenuMusic are both
     * true. The sound toggle keeps the two equal.
     */
    @Override
    public final void onEnter() {

        if (GameManager.musicEnabled) {
            resumeMenuMusic();
        }
    }

    /**
     * Releases every sprite and image through ResourceDisposer and nulls the references. update(),
     * drawOverlay and setPosition all read these fields, so none of them may run on this instance
     * afterwards.
     */
    @Override
    public final void onExit() {
        ResourceDisposer.disposeSkeleton(backgroundAnim);
        ResourceDisposer.disposeSkeleton(menuButtonsAnim);
        ResourceDisposer.disposeSkeleton(moreButtonsAnim);

        ResourceDisposer.disposeFrame(removeAdsImage);
        ResourceDisposer.disposeFrame(achievementsImage);
        ResourceDisposer.disposeFrame(signInImage);
        ResourceDisposer.disposeFrame(signOutImage);


        backgroundAnim = null;
        menuButtonsAnim = null;
        moreButtonsAnim = null;
        playHitboxes = null;
        helpHitboxes = null;
        creditsHitboxes = null;
        backHitboxes = null;
        bottomLeftHitboxes = null;
        moreHitboxes = null;
        facebookHitboxes = null;
        moreGamesHitboxes = null;
        feedbackHitboxes = null;
        soundHitboxes = null;

        removeAdsImage = null;
        achievementsImage = null;
        achievementsPoint = null;

        // The host's asset release comes last, after this instance's own references are gone.
        com.taltavik.gamemanager.GameManager.instance.host.releaseMenuAssets();
    }

}
