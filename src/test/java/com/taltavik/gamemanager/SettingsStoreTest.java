/*
 * Writes a setting through SettingsStore, then points SettingsStore.prefs at a newly built
 * AndroidPreferences and reads the setting back. This shows the value reached the shared
 * preferences rather than staying in the first object.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A setting written through SettingsStore is there when the preferences are loaded again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    static AndroidPreferences load() {
        return new AndroidPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.taltavik.game", Context.MODE_PRIVATE));
    }

    @Test
    public void settingsAreKeptBetweenTwoLoads() {
        SettingsStore.prefs = load();
        // The null read shows the key starts out absent in this preferences file.
        assertNull(SettingsStore.getSetting("ADS_REMOVED"));
        SettingsStore.putSetting("ADS_REMOVED", "TRUE");

        SettingsStore.prefs = load();
        assertEquals("TRUE", SettingsStore.getSetting("ADS_REMOVED"));
    }
}
