/*
 * Runs the libGDX application: create resets static game state, builds the sprite batch, the Spine
 * renderer and the first Screen, then starts the game. Each render advances game logic in fixed 16
 * ms steps and draws the current Screen, first with the world camera and then with the HUD camera.
 * Input also comes through this class. Keys become numeric codes for Screen, and touches are
 * scaled to an 800x480 space and passed both to the current screen and to TouchGestures for swipe
 * detection. Platform work such as dialogs, store names and purchase prompts goes to the
 * PlatformBridge given to the constructor. render and the touch handlers rely on the batch,
 * matrices and cameras that create sets up.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.core.FontLoader;
import com.taltavik.core.Palette;
import com.taltavik.core.Screen;
import com.taltavik.core.Startup;
import com.taltavik.gameplay.ChaserEnemy;
import com.taltavik.gameplay.GameScreen;
import com.taltavik.gameplay.MainMenuScreen;

import java.io.IOException;
import java.util.Random;

public final class GameManager extends ApplicationAdapter implements InputProcessor {

    /**
     * Set in create to the id of the thread libGDX runs the lifecycle on, which is also the thread
     * for render and input callbacks.
     */
    public static long mainThreadId;	//main thread ID
    public static GameManager instance = null;
    /**
     * loading makes render skip logic and draw a wait screen while no update thread runs, and
     * loadDone limits Screen.pause to once per loading phase.
     */
    public static boolean loading=false, loadDone=false;

    /**
     * The last size given to resize; the touch handlers divide by these to scale into 800x480.
     */
    int screenWidth,screenHeight;

    /**
     * lastFrameTime is the wall clock at the previous render, and accumulator holds milliseconds
     * not yet used up by 16 ms logic steps.
     */
    long lastFrameTime, accumulator; // stuff for fixing game speed

    /**
     * Every use checks this for null, so swipe detection stays off until something assigns it.
     */
    public TouchGestures touchGestures; // gesture manager object

    /**
     * Held by reference to the camera's combined matrix, which the camera updates in place, so
     * later camera moves show up without re-reading it.
     */
    private Matrix4 projectionMatrix;
    private Matrix4 hudMatrix;

    public SkeletonRenderer skeletonRenderer;

    /**
     * frameCountSum and frameCount cover the current one-second window, and fps holds the previous
     * window's average.
     */
    private int fps, frameCountSum, frameCount;
    private long lastFrameMillis;

    public PolygonSpriteBatch spriteBatch;

    public PlatformBridge host;

    public GameManager(PlatformBridge host) {
        // Published before create runs, so other classes such as IapManager reach the app through
        // GameManager.instance; a second construction replaces it.
        instance=this;
        this.host=host;
    }

    /**
     * GameState
     */
    public Screen gameState;

    private final int maxTouchPoints = 6;
    private final int maxSelectables = 10;
    /**
     * These values match the codes keyDown and keyUp send to Screen, for example 116 for DPAD_LEFT
     * and 150 for A, though the handlers pass literals.
     */
    public final int actionCode101 = 101;
    public final int actionCode102 = 102;
    public final int actionCode103 = 103;
    public final int actionCode104 = 104;
    public final int actionCode105 = 105;
    public final int actionCode106 = 106;
    public final int actionCode107 = 107;
    public final int actionCode108 = 108;
    public final int actionCode109 = 109;
    public final int actionCode110 = 110;
    public final int actionCode111 = 111;
    public final int actionCode112 = 112;
    public final int actionCode113 = 113;
    public final int actionCode114 = 114;
    public final int actionCode115 = 115;
    public final int actionCode116 = 116;
    public final int actionCode117 = 117;
    public final int actionCode150 = 150;
    public final int actionCode151 = 151;
    public final int actionCode152 = 152;
    public final int actionCode153 = 153;
    public final int actionCode154 = 154;
    public final int actionCode155 = 155;
    public final int actionCode156 = 156;
    private long fpsWindowStart = 0;

    /**
     * Draws the fps and render-call counters
     */
    public boolean showFps = false;

    public boolean optionFlag = false;
    public Random random = new Random();
    public boolean statusFlag = false;

    @Override
    public final void create() {
        mainThreadId = Thread.currentThread().getId();

        // All input comes to this object, and catching BACK delivers it to keyDown instead of
        // letting the platform close the app.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        spriteBatch = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(false);

        // Static fields keep their values as long as the class stays loaded, so create resets them
        // before anything reads them.
        loading=false;
        loadDone=false;

        GameImage.clearColor=Color.BLACK;

        try {
            // The never-taken throw lets the try body throw IOException as far as the compiler
            // sees, so the catch below compiles whatever the constructors declare.
            if (false)
                throw (java.io.IOException) null;

            GameImage.pixel = new GameImage("donotdelete/pixel");
            GameImage.font = new FontLoader("/donotdelete/font");

            // GameImage gets the instance the constructor published.
            GameImage.gameManager = instance;

            GameImage.drawSprite = new Sprite();
        } catch (java.io.IOException e) {
            Logger.log("Bitmap->static initializer", e);
            PlatformService.reportError("Bitmap->static initializer", e);
        }
        MusicTrack.liveCount = 0;
        SoundEffect.instanceCount = 0;

        Logger.logLevel = 255;

        SettingsStore.prefs = Gdx.app.getPreferences("com.taltavik.game");

        // Startup.init runs before the Screen statics below are reset, so the reset overwrites any
        // of those fields that it sets.
        Startup.init();
        Screen.pendingScreen = null;
        Screen.height = 0;
        Screen.width = 0;
        Screen.transitioning = false;
        Screen.speedScale = 1;
        Screen.cameras = null;
        Screen.current = null;
        Screen.busy = false;
        Screen.statusText = "";
        Screen.titleText = "";
        MainMenuScreen.playIntro = true;

        // This is a different class with the same simple name, which is why it is fully qualified.
        com.taltavik.gameplay.GameManager.reset();
        ChaserEnemy.deathCount = 0;
        GameScreen.sharedScale=1;

        gameState = new Screen();

        host.pause();

        // These reads come after the new Screen, and they would throw NullPointerException if
        // Screen.cameras were still the null assigned above.
        this.projectionMatrix = Screen.cameras.worldCamera.combined;
        this.hudMatrix = Screen.cameras.hudCamera.combined;

        // A failed start is logged and reported but not rethrown, so create returns and render
        // still runs, drawing the wait text if Screen.current stays null.
        try {
            com.taltavik.gameplay.GameManager.start();
        } catch (Exception e) {
            Logger.log("GameManager->startGame", e);
            PlatformService.reportError("GameManager->startGame", e);
        }
    }

    @Override
    public final void resize(int width, int height) {
        // The viewports are only updated once create has built gameState, but the size is stored
        // either way for touch scaling.
        if (gameState != null) {
            Screen.cameras.worldViewport.update(width, height);
            Screen.cameras.hudViewport.update(width, height);
        }
        screenWidth=width;
        screenHeight=height;
    }

    int skip = -1;
    /**
     * Sixteen milliseconds per logic step gives about 62.5 steps a second.
     */
    final int frameStep=16;
    float[] tiltValues = new float[3];

    @Override
    public final void render() {
        {
            // Example: a 40 ms gap adds 40 to the accumulator, so two steps run and 8 ms carry
            // over. The first frame sees a gap from 0, which the clamp turns into one step.
            long now = System.currentTimeMillis();
            long dt = now - lastFrameTime;
            lastFrameTime = now;

            // Treat a long pause as a single frame step
            if (dt > 80)
                dt = frameStep;
            accumulator += dt;

            // Run fixed-timestep game logic
            while (accumulator >= frameStep) {
                // While loading with no update thread, a step only makes sure Screen.pause has run
                // once; no update or gesture polling happens.
                if (loading && !threadRunning) {
                    if(!loadDone){
                        Screen.pause();
                        loadDone=true;
                    }
                } else {
                    // While threadRunning is set, ScreenUpdateThread is the one calling
                    // Screen.update, so the step here only polls gestures.
                    if (!threadRunning)
                        Screen.update();
                    if (touchGestures != null)
                        touchGestures.update();
                }
                accumulator -= frameStep;
            }
        }

        // The wait screen draws in the fixed 800x480 space: a black full rectangle, with the text
        // centred on (400, 240) by subtracting half its width and height.
        if (loading && !threadRunning){
            spriteBatch.begin();
            GameImage.fillRect(spriteBatch,0,0,800,480,0,0,0,255);
            GameImage.drawText(spriteBatch, "Please wait...",
                    400-GameImage.font.stringWidth("Please wait...")/2, 240-GameImage.font.height/2, 255, 255);
        }
        else
        {
        spriteBatch.begin();
        spriteBatch.setProjectionMatrix(projectionMatrix);

        // The world pass and the overlay pass each have their own try, so an exception in one is
        // reported while the other pass and spriteBatch.end still run.
        try {
            if (Screen.current != null)
                Screen.current.draw(spriteBatch);
            else {
                Logger.log("Game.paint:->currentCanvas null", (short) 1);
                Palette background = Palette.background;
                // Palette channels are 0-255, and dividing by 255f maps them to the 0..1 range
                // glClearColor takes; for example, 255 becomes 1.0.
                Gdx.gl.glClearColor(background.red / 255f, background.green / 255f, background.blue / 255f, background.alpha / 255f);
                GameImage.clear();
                GameImage.drawText(spriteBatch, "Please wait", Screen.width / 2 - GameImage.font.stringWidth("Please wait") / 2, Screen.height / 2, 255, 255);
            }
        } catch (Exception e) {
            Logger.log("GameManager->paint", e);
            PlatformService.reportError("GameManager->paint", e);
        }

        // The HUD camera is used for the overlay and the counters, so they stay fixed on screen.
        spriteBatch.setProjectionMatrix(hudMatrix);

        try {
            if (Screen.current != null)
                Screen.current.drawOverlay(spriteBatch);
            else
                Logger.log("Game.paintGUI:->currentCanvas null", (short) 1);
        } catch (Exception e) {
            Logger.log("GameManager->paintGUI", e);
            PlatformService.reportError("GameManager->paintGUI", e);
        }

        if (showFps) {
            long now = System.currentTimeMillis();
            // The instant rate comes from this frame's gap, so a 20 ms gap gives 50.
            float temp = (1000f / (now - lastFrameMillis));
            // frameCountSum is an int, so += truncates each addition: a 16 ms frame worth 62.5
            // adds 62.
            frameCountSum += temp;
            frameCount++;
            lastFrameMillis = now;

            // After more than 1000 ms, the average of the per-frame rates becomes fps and the
            // window restarts; for example, 60 frames summing 3720 give 62.
            if (now - fpsWindowStart > 1000) { // 1 second
                this.fps = frameCountSum / frameCount;
                frameCountSum = 0;
                frameCount = 0;
                fpsWindowStart = now;
            }
            GameImage.drawText(spriteBatch, "fps: " + this.fps, 0, 0, 0, 0);

            // renderCalls counts the batch's flushes since begin, so it shows this frame's draw
            // calls up to this point.
            GameImage.drawText(spriteBatch, "rc: " + spriteBatch.renderCalls, 0, GameImage.font.height, 0, 0);
        }
        }

        // The batch is closed here: pending vertices are flushed, then GL blend and depth state
        // are restored, so every path above must have begun the batch.
        spriteBatch.end();
    }

    @Override
    public final void pause() {
        // paused is set even before create, but Screen.pause only runs once gameState exists.
        paused = true;
        if(gameState != null)
            Screen.pause();
    }

    @Override
    public final void resume() {
        paused = false;
        if(gameState != null) {
            try {
                if (Screen.current != null) {
                    // On resume, onEnter runs again on whichever screen is current; with no
                    // screen, it only logs.
                    Screen.current.onEnter();
                } else {
                    Logger.log("Game.resume:->currentCanvas null", (short) 1);
                }
            } catch (Exception e) {
                Logger.log("GameManager->resume", e);
                PlatformService.reportError("GameManager->resume", e);
            }
        }
    }
    @Override
    public final void dispose() {
        spriteBatch.dispose();
    }

    // thread stuff
    public boolean threadRunning=false;

    /**
     * paused follows the lifecycle: pause sets it and resume clears it.
     */
    boolean paused = false, ready = false;

    public final void exit() {
        host.resume();
        // Waits 100 ms after host.resume before asking libGDX to exit, which then runs pause and
        // dispose.
        PlatformService.sleepThread(100);
        Gdx.app.exit();
    }

    public final String getStoreName() {
        return host.getStoreName();
    }

    public final String getPackageName() {
        return host.getPackageName2();
    }

    public final int callEngine(String title, String message, String[] names) {
        return host.showDialog(title, message, names);
    }

      @Override
    public  boolean keyDown(int keyCode) {
        // Each key is tested on its own, so at most one branch matches. For example, DPAD_UP sends
        // 114, W sends 153, NUM_1 sends 104 and NUM_0 sends 113. Returning true marks every key as
        // handled, mapped or not.
        if (keyCode == Input.Keys.BACK) {
            Screen.backPressed();
        }
        if (keyCode == Input.Keys.DPAD_LEFT) {
            Screen.keyPressed(116);
        }
        if (keyCode == Input.Keys.DPAD_RIGHT) {
            Screen.keyPressed(117);
        }
        if (keyCode == Input.Keys.DPAD_UP) {
            Screen.keyPressed(114);
        }
        if (keyCode == Input.Keys.DPAD_DOWN) {
            Screen.keyPressed(115);
        }
        if (keyCode == Input.Keys.A) {
            Screen.keyPressed(150);
        }
        if (keyCode == Input.Keys.S) {
            Screen.keyPressed(151);
        }
        if (keyCode == Input.Keys.D) {
            Screen.keyPressed(152);
        }
        if (keyCode == Input.Keys.W) {
            Screen.keyPressed(153);
        }

        if (keyCode == Input.Keys.J) {
            Screen.keyPressed(154);
        }
        if (keyCode == Input.Keys.K) {
            Screen.keyPressed(155);
        }
        if (keyCode == Input.Keys.L) {
            Screen.keyPressed(156);
        }

        if (keyCode == Input.Keys.NUM_0) {
            Screen.keyPressed(113);
        }
        if (keyCode == Input.Keys.NUM_1) {
            Screen.keyPressed(104);
        }
        if (keyCode == Input.Keys.NUM_2) {
            Screen.keyPressed(105);
        }
        if (keyCode == Input.Keys.NUM_3) {
            Screen.keyPressed(106);
        }
        if (keyCode == Input.Keys.NUM_4) {
            Screen.keyPressed(107);
        }
        if (keyCode == Input.Keys.NUM_5) {
            Screen.keyPressed(108);
        }
        if (keyCode == Input.Keys.NUM_6) {
            Screen.keyPressed(109);
        }
        if (keyCode == Input.Keys.NUM_7) {
            Screen.keyPressed(110);
        }
        if (keyCode == Input.Keys.NUM_8) {
            Screen.keyPressed(111);
        }
        if (keyCode == Input.Keys.NUM_9) {
            Screen.keyPressed(112);
        }
        return true;
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Mirrors keyDown with keyReleased and the same codes; BACK has no release call.
        if (keyCode == Input.Keys.DPAD_LEFT) {
            Screen.keyReleased(116);
        }
        if (keyCode == Input.Keys.DPAD_RIGHT) {
            Screen.keyReleased(117);
        }
        if (keyCode == Input.Keys.DPAD_UP) {
            Screen.keyReleased(114);
        }
        if (keyCode == Input.Keys.DPAD_DOWN) {
            Screen.keyReleased(115);
        }
        if (keyCode == Input.Keys.A) {
            Screen.keyReleased(150);
        }
        if (keyCode == Input.Keys.S) {
            Screen.keyReleased(151);
        }
        if (keyCode == Input.Keys.D) {
            Screen.keyReleased(152);
        }
        if (keyCode == Input.Keys.W) {
            Screen.keyReleased(153);
        }

        if (keyCode == Input.Keys.J) {
            Screen.keyReleased(154);
        }
        if (keyCode == Input.Keys.K) {
            Screen.keyReleased(155);
        }
        if (keyCode == Input.Keys.L) {
            Screen.keyReleased(156);
        }

        if (keyCode == Input.Keys.NUM_0) {
            Screen.keyReleased(113);
        }
        if (keyCode == Input.Keys.NUM_1) {
            Screen.keyReleased(104);
        }
        if (keyCode == Input.Keys.NUM_2) {
            Screen.keyReleased(105);
        }
        if (keyCode == Input.Keys.NUM_3) {
            Screen.keyReleased(106);
        }
        if (keyCode == Input.Keys.NUM_4) {
            Screen.keyReleased(107);
        }
        if (keyCode == Input.Keys.NUM_5) {
            Screen.keyReleased(108);
        }
        if (keyCode == Input.Keys.NUM_6) {
            Screen.keyReleased(109);
        }
        if (keyCode == Input.Keys.NUM_7) {
            Screen.keyReleased(110);
        }
        if (keyCode == Input.Keys.NUM_8) {
            Screen.keyReleased(111);
        }
        if (keyCode == Input.Keys.NUM_9) {
            Screen.keyReleased(112);
        }
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x1, int y1, int pointer, int button) {
        // Window pixels are scaled to the 800x480 virtual screen: on a 1920x1080 window, (960,
        // 540) becomes (400, 240).
        int x=(int) (((float) x1*(800))/screenWidth);
        int y=(int) (((float) y1*(480))/screenHeight);
        try {
            if (Screen.current != null)
                Screen.current.setPosition(pointer, x,
                        y);
            else
                Logger.log("Game.pointerPressed:->currentCanvas null", (short) 1);

            // touchAt runs whether or not a current screen exists.
            Screen.touchAt(x, y);
        } catch (Exception e) {
            Logger.log("GameManager->pointerPressed", e);
            PlatformService.reportError("GameManager->pointerPressed", e);
        }

        if (touchGestures != null)
            {

                	// A new press clears the slot's swipe lock so a fresh gesture can start at
                	// once, and findPointerSlot claims a slot if this pointer has none.
                	touchGestures.swipeActive[touchGestures.findPointerSlot(pointer)] = false;
                touchGestures.recordTouch(pointer, x, y);
            }

        return true;
    }

    @Override
    public boolean touchUp(int x1, int y1, int pointer, int button) {
        int x=(int) (((float) x1*(800))/screenWidth);
        int y=(int) (((float) y1*(480))/screenHeight);
        try {
            if (Screen.current != null)
                Screen.current.setSize(pointer, x,
                        y);
            else
                Logger.log("Game.pointerReleased:->currentCanvas null", (short) 1);
        } catch (Exception e) {
            Logger.log("GameManager->pointerReleased", e);
            PlatformService.reportError("GameManager->pointerReleased", e);
        }

        if (touchGestures != null)
            {

                    // The release point is recorded and update runs at once, so a swipe finished
                    // by lifting the finger is detected before the slot is freed below.
                    touchGestures.recordTouch(pointer, x, y);
                touchGestures.update();

                int ptr = touchGestures.findPointerSlot(pointer);

                // Freeing the slot empties its buffer, zeroes its sample timer so the next touch
                // records at once, and releases the pointer id for reuse. swipeActive is left as
                // it is until the next touchDown on that slot.
                touchGestures.sampleHead[ptr] = 0;
                touchGestures.sampleTail[ptr] = -1;
                touchGestures.lastSampleTime[ptr] = 0;
                touchGestures.pointerIds[ptr] = -1;
            }

        return true;
    }

    @Override
    public boolean touchDragged(int x1, int y1, int pointer) {
        int x=(int) (((float) x1*(800))/screenWidth);
        int y=(int) (((float) y1*(480))/screenHeight);

        try {
            if (Screen.current != null)
                Screen.current.setVelocity(pointer,
                        x, y);
            else
                Logger.log("Game.pointerDragged:->currentCanvas null", (short) 1);
        } catch (Exception e) {
            Logger.log("GameManager->pointerDragged", e);
            PlatformService.reportError("GameManager->pointerDragged", e);
        }
        if (touchGestures!=null)
            {
                    // Every drag position is added to the slot's samples, which update compares
                    // for swipes.
                    touchGestures.recordTouch(pointer, x, y);
            }

        return true;
    }


    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
