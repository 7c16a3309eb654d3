/*
 * Drives the horizon, analysis, results and help screens under Robolectric with native graphics,
 * so drawn bitmaps and pixel colours can be checked. Most tests start from toHorizon, which paints
 * a synthetic sky photo, writes its settings file into emulated storage and clicks through the
 * photo and projection screens to the horizon screen. From there each test presses buttons,
 * follows the activity started next, and checks the values held by the shared Globals object, the
 * rewritten .ini files and pixels of the drawn views. Storage is mounted before every test and
 * Screens.stopTimers runs after it.
 */
package com.valvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Horizon angles, graphical horizon, analysis, results and help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisJobsTest {

    /**
     * The sixteen horizon angle fields in screen order. The tests show which ones are used: with
     * four directions (radio5001) only indexes 0, 4, 8 and 12 are visible, with eight (radio5002)
     * every even index, and with sixteen (radio5003) all of them.
     */
    private static final int[] FIELDS = {R.id.EditText501, R.id.EditText502, R.id.EditText503, R.id.EditText504,
        R.id.EditText505, R.id.EditText506, R.id.EditText507, R.id.EditText508, R.id.EditText509, R.id.EditText510,
        R.id.EditText511, R.id.EditText512, R.id.EditText513, R.id.EditText514, R.id.EditText515, R.id.EditText516};

    /**
     * Application object of the photo under test, set by toHorizon or by the example test and read
     * by the assertions on stored settings.
     */
    private Globals g;

    /**
     * JUnit runs this after every test, including a failing one.
     */
    @After
    public void stopTimers() throws InterruptedException {
        Screens.stopTimers();
    }

    /**
     * Runs before each test, ahead of any file being written under images/.
     */
    @Before
    public void storage() {
        Screens.mountStorage();
    }

    /**
     * sky.jpg: a bright disc (radius 100) on a dark frame, one quarter of the disc dark, so that
     * three quarters of the image circle (centre 160/150, radius 90, polar) are sky.
     */
    private SixthActivity toHorizon(double diameter, double... angles) throws Exception {
        // 300 x 300, so the image circle at 160/150 with radius 90 (x 70 to 250, y 60 to 240) fits
        // inside the frame.
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(10, 10, 10));
        Paint p = new Paint();
        p.setColor(Color.rgb(240, 240, 240));
        // The disc at 150/150 with radius 100 covers the whole image circle: the circle's farthest
        // point is 10 + 90 = 100 px from the disc centre.
        c.drawCircle(150, 150, 100, p);
        p.setColor(Color.rgb(10, 10, 10));
        // The rectangle starts 10 px left of the circle centre, so slightly more than a quarter of
        // the circle is dark; the sky fractions below are checked with tolerances.
        c.drawRect(150, 150, 300, 300, p);
        Screens.jpeg(Screens.storage("images/sky.jpg"), b);
        // Arguments in order: diameter, centre x 160 and y 150, 120 (read back later as the
        // analysis cut level), projection 0, border 5, 4 directions (radio5001 below), the angles,
        // and the two values shown by radio6002 and radio6603.
        Screens.writeIni(Screens.storage("images"), "sky.ini", diameter, 160, 150, 120, 0, 5, 4, angles, 2, 3);
        SecondActivity second = Screens.openPhoto("sky.jpg");
        g = (Globals) second.getApplication();
        // From the projection screen, button4 leads on to the horizon screen, SixthActivity.
        FourthActivity fourth = Screens.toProjection(second);
        fourth.findViewById(R.id.button4).performClick();
        return Screens.follow(fourth, SixthActivity.class);
    }

    /**
     * Button5 on the horizon screen saves the angles and opens the analysis screen; the counts in
     * FifthActivity's static fields are read only after this first drawing.
     */
    private FifthActivity analyse(SixthActivity sixth) throws Exception {
        sixth.findViewById(R.id.button5).performClick();
        FifthActivity fifth = Screens.follow(sixth, FifthActivity.class);
        Screens.draw(fifth);
        return fifth;
    }

    /**
     * Only sets the text; the screen reads it when a button is pressed.
     */
    private static void type(SixthActivity sixth, int id, String text) {
        ((EditText) sixth.findViewById(id)).setText(text);
    }

    @Test
    public void horizonAnglesAreShownEditedAndSaved() throws Exception {
        // Four angles select radio5001 and fill every fourth field, so 20 lands in EditText505 and
        // 40 in EditText513; the diameter 123.47 is shown to one decimal as "123.5".
        SixthActivity sixth = toHorizon(123.47, 10, 20, 30, 40);
        assertTrue(((RadioButton) sixth.findViewById(R.id.radio5001)).isChecked());
        assertTrue(((RadioButton) sixth.findViewById(R.id.radio6002)).isChecked());
        assertTrue(((RadioButton) sixth.findViewById(R.id.radio6603)).isChecked());
        assertEquals("123.5", Screens.text(sixth, R.id.diam1));
        assertEquals("20", Screens.text(sixth, R.id.EditText505));
        assertEquals("40", Screens.text(sixth, R.id.EditText513));
        assertEquals(View.INVISIBLE, sixth.findViewById(R.id.EditText503).getVisibility());

        // radio5003 shows all sixteen fields.
        sixth.findViewById(R.id.radio5003).performClick();
        for (int id : FIELDS) {
            assertEquals(View.VISIBLE, sixth.findViewById(id).getVisibility());
        }
        // Back to eight directions: EditText503 (index 2) appears and EditText502 (index 1) hides.
        sixth.findViewById(R.id.radio5002).performClick();
        assertEquals(View.VISIBLE, sixth.findViewById(R.id.EditText503).getVisibility());
        assertEquals(View.INVISIBLE, sixth.findViewById(R.id.EditText502).getVisibility());
        // button555 resets every angle field to "0".
        sixth.findViewById(R.id.button555).performClick();
        assertEquals("0", Screens.text(sixth, R.id.EditText501));
        // Fills the eight visible fields: k = 0 puts 5 in EditText501, k = 1 puts 10 in
        // EditText503, up to k = 7 with 40 in EditText515, so the second value is 10 and the
        // eighth is 40.
        for (int k = 0; k < 8; k++) {
            type(sixth, FIELDS[2 * k], Integer.toString(5 * (k + 1)));
        }
        type(sixth, R.id.diam1, "95.5");

        // Analyse copies the fields into Globals and writes both settings files before the
        // analysis screen opens.
        sixth.findViewById(R.id.button5).performClick();
        assertEquals(8, g.getPH());
        assertEquals(10, g.getP2(), 0);
        assertEquals(40, g.getP8(), 0);
        assertEquals(95.5, g.getDIA(), 0);
        for (File ini : new File[] {Screens.storage("images/note/GLAMA.ini"), Screens.storage("images/sky.ini")}) {
            List<String> lines = Screens.lines(ini);
            assertEquals("95.5", lines.get(2));
            assertEquals("160.0", lines.get(4));
            assertEquals("150.0", lines.get(6));
            assertEquals("8", lines.get(14));
            assertEquals("5.0", lines.get(16));
            assertEquals("40.0", lines.get(23));
            assertEquals("2", lines.get(33));
        }
        // Following to FifthActivity checks that analyse went on to the analysis screen after
        // saving.
        FifthActivity fifth = Screens.follow(sixth, FifthActivity.class);
    }

    @Test
    public void horizonDiameterBelowTenIsRaisedAndBackGoesToProjection() throws Exception {
        SixthActivity sixth = toHorizon(90, 0, 0, 0, 0);
        // "4" is below the minimum, so leaving through button51 stores 10 instead.
        type(sixth, R.id.diam1, "4");
        sixth.findViewById(R.id.button51).performClick();
        assertEquals(10, g.getDIA(), 0);
        Screens.follow(sixth, FourthActivity.class);
    }

    @Test
    public void emptyHorizonFieldKeepsAnalyseHereAndLetsHelpAndResetWork() throws Exception {
        SixthActivity sixth = toHorizon(90, 10, 20, 30, 40);
        // With an empty angle field, neither the analyse button nor the left swipe over the radio
        // group starts a screen.
        type(sixth, R.id.EditText505, "");
        sixth.findViewById(R.id.button5).performClick();
        Screens.drag(sixth, sixth.findViewById(R.id.radioGroup5001), 300, 10, 20, 10);
        assertNull(shadowOf(sixth).getNextStartedActivity());
        // Help still opens while the field is empty.
        sixth.findViewById(R.id.button52).performClick();
        Screens.follow(sixth, MenuActivity.class);
        // After the reset the field reads "0", so analyse succeeds and stores 0 as the second
        // angle.
        sixth.findViewById(R.id.button555).performClick();
        assertEquals("0", Screens.text(sixth, R.id.EditText505));
        sixth.findViewById(R.id.button5).performClick();
        assertEquals(0, g.getP2(), 0);
        Screens.follow(sixth, FifthActivity.class);
    }

    @Test
    public void graphicalHorizonSetsDirectionsAndElevations() throws Exception {
        SixthActivity sixth = toHorizon(90, 0, 0, 0, 0);
        // button51 goes back to the projection screen, where radio41 picks the angular projection
        // and button3 opens the graphical horizon editor.
        sixth.findViewById(R.id.button51).performClick();
        FourthActivity fourth = Screens.follow(sixth, FourthActivity.class);
        fourth.findViewById(R.id.radio41).performClick();
        fourth.findViewById(R.id.button3).performClick();
        assertEquals(1, g.getZO());
        PrefifthActivity horizon = Screens.follow(fourth, PrefifthActivity.class);
        // The editor opens with radio50, four directions.
        assertTrue(((RadioButton) horizon.findViewById(R.id.radio50)).isChecked());

        // radio51 switches to eight directions, so the east touch below selects direction 3.
        horizon.findViewById(R.id.radio51).performClick();
        View image = horizon.findViewById(R.id.imageView5);
        SeekBar elevation = horizon.findViewById(R.id.seekBar1);
        // East of the centre is direction 3 of 8, north is direction 1.
        Screens.touch(horizon, image, MotionEvent.ACTION_DOWN, 230, 150);
        elevation.setProgress(45);
        // A timer tick copies the seek bar into the label as three digits after a space, " 045",
        // and into the selected direction.
        Screens.timerTick(horizon.handler2);
        assertEquals(" 045", Screens.text(horizon, R.id.textView51));
        Screens.touch(horizon, image, MotionEvent.ACTION_DOWN, 160, 90);
        // Touching 60 px above the centre selects north, direction 1, whose elevation is still 0.
        assertEquals(0, elevation.getProgress());
        elevation.setProgress(30);
        Screens.timerTick(horizon.handler2);

        // Angular projection: 30 degrees up lies at 90 cos(30 deg) = 78 px from the centre, so
        // the band from there to the rim is shaded green.
        Bitmap screen = Screens.draw(horizon);
        int[] at = new int[2];
        horizon.findViewById(R.id.rl_fifth).getLocationInWindow(at);
        // The circle centre lies at (160, 150) inside rl_fifth; 83 px up lies between 78 and the
        // rim at 90 and is green, while 70 px up lies inside 78 and is not.
        assertEquals(Color.rgb(51, 153, 102), screen.getPixel(at[0] + 163, at[1] + 150 - 83));
        assertTrue(Color.rgb(51, 153, 102) != screen.getPixel(at[0] + 163, at[1] + 150 - 70));

        // South is direction 5 of 8; with 4 directions the first is selected again.
        Screens.touch(horizon, image, MotionEvent.ACTION_DOWN, 160, 210);
        // After the south touch, switching to four directions selects north again, still at 30,
        // which is then raised to 35.
        horizon.findViewById(R.id.radio50).performClick();
        assertEquals(30, elevation.getProgress());
        elevation.setProgress(35);
        Screens.timerTick(horizon.handler2);
        horizon.findViewById(R.id.radio51).performClick();

        // North (direction 1) gives P1 35 and east (direction 3) gives P3 45; the horizon screen
        // shows them in EditText501 and EditText505, the first and third of the eight fields.
        horizon.findViewById(R.id.button5).performClick();
        assertEquals(8, g.getPH());
        assertEquals(35, g.getP1(), 0);
        assertEquals(45, g.getP3(), 0);
        sixth = Screens.follow(horizon, SixthActivity.class);
        assertTrue(((RadioButton) sixth.findViewById(R.id.radio5002)).isChecked());
        assertEquals("35", Screens.text(sixth, R.id.EditText501));
        assertEquals("45", Screens.text(sixth, R.id.EditText505));
    }

    @Test
    public void analysisCountsSkyInsideTheHorizonAndMarksIt() throws Exception {
        // A horizon 45 degrees up all round leaves the inner half of the radius: 3/4 of 1/4.
        FifthActivity fifth = analyse(toHorizon(90, 45, 45, 45, 45));
        // The seek bar spans 0 to 255 and starts at the cut level 120 from sky.ini.
        SeekBar level = fifth.findViewById(R.id.seekBar1);
        assertEquals(255, level.getMax());
        assertEquals(120, level.getProgress());
        // totpix is the circle area in pixels: pi x 90 x 90, about 25447.
        assertEquals(Math.round(Math.PI * 90 * 90), FifthActivity.totpix);
        assertEquals(0.1875, (double) FifthActivity.lightpix / FifthActivity.totpix, 0.02);
        assertEquals(FifthActivity.totpix, FifthActivity.lightpix + FifthActivity.darkpix, 800);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Recommended cut level: "));
        assertEquals(256, Screens.shown(fifth, R.id.imageView5999).getHeight());

        // Sky (left of the centre, inside the horizon) is marked; the dark quarter (upper right, turned
        // with the photo) and the land are not.
        Bitmap marked = Screens.shown(fifth, R.id.imageView5);
        // (140, 130) is 28 px from the centre, left of it and inside the 45 px horizon circle, so
        // it is marked; (180, 128) is about 30 px away but in the dark quarter; (100, 100) is 78
        // px away, beyond the horizon.
        assertTrue(Screens.redNear(marked, 140, 130));
        assertFalse(Screens.redNear(marked, 180, 128));
        assertFalse(Screens.redNear(marked, 100, 100));
        // radio50 swaps the marking: the dark pixel inside the horizon becomes red and the sky
        // pixel does not.
        fifth.findViewById(R.id.radio50).performClick();
        Screens.draw(fifth);
        marked = Screens.shown(fifth, R.id.imageView5);
        assertFalse(Screens.redNear(marked, 140, 130));
        assertTrue(Screens.redNear(marked, 180, 128));

        // A cut level of 250 is above the disc's 240, so once button51 applies it no pixel counts
        // as light.
        level.setProgress(250);
        Screens.timerTick(fifth.handler2);
        fifth.findViewById(R.id.button51).performClick();
        Screens.draw(fifth);
        assertEquals(0, FifthActivity.lightpix);
    }

    /**
     * Figures are shown with a % sign and possibly a decimal comma, so both are stripped before
     * parsing.
     */
    private static double percent(SeventhActivity results, int id) {
        return Double.parseDouble(Screens.text(results, id).replace("%", "").replace(',', '.').trim());
    }

    private SeventhActivity toResults() throws Exception {
        // A zero horizon keeps the whole image circle, about three quarters of it sky.
        FifthActivity fifth = analyse(toHorizon(90, 0, 0, 0, 0));
        fifth.findViewById(R.id.button5).performClick();
        return Screens.follow(fifth, SeventhActivity.class);
    }

    @Test
    public void resultsShowTheFiguresAndSaveSettings() throws Exception {
        SeventhActivity results = toResults();
        // The title carries the photo name without its .jpg.
        assertEquals("FILE: sky", results.getTitle().toString());
        int total = (int) Math.round(Math.PI * 90 * 90);
        // The total is round(pi x 90 x 90) = 25447, shown after a leading space and followed by "
        // px".
        assertTrue(Screens.text(results, R.id.textView72).startsWith(" " + total + " px"));
        assertEquals(75, percent(results, R.id.TextView76), 2);
        double openness = percent(results, R.id.TextView84);
        double cover = percent(results, R.id.TextView94);
        // Openness is again about 75 %, and together with cover it makes 100 %.
        assertEquals(75, openness, 3);
        assertEquals(100, openness + cover, 0.02);
        assertEquals(" 120", Screens.text(results, R.id.TextView788));
        // The first line of note.txt holds 20 tab-separated fields.
        String[] note = Screens.lines(Screens.storage("images/note/note.txt")).get(0).split("\t");
        assertEquals(20, note.length);

        g.setLight(99);
        Screens.storage("images/sky.ini").delete();
        results.findViewById(R.id.button71).performClick();
        assertEquals(900, shadowOf(results).getResultCode());
        assertTrue(results.isFinishing());
        for (String ini : new String[] {"images/note/GLAMA.ini", "images/sky.ini"}) {
            List<String> lines = Screens.lines(Screens.storage(ini));
            assertEquals("90.0", lines.get(2));
            assertEquals("99", lines.get(8));
            assertEquals("4", lines.get(14));
        }
    }

    @Test
    public void resultsLeadBackToHorizonAndStart() throws Exception {
        SeventhActivity results = toResults();
        // button70 leads back to the horizon screen, from where analysis and results are reached
        // again; button72 then goes to the start screen.
        results.findViewById(R.id.button70).performClick();
        SixthActivity sixth = Screens.follow(results, SixthActivity.class);
        sixth.findViewById(R.id.button5).performClick();
        FifthActivity fifth = Screens.follow(sixth, FifthActivity.class);
        fifth.findViewById(R.id.button5).performClick();
        results = Screens.follow(fifth, SeventhActivity.class);
        results.findViewById(R.id.button72).performClick();
        Screens.follow(results, MainActivity.class);
    }

    @Test
    public void exampleRunsToResultsWithDefaultsAndSampleTitle() throws Exception {
        // Settings for the example: no angles, and 0 for the last two values, which the screens
        // turn into 2.
        Screens.writeIni(Screens.storage("images/note"), "GLAMA.ini", 90, 160, 150, 120, 0, 5, 4, new double[0], 0, 0);
        MainActivity main = Screens.start(MainActivity.class, null);
        // button12 on the start screen opens the saved photo list, whose button82 opens the
        // example.
        main.findViewById(R.id.button12).performClick();
        EiActivity list = Screens.follow(main, EiActivity.class);
        list.findViewById(R.id.button82).performClick();
        SecondActivity second = Screens.follow(list, SecondActivity.class);
        g = (Globals) second.getApplication();
        FourthActivity fourth = Screens.toProjection(second);
        fourth.findViewById(R.id.button4).performClick();
        SixthActivity sixth = Screens.follow(fourth, SixthActivity.class);
        // Unset precision and colour channels default to 2.
        assertTrue(((RadioButton) sixth.findViewById(R.id.radio6002)).isChecked());
        assertTrue(((RadioButton) sixth.findViewById(R.id.radio6602)).isChecked());
        assertEquals(2, g.getPR());
        assertEquals(2, g.getCC());

        // A swipe left from beside the radio buttons saves GLAMA.ini and analyses, though the example
        // has no file name of its own.
        Screens.drag(sixth, sixth.findViewById(R.id.radioGroup5001), 300, 10, 20, 10);
        assertEquals("2", Screens.lines(Screens.storage("images/note/GLAMA.ini")).get(33));
        FifthActivity fifth = Screens.follow(sixth, FifthActivity.class);
        Screens.draw(fifth);
        fifth.findViewById(R.id.button5).performClick();
        SeventhActivity results = Screens.follow(fifth, SeventhActivity.class);
        // The example shows "Sample file" as its title instead of a file name.
        assertEquals("Sample file", results.getTitle().toString());
        // The example's plain colour (70, 130, 180) is brighter than 120 in blue and red: all sky.
        assertEquals(100, percent(results, R.id.TextView76), 2);
        // A right swipe over the results goes back to the horizon screen.
        Screens.drag(results, results.findViewById(R.id.TextView76), 10, 5, 300, 5);
        Screens.follow(results, SixthActivity.class);
    }

    @Test
    public void helpShowsThePageOfEachScreenAndReturns() throws Exception {
        // Each help page is told apart by the colour of its image at (5, 5), and button4 on the
        // help screen returns to the screen that opened it.
        SixthActivity sixth = toHorizon(90, 0, 0, 0, 0);
        sixth.findViewById(R.id.button52).performClick();
        MenuActivity help = Screens.follow(sixth, MenuActivity.class);
        assertEquals(Color.rgb(230, 150, 40), Screens.shown(help, R.id.imageView4).getPixel(5, 5));
        help.findViewById(R.id.button4).performClick();
        sixth = Screens.follow(help, SixthActivity.class);

        FifthActivity fifth = analyse(sixth);
        fifth.findViewById(R.id.button52).performClick();
        help = Screens.follow(fifth, MenuActivity.class);
        assertEquals(Color.rgb(60, 170, 90), Screens.shown(help, R.id.imageView4).getPixel(5, 5));
        help.findViewById(R.id.button4).performClick();
        fifth = Screens.follow(help, FifthActivity.class);

        SeventhActivity results = toResults();
        results.findViewById(R.id.button73).performClick();
        help = Screens.follow(results, MenuActivity.class);
        assertEquals(Color.rgb(150, 90, 190), Screens.shown(help, R.id.imageView4).getPixel(5, 5));
        help.findViewById(R.id.button4).performClick();
        Screens.follow(help, SeventhActivity.class);
    }
}
