package com.taltavik;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The package that aapt builds is the one the app runs with: its label and version reach the code. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void manifestValuesReachTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Taltavik", context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        assertEquals(1, info.versionCode);
    }
}
