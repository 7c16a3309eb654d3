/*
 * Robolectric tests of the start screen opened through the launcher intent, checking that settings
 * written to images/note/GLAMA.ini reach the shared Globals application object only after the
 * window gains focus, and that without that file the default values remain.
 */
package com.valvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;


import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensStartScreenAndLoadsSavedSettings() throws Exception {
        Screens.mountStorage();
        // The arguments follow writeIni's order: diameter 150, centre (160, 200), cut 120,
        // projection 1, border 7, directions 8, eight angles, precision 3, channels 2; the asserts
        // below read them back, with cut as getLight, projection as getZO, border as getBO and
        // directions as getPH.
        Screens.writeIni(Screens.storage("images/note"), "GLAMA.ini",
                150, 160, 200, 120, 1, 7, 8, new double[] {10, 20, 30, 40, 50, 60, 70, 80}, 3, 2);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.valvomex");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = c.get();
        assertNotNull(main.findViewById(R.id.imageView1));
        assertNotNull(main.findViewById(R.id.button1));
        assertNotNull(main.findViewById(R.id.button12));
        assertNotNull(main.findViewById(R.id.button13));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "images").isDirectory());
        Globals g = (Globals) main.getApplication();
        // Before focus, light is still the default 200, which shows that setup alone has not read
        // the file.
        assertEquals(200, g.getLight());

        c.windowFocusChanged(true);
        assertEquals(150, g.getDIA(), 0);
        assertEquals(160, g.getXP(), 0);
        assertEquals(200, g.getYP(), 0);
        assertEquals(120, g.getLight());
        assertEquals(1, g.getZO());
        assertEquals(7, g.getBO());
        assertEquals(8, g.getPH());
        // The eighth angle, 80, is read back through getP8.
        assertEquals(80, g.getP8(), 0);
        assertEquals(3, g.getPR());
    }

    @Test
    public void withoutSettingsFileTheDefaultsStay() throws Exception {
        Screens.mountStorage();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Focus is given here too, so the defaults below are what remains when no settings file is
        // found.
        c.windowFocusChanged(true);
        Globals g = (Globals) c.get().getApplication();
        assertEquals(200, g.getLight());
        assertEquals(5, g.getBO());
        assertEquals(8, g.getPH());
    }
}
