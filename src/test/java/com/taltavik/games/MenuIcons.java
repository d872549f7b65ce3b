package com.taltavik.games;

import com.taltavik.core.Point3;
import com.taltavik.core.Screen;
import com.taltavik.gamemanager.GameImage;
import com.taltavik.gamemanager.SpineSprite;
import com.taltavik.host.GameHost;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Taps on the main menu's image buttons where the menu draws them, and waiting on a running game. */
public final class MenuIcons {
    /**
     * Wall-clock milliseconds, not frames.
     */
    private static final long TIMEOUT_MS = 30000;

    private MenuIcons() {
    }

    /** Starts the game with the stand-in servers and waits for the main menu. */
    public static GameHost.Game startAtMenu() {
        GameHost.Game game = GameHost.Game.start();
        game.waitForScreen("MainMenuScreen");
        game.waitFrames(10);
        return game;
    }

    /** Ends the menu's intro with a tap, as a player does, and waits for the main buttons. */
    public static void finishIntro(GameHost.Game game) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        String animation;
        // Taps only while the animation is "start2", otherwise a frame passes. Ends on "default".
        while (!(animation = menuAnimation()).equals("default")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the menu's intro did not end: " + animation);
            }
            if (animation.equals("start2")) {
                game.tap(400, 240);
            } else {
                game.waitFrames(1);
            }
        }
    }

    private static String menuAnimation() throws Exception {
        // menuButtonsAnim is private to MainMenuScreen, so the menu must be the current screen.
        SpineSprite buttons = (SpineSprite) field("menuButtonsAnim").get(Screen.current);
        return buttons.currentAnimation;
    }

    /** The sign-in icon (the sign-out icon while signed in), drawn from its top-left corner. */
    public static void tapSignIn(GameHost.Game game) throws Exception {
        Point3 p = point("signInPoint");
        GameImage image = image("signInImage");
        // Centre of the image. For example, a point of (600, 20) with an 80x40 image taps (640,
        // 40).
        game.tap((int) p.x + image.getWidth() / 2, (int) p.y + image.getHeight() / 2);
    }

    /** The achievements icon, drawn centred on its point. */
    public static void tapAchievements(GameHost.Game game) throws Exception {
        Point3 p = point("achievementsPoint");
        // Drawn centred, so the point itself is tapped.
        game.tap((int) p.x, (int) p.y);
    }

    /** The remove-ads button, drawn from its top-left corner. */
    public static void tapRemoveAds(GameHost.Game game) throws Exception {
        Point3 p = point("removeAdsPoint");
        GameImage image = image("removeAdsImage");
        game.tap((int) p.x + image.getWidth() / 2, (int) p.y + image.getHeight() / 2);
    }

    /** Lets frames pass until the condition holds; fails after the timeout. */
    public static void waitUntil(GameHost.Game game, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition runs on the calling thread, not on the GL thread.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            game.waitFrames(1);
        }
    }

    private static Point3 point(String name) throws Exception {
        // If Screen.current is not a MainMenuScreen, get throws IllegalArgumentException.
        return (Point3) field(name).get(Screen.current);
    }

    private static GameImage image(String name) throws Exception {
        return (GameImage) field(name).get(Screen.current);
    }

    private static Field field(String name) throws Exception {
        // A renamed field fails here with NoSuchFieldException.
        Field field = Class.forName("com.taltavik.gameplay.MainMenuScreen").getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
