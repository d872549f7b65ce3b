/*
 * A static registry of sound effects keyed by id objects. loadAll creates a SoundMap and registers
 * each clip with its path, repeat setting and length. play, stop, stopAll and isPlaying look
 * effects up by id. They do nothing, or return false, when sound is disabled, when loadAll never
 * built the map, or when the id was not registered. loadAll therefore has to run with sound
 * enabled before any of the others can produce sound.
 */
package com.taltavik.gameplay;

import com.taltavik.core.Screen;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;
import com.taltavik.gamemanager.SoundEffect;
import com.taltavik.gamemanager.SoundMap;

public final class SoundManager
{
    public static SoundMap sounds;

    public static void loadAll()
    {
        // With sound disabled no map is created, so sounds stays null and every later call returns
        // early.
        if (! (GameManager.soundEnabled))
            return;

        SoundManager.sounds = new SoundMap();

        // loopNever and loopForever go into the repeatInterval slot. Most clips pass the -1
        // default length, and only a few get an explicit one, including every clip marked
        // loopForever.
        final int loopNever = 1;
        final int loopForever = -1;
        final int duration = -1;

        SoundManager.register(AnimationIds.SOUND_ONE_UP, "/audio/1up.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_BOSS_CLEAR, "/audio/bossClear.ogg", loopNever, 5000);
        SoundManager.register(AnimationIds.SOUND_BOSS_CLOSE, "/audio/bossClose.ogg", loopForever, 41300);
        SoundManager.register(AnimationIds.SOUND_CHECKPOINT, "/audio/checkpoint.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_DIE, "/audio/die.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_FRUIT_TAKEN, "/audio/fruitTaken.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_STONE_TAKEN, "/audio/stoneTaken.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_GAME_OVER, "/audio/gameOver.ogg", loopNever, 3380);
        SoundManager.register(AnimationIds.SOUND_HEALTH_DRINK, "/audio/healthDrink.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_JUMP, "/audio/jump.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_LEVEL_CLEAR, "/audio/levelClear.ogg", loopNever, 3000);
        SoundManager.register(AnimationIds.SOUND_SHOOT, "/audio/shoot.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_UNBREAKABLE, "/audio/unbreakable.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_BOUNCY_ELEMENT, "/audio/bouncyElement.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_BOSS_HURT, "/audio/bossHurt.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_DIRECTION, "/audio/direction.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_FISH_JUMP, "/audio/fishJump.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_SHARK_JUMP, "/audio/sharkJump.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_FROG_JUMP, "/audio/frogJump.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_PLAYER_HURT, "/audio/playerHurt.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_GENIE, "/audio/genie.ogg", loopForever, 20300);
        SoundManager.register(AnimationIds.SOUND_EGG_CRACK, "/audio/eggCrack.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_ANIMAL_DIE, "/audio/animalDie.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_BORE_RUNNING, "/audio/boreRunning.ogg", loopForever, 7100);
        SoundManager.register(AnimationIds.SOUND_LEO_GROUND_SMACK, "/audio/leoGroundSmack.ogg", loopNever, duration);
        SoundManager.register(AnimationIds.SOUND_UNDER_WATER_JUMP, "/audio/underWaterJump.ogg", loopNever, duration);

	}

    private static void register(
        final Object soundId,
        final String filePath,
        final int repeatInterval,
        final int duration)
    {
        // A repeated id keeps the effect that was registered first. Because loadAll always starts
        // a new map, this only matters within a single load.
        if (SoundManager.sounds.entries.containsKey(soundId))
            return;

        PlatformService.isSupported();

        // While Screen.ready is zero or negative the clip is not stored. play and stop on that id
        // then find nothing and do nothing.
        if (Screen.ready <= 0)
            return;

        SoundManager.sounds.put(soundId, new SoundEffect(filePath, repeatInterval, duration));
    }

    public static void play(final Object soundId)
    {
        if (! (GameManager.soundEnabled))
            return;

        // This guards the case where sound was enabled after loadAll skipped creating the map.
        if (SoundManager.sounds == null)
            return;

        final SoundEffect sound=(SoundEffect)SoundManager.sounds.get(soundId);

        if (sound != null)
        {
            sound.play();
        }
    }

    public static void stop(final Object soundId)
    {
        if (! (GameManager.soundEnabled))
            return;

        if (SoundManager.sounds == null)
            return;

        final SoundEffect sound=(SoundEffect)SoundManager.sounds.get(soundId);

        if (sound != null)
        {
            sound.stop();
        }
    }

    public static void stopAll()
    {
        if (! (GameManager.soundEnabled))
            return;

        if (SoundManager.sounds == null)
            return;

        // Every registered effect is stopped, whether or not it is currently playing.
        Object[] values = SoundManager.sounds.values();

        for (int i=0; i<values.length; i++)
        {
            ((SoundEffect)values[i]).stop();
        }
    }

    public static boolean isPlaying(final Object soundId)
    {
        if (! (GameManager.soundEnabled))
            return false;

        if (SoundManager.sounds == null)
            return false;

        final SoundEffect sound=(SoundEffect)SoundManager.sounds.get(soundId);

        if (sound != null)
        {
            // A warning is logged at level 2 when repeatDelay is -1, but the playing flag is still
            // returned.
            if (sound.repeatDelay == -1)
                Logger.log("Sound->isPlaying: Sound duration is not set!!!", (short) 2);

            return sound.playing;
        }

        return false;
    }
}
