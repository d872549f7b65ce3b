/*
 * Static control of the app's screen flow, ads and saved progress. start registers an instance as
 * the ad listener, loads the click sound and fonts, makes sure a UUID is stored and shows the logo
 * screen. changeScreen closes the current screen, stores the target in pendingScreen and may show
 * an interstitial ad instead of building the next screen. onReturnFromAd then builds pendingScreen
 * on the render thread or, inside gameplay, applies backAction. The level-select screens first
 * read progress through loadSettings, which writes a default to SettingsStore for any missing key.
 */
package com.taltavik.gameplay;

import com.badlogic.gdx.Gdx;
import com.taltavik.admanager.AdListener;
import com.taltavik.admanager.AdManager;
import com.taltavik.core.FontLoader;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.IapManager;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SettingsStore;
import com.taltavik.gamemanager.SoundEffect;
import com.taltavik.games.GamesClient;
import java.io.IOException;

public final class GameManager implements AdListener {
    static boolean started = false;
    public static boolean sessionRunning;
    public static boolean adsRemoved = false;
    public static String topName = "";
    public static float topScore;
    public static boolean exitRequested = false;
    /**
     * Gameplay action run after an ad: 51 pauses, 52 resumes and 53 exits the level. 50 means none
     * and is restored after each use.
     */
    public static int backAction = 50;
    /**
     * Screen key that onReturnFromAd builds; it is -1 until changeScreen first stores one.
     */
    static int pendingScreen = -1;
    /**
     * Highest unlocked level for whichever level-select path loadSettings last ran; the 609 path
     * overwrites it with the new-levels count.
     */
    public static int unlockedLevels;
    public static int unlockedNewLevels;
    public static int unlockedXmasLevels;
    /**
     * True while the background thread started by connectGpgs is still running.
     */
    public static boolean connectingGpgs = false;
    private static SoundEffect clickSound;
    public static FontLoader fontLoader;
    public static BaseScreen levelSelectScreen;
    public static boolean reviewRequested;
    /** The level music's name for soundEnabled: the menu's sound toggle sets both. */
    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;

    public static void reset() {
        sessionRunning = true;
        exitRequested = false;
        GameScreen.deathCount = 0;
        GameScreen.resetPending = false;
        backAction = 50;
    }

