package com.taltavik.gameplay;

import com.taltavik.gamemanager.PlatformService;

/**
 * Auto-repeat for a held touch, run on its own thread.
 */
final class MoveRepeatTask implements Runnable {
    final GameScreen screen;

    MoveRepeatTask(GameScreen screen) {
        this.screen = screen;
    }

    // Repeats the current touch at the stored touch point while the screen is running
    @Override
    public final void run() {
        // The first repeat waits 350 ms and each later one 300 ms. The loop ends once running
        // becomes false.
        PlatformService.sleepThread(350);
        while (screen.running) {
            // The touch point is read anew on each repeat, so moving the held touch moves where
            // later repeats land. Its coordinates are truncated to int.
            screen.repeatMove(screen.repeatPointer, (int) screen.touchPoint.x, (int) screen.touchPoint.y);
            PlatformService.sleepThread(300);
        }
    }
}
