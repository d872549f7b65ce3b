/*
 * Wraps a looping libGDX Music loaded from an internal path without its leading slash, with volume
 * given as 0-100 and scaled to 0..1, so 50 becomes 0.5. liveCount goes up per constructed track
 * and down per dispose; after dispose music is null, so play and stop then throw.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public final class MusicTrack {
    public static int liveCount;
    int volume;
    String path;
    int playId;

    Music music;

    public MusicTrack(int volume, String path) {
        if(path.startsWith("/"))
            path = path.substring(1);

        this.volume = volume;
        this.path = path;
        this.playId = -1;
        Logger.log("Loading...".concat(path), (short) 1);

        music=Gdx.audio.newMusic(Gdx.files.internal(path));
        music.setLooping(true);
        music.setVolume(volume / 100f);
        liveCount++;

    }

    public final boolean dispose() {
        this.stop();
        music.dispose();
        music=null;
        liveCount--;
        return true;
    }

    public final void play() {
        music.play();
    }

    public final void stop() {
        music.stop();
    }
}