    public static void start() {
        GameManager gameManager = new GameManager();
        com.taltavik.gamemanager.GameManager.instance.host.setListener(gameManager);
        adsRemoved = IapManager.hasAdsRemoved();
        AdManager.downloadAd("start");
        loadClickSound();
        try {
            if (false) {
                throw (IOException) null;
            }
            fontLoader = new FontLoader("fonts/gameplay/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.levelFlags = 135;
        // The player's id for the high-score server, made on the first launch and kept.
        if (SettingsStore.getSetting("UUID") == null) {
            SettingsStore.putSetting("UUID", java.util.UUID.randomUUID().toString());
        }
        // Each launch asks once: the first screen made after the logo counts it.
        reviewRequested = true;
        Screen.current = new CompanyLogoScreen();
    }

    public static void changeScreen(int screenKey) {
        GameEntity currentEntity = Screen.current;
        // Screen.current is cleared before onExit, so no screen is current while an ad plays. A
        // null current is not a GameScreen, which sends onReturnFromAd down the path that builds
        // pendingScreen.
        Screen.current = null;
        currentEntity.onExit();
        pendingScreen = screenKey;
        // Leaving gameplay for the main menu shows a cached ad, start before middle; the menu is
        // built at once only when neither ad is cached.
        if (currentEntity instanceof GameScreen && screenKey == 601) {
            if (AdManager.isAdCached("start")) {
                AdManager.showAd("start");
            } else if (AdManager.isAdCached("middle")) {
                AdManager.showAd("middle");
            } else {
                createScreen(screenKey);
            }
        } else if (screenKey == 602) {
            if (AdManager.isAdCached("start")) {
                AdManager.showAd("start");
                AdManager.downloadAd("middle");
                AdManager.downloadAd("end");
                return;
            } else if (!AdManager.isDownloading("start") && !AdManager.isDownloading("middle") && !AdManager.isAdCached("middle")) {
                AdManager.downloadAd("middle");
            }
            createScreen(screenKey);
        } else {
            createScreen(screenKey);
        }
    }

    /**
     * Keys: 601 main menu, 602 game, 603 high scores, 604 help, 605 about, 606 and 609 the two
     * progress-backed level selects, 608 the plain level select. Any other key builds nothing, so
     * Screen.current stays null if changeScreen cleared it.
     */
    public static void createScreen(int screenKey) {
        if (screenKey == 601) {
            Screen.current = new MainMenuScreen();
        } else if (screenKey == 602) {
            // Menu music is paused and disposed before gameplay. The click sound is disposed only
            // when no session is running, and onStateChanged reloads it when it is next needed
            // during a session.
            MainMenuScreen.pauseMenuMusic();
            MainMenuScreen.disposeMenuMusic();
            if (!sessionRunning && clickSound != null) {
                clickSound.dispose();
                clickSound = null;
            }
            Screen.current = new GameScreen();
        } else if (screenKey == 606) {
            // 606 loads the main and XMAS progress; 609 loads the new-levels progress into both
            // unlockedNewLevels and unlockedLevels.
            loadSettings(true);
            LevelSelectScreen2 levelSelectScreen2 = new LevelSelectScreen2();
            levelSelectScreen = levelSelectScreen2;
            Logger.log("unlocked Levels  " + unlockedLevels);
            Screen.current = levelSelectScreen2;
        } else if (screenKey == 609) {
            loadSettings(false);
            Logger.log("unlocked Levels new Before " + unlockedLevels);
            LevelSelectScreen3 levelSelectScreen3 = new LevelSelectScreen3();
            levelSelectScreen = levelSelectScreen3;
            Screen.current = levelSelectScreen3;
        } else if (screenKey == 603) {
            Screen.current = new HighScoreScreen();
        } else if (screenKey == 604) {
            Screen.current = new HelpScreen();
        } else if (screenKey == 605) {
            Screen.current = new AboutScreen();
        } else if (screenKey == 608) {
            Screen.current = new LevelSelectScreen();
        }
        // The flag is cleared before asking, so each start leads to at most one review prompt.
        if (reviewRequested) {
            reviewRequested = false;
            PlatformService.askForReview();
        }
    }

    /**
     * Reads each value from SettingsStore; when a key is missing, it sets a default and stores it
     * so later loads find it. Stored numbers go through Float.parseFloat and Integer.parseInt,
     * which throw NumberFormatException on malformed text.
     */
    private static void loadSettings(boolean isMainProgress) {
        String topPlayer = SettingsStore.getSetting("topName");
        if (topPlayer != null) {
            topName = topPlayer;
        } else {
            topName = "Player";
            SettingsStore.putSetting("topName", topName);
        }
        String highScore = SettingsStore.getSetting("topScore");
        if (highScore != null) {
            topScore = Float.parseFloat(highScore);
        } else {
            topScore = 0;
            // The score is stored as text, so a fresh score is saved as "0.0".
            SettingsStore.putSetting("topScore", topScore + "");
        }
        if (isMainProgress) {
            String unlockedLevelsStr = SettingsStore.getSetting("unLockedLevels");
            if (unlockedLevelsStr != null) {
                unlockedLevels = Integer.parseInt(unlockedLevelsStr);
            } else {
                // A first run starts with level 1 unlocked and no XMAS levels.
                unlockedLevels = 1;
                saveUnlocked();
            }
            unlockedLevelsStr = SettingsStore.getSetting("unLockedLevels_XMAS");
            if (unlockedLevelsStr != null) {
                unlockedXmasLevels = Integer.parseInt(unlockedLevelsStr);
            } else {
                unlockedXmasLevels = 0;
                saveUnlockedXmas();
            }
        } else {
            String unlockedNewLevelsStr = SettingsStore.getSetting("unLockedLevels_New");
            if (unlockedNewLevelsStr != null) {
                unlockedNewLevels = Integer.parseInt(unlockedNewLevelsStr);
                // unlockedLevels is overwritten with the new-levels count, so after this path it
                // no longer holds the main progress.
                unlockedLevels = Integer.parseInt(unlockedNewLevelsStr);
            } else {
                unlockedLevels = 1;
                unlockedNewLevels = 1;
                saveUnlockedNew();
            }
        }
    }

    public static void saveUnlocked() {
        Logger.log("unlocked levels  stored       " + unlockedLevels);
        SettingsStore.putSetting("unLockedLevels", unlockedLevels + "");
    }

    /**
     * Copies unlockedLevels into unlockedNewLevels before saving, so callers must update
     * unlockedLevels first; the value written always equals unlockedLevels.
     */
    public static void saveUnlockedNew() {
        unlockedNewLevels = unlockedLevels;
        SettingsStore.putSetting("unLockedLevels_New", unlockedNewLevels + "");
    }

    public static void saveUnlockedXmas() {
        SettingsStore.putSetting("unLockedLevels_XMAS", unlockedXmasLevels + "");
    }

    private static void loadClickSound() {
        clickSound = new SoundEffect("/audio/click.ogg");
    }

    /**
     * Plays the click while a session runs, loading the sound first if createScreen disposed it.
     * The loop runs at most twice because loadClickSound always assigns a new object; with no
     * session running it does nothing.
     */
    public static void onStateChanged() {
        while (sessionRunning) {
            if (clickSound != null) {
                clickSound.play();
                return;
            }
            loadClickSound();
        }
    }

    @Override
    public final void onAdShown() {
        Logger.log("onadshown", (short) 1);
    }

    @Override
    public final void onReturnFromAd() {
        Logger.log("return", (short) 1);
        // exitRequested takes priority over every other action: the app exits once the ad closes.
        if (exitRequested) {
            com.taltavik.gamemanager.GameManager.instance.exit();
        } else if (Screen.current instanceof GameScreen) {
            switch (backAction) {
                case 51:
                    GameScreen.instance.pauseLevel();
                    break;
                case 52:
                    GameScreen.instance.resumeLevel();
                    break;
                case 53:
                    GameScreen.instance.exitLevel();
                    break;
            }
            // Values other than 51, 52 and 53 do nothing. Resetting to 50 stops an action from
            // running again after the next ad.
            backAction = 50;
        } else {
            // Outside gameplay, builds the screen stored by changeScreen on the render thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    GameManager.createScreen(GameManager.pendingScreen);
                }
            });
        }
    }

    /**
     * Connects on a new thread so the caller is not blocked, and connectingGpgs marks the attempt
     * until that thread ends. The stored flag defaults to true; a status of 3 stores false, so
     * later calls skip connecting.
     */
    public static void connectGpgs() {
        connectingGpgs = true;
        new Thread() {
            @Override
            public final void run() {
                boolean shouldConnect = true;
                if (SettingsStore.getSetting("shouldConnectGPGS") != null) {
                    shouldConnect = SettingsStore.getSetting("shouldConnectGPGS").equals("true");
                }
                System.out.println("shouldConnect" + shouldConnect);
                if (shouldConnect) {
                    System.out.print("connecting. gpgs...................");
                    int status = GamesClient.connect();
                    System.out.print("status code is...................." + status);
                    if (status == 3) {
                        SettingsStore.putSetting("shouldConnectGPGS", "false");
                    }
                }
                connectingGpgs = false;
            }
        }.start();
    }
}
