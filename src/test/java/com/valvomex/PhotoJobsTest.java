/*
 * Covers the photo steps that come before the horizon: taking a photo with the camera, picking a
 * saved photo or the bundled example, turning and mirroring it, setting the border threshold,
 * placing the image circle and choosing the projection. Screens helpers write photos and .ini
 * settings files into emulated storage; each test then clicks through the screens, follows the
 * activity started next and checks the shared Globals object and pixels of the shown bitmaps.
 * openPlot and toBorder bring most tests to the border screen with a known circle.
 */
package com.valvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Photo jobs: camera, open a saved photo, the example, orient, border threshold, circle, projection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {

    /**
     * Application object of the photo opened through openPhoto, read by the assertions.
     */
    private Globals g;

    /**
     * Runs after every test, including a failing one.
     */
    @After
    public void stopTimers() throws InterruptedException {
        Screens.stopTimers();
    }

    /**
     * Runs before each test, ahead of any photo or settings file being written.
     */
    @Before
    public void storage() {
        Screens.mountStorage();
    }

    /** A square photo with settings: centre 160/150, radius 90, border 20, projection 1. */
    private SecondActivity openPlot() throws Exception {
        Screens.photo(Screens.storage("images/plot.jpg"), 300, 300, 100);
        Screens.writeIni(Screens.storage("images"), "plot.ini", 90, 160, 150, 120, 1, 20, 4,
                new double[] {10, 20, 30, 40}, 2, 3);
        return openPhoto("plot.jpg");
    }

    /**
     * Also keeps the application object in g for the assertions.
     */
    private SecondActivity openPhoto(String name) throws InterruptedException {
        SecondActivity second = Screens.openPhoto(name);
        g = (Globals) second.getApplication();
        return second;
    }

    @Test
    public void cameraPhotoOpensOrientScreenTurned() throws Exception {
        // Kept as a controller so the same start screen can be recreated below.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        main.findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The start screen names the output file: inside images/, GLAMA_ followed by eight and
        // then six digits.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(Screens.storage("images"), photo.getParentFile());
        assertTrue(photo.getName(), photo.getName().matches("GLAMA_\\d{8}_\\d{6}\\.jpg"));
        // The start screen is made again, a second later, while the camera is shown.
        Thread.sleep(1100);
        // The result goes to the recreated screen, so the file name must survive recreation; getFN
        // below checks that it still points to the photo taken.
        main = start.recreate().get();

        // The camera stand-in: a 200 x 100 JPEG, bright on its left half.
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A black 200 x 100 bitmap with a white 100 x 100 square drawn at its left.
        b.eraseColor(Color.BLACK);
        new Canvas(b).clipRect(0, 0, 100, 100);
        Bitmap left = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        left.eraseColor(Color.WHITE);
        new Canvas(b).drawBitmap(left, 0, 0, null);
        Screens.jpeg(photo, b);
        // The camera answers with RESULT_OK and no data, so the photo is found through the file
        // name alone.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);

        SecondActivity second = Screens.follow(main, SecondActivity.class);
        Globals g = (Globals) second.getApplication();
        // getFN holds the full path, getFN2 the name with .ini and getFN3 the bare name; getFF is
        // 1 for a camera or saved photo and 2 for the example.
        assertEquals(photo.getPath(), g.getFN());
        assertEquals(photo.getName().replace(".jpg", ".ini"), g.getFN2());
        assertEquals(photo.getName(), g.getFN3());
        assertEquals(1, g.getFF());
        Bitmap turned = Screens.shown(second, R.id.imageView2);
        // The 200 x 100 photo is shown upright, 100 wide and 200 high.
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        // Turned 270 degrees clockwise, the bright left half lies at the bottom.
        assertTrue(Screens.brightness(turned.getPixel(50, 150)) > 200);
        assertTrue(Screens.brightness(turned.getPixel(50, 50)) < 50);
    }

    @Test
    public void cancelledCaptureLeavesStartScreen() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // Starting for a result also queues the camera intent as a started activity; reading it
        // off here lets the check below see only what follows.
        assertEquals(capture.intent, shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture starts nothing and keeps the start screen open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void savedPhotoListOpensPhotoWithItsSettings() throws Exception {
        // plot1.jpg has a settings file and plot2.jpg has none, with a hidden file and a folder
        // beside them.
        Screens.photo(Screens.storage("images/plot2.jpg"), 120, 80, 30);
        Screens.photo(Screens.storage("images/plot1.jpg"), 120, 80, 30);
        Screens.writeIni(Screens.storage("images"), "plot1.ini", 70, 100, 110, 90, 1, 12, 4,
                new double[] {5, 6, 7, 8}, 1, 2);
        assertTrue(Screens.storage("images/.hidden").createNewFile());
        assertTrue(Screens.storage("images/note").mkdirs());

        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.button12).performClick();
        EiActivity list = Screens.follow(main, EiActivity.class);
        // button81 on the list goes back to the start screen.
        list.findViewById(R.id.button81).performClick();
        main = Screens.follow(list, MainActivity.class);
        main.findViewById(R.id.button12).performClick();
        list = Screens.follow(main, EiActivity.class);

        ListView view = list.getListView();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i));
        }
        // The list shows the folder first with a trailing slash, then the files in name order, and
        // leaves out the hidden file.
        assertEquals(List.of("note/", "plot1.ini", "plot1.jpg", "plot2.jpg"), items);
        // Clicking the .ini entry does nothing: no screen and no dialog.
        shadowOf(view).performItemClick(1);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Clicking the folder shows a dialog naming it in brackets and starts no screen.
        shadowOf(view).performItemClick(0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getTitle().toString().contains("[note]"));
        assertNull(shadowOf(list).getNextStartedActivity());

        // Clicking plot1.jpg opens it with the values from plot1.ini.
        shadowOf(view).performItemClick(2);
        SecondActivity second = Screens.follow(list, SecondActivity.class);
        Globals g = (Globals) second.getApplication();
        assertEquals(Screens.storage("images/plot1.jpg").getPath(), g.getFN());
        assertEquals("plot1.ini", g.getFN2());
        assertEquals("plot1.jpg", g.getFN3());
        assertEquals(1, g.getFF());
        assertEquals(70, g.getDIA(), 0);
        assertEquals(90, g.getLight());
        assertEquals(12, g.getBO());
        assertEquals(4, g.getPH());
        // getP4 is the fourth of the angles 5, 6, 7, 8.
        assertEquals(8, g.getP4(), 0);
        // The 120 x 80 photo is turned to portrait, so it is 80 wide.
        assertEquals(80, Screens.shown(second, R.id.imageView2).getWidth());
    }

    @Test
    public void exampleOpensBundledPhotoWithLastSettings() throws Exception {
        // The example reads its settings from images/note/GLAMA.ini: here 16 directions, the last
        // angle being 16.
        Screens.writeIni(Screens.storage("images/note"), "GLAMA.ini", 140, 150, 160, 110, 0, 9, 16,
                new double[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, 2, 1);
        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.button12).performClick();
        EiActivity list = Screens.follow(main, EiActivity.class);
        list.findViewById(R.id.button82).performClick();
        SecondActivity second = Screens.follow(list, SecondActivity.class);
        Globals g = (Globals) second.getApplication();
        assertEquals(2, g.getFF());
        assertEquals("Example", g.getFN3());
        assertEquals(140, g.getDIA(), 0);
        assertEquals(16, g.getPH());
        assertEquals(16, g.getP16(), 0);
        Bitmap example = Screens.shown(second, R.id.imageView2);
        // The shown bitmap equals the one kept in Globals.
        assertTrue(example.sameAs(g.getBMP()));
        assertEquals(300, example.getWidth());
        assertEquals(Color.rgb(70, 130, 180), example.getPixel(150, 150));
    }

    @Test
    public void orientTurnsMirrorsAndStoresTheFlags() throws Exception {
        // A 100 x 60 photo: after the 270 degree turn it is 60 wide, 100 high, with a bright
        // top-left corner.
        Bitmap b = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        // A white block at x 70 to 99 and y 0 to 19, the top right of the landscape photo.
        for (int x = 70; x < 100; x++) {
            for (int y = 0; y < 20; y++) {
                b.setPixel(x, y, Color.WHITE);
            }
        }
        Screens.jpeg(Screens.storage("images/turn.jpg"), b);
        SecondActivity second = openPhoto("turn.jpg");
        // Right after opening, pixel (5, 5) of the turned photo is bright.
        assertTrue(Screens.brightness(Screens.shown(second, R.id.imageView2).getPixel(5, 5)) > 200);

        // checkBox21 turns it by 180 degrees, moving the bright corner to the bottom right, (54,
        // 94) in the 60 x 100 image.
        second.findViewById(R.id.checkBox21).performClick();
        Bitmap turned = Screens.shown(second, R.id.imageView2);
        assertTrue(Screens.brightness(turned.getPixel(54, 94)) > 200);
        assertTrue(Screens.brightness(turned.getPixel(5, 5)) < 50);
        // checkBox22 then mirrors it left to right, so the bright corner is at the bottom left,
        // (5, 94).
        second.findViewById(R.id.checkBox22).performClick();
        assertTrue(Screens.brightness(Screens.shown(second, R.id.imageView2).getPixel(5, 94)) > 200);
        // checkBox23 turns it a quarter back to landscape, 100 x 60.
        second.findViewById(R.id.checkBox23).performClick();
        Bitmap quarter = Screens.shown(second, R.id.imageView2);
        assertEquals(100, quarter.getWidth());
        assertEquals(60, quarter.getHeight());

        // button2 stores the three flags and the turned bitmap in Globals before the border screen
        // opens.
        second.findViewById(R.id.button2).performClick();
        Globals g = (Globals) second.getApplication();
        assertEquals(1, g.get180());
        assertEquals(1, g.getTR());
        assertEquals(1, g.get90());
        assertTrue(g.getBMP().sameAs(quarter));
        PreaboutActivity pre = Screens.follow(second, PreaboutActivity.class);

        // Opening the same photo again shows checkBox21 still ticked, so the flags were kept;
        // button4 leads back to the start screen.
        second = openPhoto("turn.jpg");
        assertTrue(((CheckBox) second.findViewById(R.id.checkBox21)).isChecked());
        second.findViewById(R.id.button4).performClick();
        Screens.follow(second, MainActivity.class);
    }

    @Test
    public void borderThresholdMarksDarkPixelsAndLeadsToCircle() throws Exception {
        PreaboutActivity pre = toBorder(openPlot());
        SeekBar level = pre.findViewById(R.id.seekBar351);
        // The threshold runs from 0 to 50 and starts at the border value 20 from plot.ini.
        assertEquals(50, level.getMax());
        assertEquals(20, level.getProgress());

        Screens.draw(pre);
        // The 300 x 300 photo fills the 320 x 300 view from x = 10: its dark corner near
        // (16, 4) is marked, the bright disc's middle (160, 152) is not.
        Bitmap marked = Screens.shown(pre, R.id.imageView355);
        assertTrue(Screens.red(marked.getPixel(16, 4)));
        assertFalse(Screens.red(marked.getPixel(160, 152)));

        // button353 applies the level to Globals, so at 0 the border value becomes 0.
        level.setProgress(0);
        pre.findViewById(R.id.button353).performClick();
        Screens.draw(pre);
        assertEquals(0, g.getBO());
        level.setProgress(35);
        pre.findViewById(R.id.button353).performClick();
        Screens.draw(pre);
        // At 35 the dark corner is marked again.
        assertTrue(Screens.red(Screens.shown(pre, R.id.imageView355).getPixel(16, 4)));
        assertEquals(35, g.getBO());
        // A timer tick writes the level into the label as three digits after a space.
        Screens.timerTick(pre.handler2);
        assertEquals(" 035", ((TextView) pre.findViewById(R.id.textView351)).getText().toString());

        level.setProgress(25);
        // button354 stores the level, leaves SK at 0 and opens the circle screen.
        pre.findViewById(R.id.button354).performClick();
        assertEquals(25, g.getBO());
        assertEquals(0, g.getSK());
        Screens.follow(pre, AboutActivity.class);
    }

    @Test
    public void borderThresholdStartAndSkipButtons() throws Exception {
        PreaboutActivity pre = toBorder(openPlot());
        // button351 leads back to the start screen.
        pre.findViewById(R.id.button351).performClick();
        Screens.follow(pre, MainActivity.class);

        // plot.jpg is opened again, with the plot.ini written by openPlot still in place.
        pre = toBorder(openPhoto("plot.jpg"));
        ((SeekBar) pre.findViewById(R.id.seekBar351)).setProgress(30);
        // button352 also stores the level but sets SK to 1 and goes straight to the analysis
        // screen.
        pre.findViewById(R.id.button352).performClick();
        assertEquals(30, g.getBO());
        assertEquals(1, g.getSK());
        FifthActivity fifth = Screens.follow(pre, FifthActivity.class);
    }

    @Test
    public void imageCircleIsPlacedByDragsAndDialog() throws Exception {
        PreaboutActivity pre = toBorder(openPlot());
        pre.findViewById(R.id.button354).performClick();
        AboutActivity about = Screens.follow(pre, AboutActivity.class);
        // Globals holds the circle as read from plot.ini, in its own order.
        assertEquals(90, g.getDIA(), 0);
        assertEquals(160, g.getXP(), 0);
        assertEquals(150, g.getYP(), 0);
        TextView label = about.findViewById(R.id.textView31);
        assertEquals("x = 160; y = 150; radius = 90", label.getText().toString());

        // With skip 0 the first drawing marks the pixels darker than the border level.
        Screens.draw(about);
        RelativeLayout frame = about.findViewById(R.id.rl_third);
        // (13, 9) lies in the dark corner of the photo.
        assertTrue(Screens.red(Screens.shown(about, R.id.imageView3).getPixel(13, 9)));

        // Dragging moves the centre by the drag's offset, (-40, -10).
        Screens.drag(about, frame, 160, 150, 120, 140);
        assertEquals("x = 120; y = 140; radius = 90", label.getText().toString());
        // With radio31 a drag sets the radius: from (120, 140) to (150, 180) is sqrt(30 x 30 + 40
        // x 40) = 50.
        about.findViewById(R.id.radio31).performClick();
        Screens.drag(about, frame, 120, 140, 150, 180);
        assertEquals("x = 120; y = 140; radius = 50", label.getText().toString());

        // button32 opens a dialog prefilled with the current radius as a decimal.
        about.findViewById(R.id.button32).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText typed = dialog.findViewById(R.id.editText1);
        assertEquals("50.0", typed.getText().toString());
        // An empty entry is refused and the dialog stays open.
        typed.setText("");
        dialog.findViewById(R.id.acceptButton).performClick();
        assertTrue(dialog.isShowing());
        typed.setText("80");
        dialog.findViewById(R.id.acceptButton).performClick();
        assertFalse(dialog.isShowing());
        Screens.draw(about);
        // After 80 is accepted the label shows radius 80, with the centre back at 160/150.
        assertEquals("x = 160; y = 150; radius = 80", label.getText().toString());

        // button3 stores the circle in Globals and opens the projection screen.
        about.findViewById(R.id.button3).performClick();
        assertEquals(80, g.getDIA(), 0);
        assertEquals(160, g.getXP(), 0);
        assertEquals(150, g.getYP(), 0);
        Screens.follow(about, FourthActivity.class);
    }

    @Test
    public void projectionShowsRingsAndIsStored() throws Exception {
        FourthActivity fourth = Screens.toProjection(openPlot());
        // radio41 is checked because plot.ini holds projection 1.
        assertTrue(((RadioButton) fourth.findViewById(R.id.radio41)).isChecked());
        assertEquals("x = 160; y = 150; radius = 90", ((TextView) fourth.findViewById(R.id.textView41)).getText().toString());

        // Along the diagonal from the centre: an angular ring lies at 90 cos(45 deg) = 63.6,
        // a polar one at 1 + 4 * 15 = 61.
        Bitmap angular = Screens.draw(fourth);
        int[] at = new int[2];
        fourth.findViewById(R.id.rl_fourth).getLocationInWindow(at);
        assertTrue(Screens.brightness(ring(angular, at, 63.6)) > 250);
        assertTrue(Screens.brightness(ring(angular, at, 61)) < 245);
        // radio40, the polar projection, moves the bright ring from 63.6 px to 61 px.
        fourth.findViewById(R.id.radio40).performClick();
        Bitmap polar = Screens.draw(fourth);
        assertTrue(Screens.brightness(ring(polar, at, 61)) > 250);
        assertTrue(Screens.brightness(ring(polar, at, 63.6)) < 245);

        // Leaving with radio40 chosen stores 0.
        fourth.findViewById(R.id.button4).performClick();
        assertEquals(0, g.getZO());
        Screens.follow(fourth, SixthActivity.class);
    }

    @Test
    public void imageCircleValuesBelowOneBecomeTen() throws Exception {
        Screens.photo(Screens.storage("images/plot.jpg"), 300, 300, 100);
        // Diameter 0 and centre 0.5 and 0 are all below one.
        Screens.writeIni(Screens.storage("images"), "plot.ini", 0, 0.5, 0, 120, 0, 20, 4, new double[0], 2, 3);
        PreaboutActivity pre = toBorder(openPhoto("plot.jpg"));
        pre.findViewById(R.id.button354).performClick();
        AboutActivity about = Screens.follow(pre, AboutActivity.class);
        // Each of them is shown and stored as 10.
        assertEquals("x = 10; y = 10; radius = 10", Screens.text(about, R.id.textView31));
        assertEquals(10, g.getDIA(), 0);
        assertEquals(10, g.getXP(), 0);
        // button31 goes back to the border screen.
        about.findViewById(R.id.button31).performClick();
        Screens.follow(about, PreaboutActivity.class);
    }

    /**
     * button2 on the orient screen opens the border screen.
     */
    private static PreaboutActivity toBorder(SecondActivity second) throws InterruptedException {
        second.findViewById(R.id.button2).performClick();
        return Screens.follow(second, PreaboutActivity.class);
    }

    /**
     * Reads the screen pixel r px from the circle centre along the down-right diagonal, with each
     * offset r / sqrt(2): r = 63.6 gives 45 and r = 61 gives 43. The centre 160/150 is taken
     * inside the view whose window position is at.
     */
    private static int ring(Bitmap screen, int[] at, double r) {
        int d = (int) Math.round(r / Math.sqrt(2));
        return screen.getPixel(at[0] + 160 + d, at[1] + 150 + d);
    }
}
