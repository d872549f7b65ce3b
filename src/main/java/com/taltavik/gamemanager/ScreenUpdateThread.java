/*
 * Calls Screen.update over and over on its own thread for as long as the manager's threadRunning
 * stays true.
 */
package com.taltavik.gamemanager;

import com.taltavik.core.Screen;

final class ScreenUpdateThread extends Thread {
    final GameManager m;

    ScreenUpdateThread(GameManager m) {
        this.m = m;
    }

    public final void run() {
        while (m.threadRunning) {
            Screen.update();
        }
    }
}
