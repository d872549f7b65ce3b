/*
 * Host stand-in (test classpath only): the device that runs GameActivity under Robolectric. It starts the activity,
 * plays the GL thread (surface created, surface changed to 800x480, which runs create(), then one frame every 16 ms),
 * feeds taps and keys through the activity's input, answers the game's dialogs, and prints each screen the game shows
 * together with the Android log, where the game's own log lines go.
 *
 * Start command: mvn -q test -Dtest=GameHost -Dscript=FILE. The script has one command a line:
 *   wait N      let N frames pass
 *   tap X Y     touch down and up at X, Y (logical 800x480 coordinates, y down)
 *   back        press and release the Back key
 *   dialog N    press button N (0 first, 1 second, 2 third) of the dialog the game shows
 *   restart     close the game as Android does (pause, stop, destroy) and launch it again; its settings stay
 * Lines starting with # are comments.
 */
package com.taltavik.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.GameActivity;
import com.taltavik.core.GameEntity;
import com.taltavik.core.Screen;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private static final long TIMEOUT_MS = 60000;

    /** The start command: runs the script named by -Dscript. */
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Game game = Game.start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "wait":
                    game.waitFrames(Integer.parseInt(words[1]));
                    break;
                case "tap":
                    game.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    break;
                case "back":
                    game.back();
                    break;
                case "dialog":
                    game.answerDialog(Integer.parseInt(words[1]));
                    break;
                case "restart":
                    game = game.restart();
                    break;
                default:
                    throw new IllegalArgumentException("unknown script command: " + line);
            }
        }
        game.stop();
    }

    /** One running game: the activity, its GL thread and the screens it has shown. */
    public static final class Game {
        private final ActivityController<GameActivity> controller;
        public final GameActivity activity;
        public final List<String> screens = Collections.synchronizedList(new ArrayList<>());
        private final AndroidGraphics graphics;
        private final View view;
        private final GL10 gl = GlStandIn.gl10();
        private final Thread glThread;
        private volatile boolean running = true;
        private volatile Throwable failure;
        private volatile long frames;

        private Game(ActivityController<GameActivity> controller) {
            this.controller = controller;
            this.activity = controller.get();
            this.graphics = (AndroidGraphics) activity.getGraphics();
            this.view = graphics.getView();
            this.glThread = new Thread(this::renderLoop, "GLThread");
        }

        /** Creates GameActivity as Android does and starts its GL thread. */
        public static Game start() {
            // Each sound or track lasts an hour of the looper clock, so a looping track never restarts during a run.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
            Game game = new Game(Robolectric.buildActivity(GameActivity.class).setup());
            game.glThread.start();
            game.waitFrames(1);
            return game;
        }

        private void renderLoop() {
            try {
                GL20 gl20 = GlStandIn.gl20();
                Field field = AndroidGraphics.class.getDeclaredField("gl20");
                field.setAccessible(true);
                field.set(graphics, gl20);
                Gdx.gl = gl20;
                Gdx.gl20 = gl20;
                graphics.onSurfaceCreated(gl, null);
                // The surface is always 800x480 here, whatever display Robolectric emulates.
                graphics.onSurfaceChanged(gl, 800, 480);
                while (running) {
                    graphics.onDrawFrame(gl);
                    GameEntity current = Screen.current;
                    String name = current == null ? null : current.getClass().getSimpleName();
                    if (name != null && (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name))) {
                        screens.add(name);
                        System.out.println("screen: " + name);
                    }
                    frames++;
                    // Frames are paced by this sleep plus the draw time, not by a display's vsync.
                    Thread.sleep(16);
                }
            } catch (Throwable t) {
                failure = t;
                t.printStackTrace(System.out);
            }
        }

        /** Lets n frames pass while the main thread runs the activity's messages. */
        public void waitFrames(int n) {
            long target = frames + n;
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            long last = frames;
            long lastFrameAt = System.currentTimeMillis();
            while (frames < target) {
                idle();
                if (frames != last) {
                    last = frames;
                    lastFrameAt = System.currentTimeMillis();
                } else if (dialog() != null && System.currentTimeMillis() - lastFrameAt > 1000) {
                    // The GL thread waits for the player's answer, so no frame passes until a dialog command.
                    System.out.println("dialog: " + shadowOf(dialog()).getTitle() + ": " + shadowOf(dialog()).getMessage());
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no frame for " + TIMEOUT_MS + " ms");
                }
            }
        }

        public void tap(int x, int y) {
            long down = SystemClock.uptimeMillis();
            touch(MotionEvent.ACTION_DOWN, x, y, down);
            waitFrames(3);
            touch(MotionEvent.ACTION_UP, x, y, down);
            waitFrames(3);
        }

        public void back() {
            key(KeyEvent.KEYCODE_BACK);
        }

        public void key(int code) {
            activity.getInput().onKey(view, code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            waitFrames(3);
            activity.getInput().onKey(view, code, new KeyEvent(KeyEvent.ACTION_UP, code));
            waitFrames(3);
        }

        /** Runs r on the GL thread, as Gdx.app.postRunnable does, and waits for it; a failure in r fails the caller. */
        public void onGlThread(Runnable r) {
            AtomicReference<Throwable> failed = new AtomicReference<>();
            AtomicBoolean done = new AtomicBoolean();
            Gdx.app.postRunnable(() -> {
                try {
                    r.run();
                } catch (Throwable t) {
                    failed.set(t);
                }
                done.set(true);
            });
            while (!done.get()) {
                waitFrames(1);
            }
            if (failed.get() != null) {
                throw new AssertionError("failed on the GL thread", failed.get());
            }
        }

        /** The dialog the game shows now, or null when none is showing. */
        public AlertDialog dialog() {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        /** Waits for the game's dialog and presses its button n. */
        public void answerDialog(int n) {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (dialog() == null) {
                idle();
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no dialog shown");
                }
            }
            int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
            dialog().getButton(buttons[n]).performClick();
            waitFrames(3);
        }

        /** Waits until the game shows a screen of the given class name, at most the timeout. */
        public void waitForScreen(String name) {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (!screens.contains(name)) {
                idle();
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("screen " + name + " not shown; shown: " + screens);
                }
            }
        }

        /** Closes the activity while its GL thread still runs, as Android does, then launches the game anew. */
        public Game restart() {
            controller.pause().stop().destroy();
            stop();
            System.out.println("restart");
            return start();
        }

        public void stop() {
            running = false;
            try {
                glThread.join(TIMEOUT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            check();
        }

        private void touch(int action, int x, int y, long down) {
            activity.getInput().onTouch(view, MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        }

        private void idle() {
            check();
            // Each pass moves the main looper's clock 16 ms but sleeps only 4 ms, so Android time
            // runs ahead of wall time: a message posted 1000 ms ahead runs after 63 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private void check() {
            if (failure != null) {
                throw new AssertionError("the game failed", failure);
            }
        }
    }
}
