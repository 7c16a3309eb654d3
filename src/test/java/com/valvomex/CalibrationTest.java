/*
 * Walks the lens calibration from the start screen: the camera capture, the circle fitted to the
 * calibration photo by drags, and the worked-out diameter and angle of view. Robolectric delivers
 * the camera result: the test reads the output file from the capture intent, writes a photo there
 * itself and answers with RESULT_OK or RESULT_CANCELED.
 */
package com.valvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalibrationTest {

    @Before
    public void storage() {
        Screens.mountStorage();
    }

    @Test
    public void calibrationWorksOutDiameterAndAngleOfView() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, null);
        main.findViewById(R.id.button13).performClick();
        MainMenuActivity capture = Screens.follow(main, MainMenuActivity.class);
        capture.findViewById(R.id.button1).performClick();
        // The capture is started for a result with ACTION_IMAGE_CAPTURE and EXTRA_OUTPUT set to
        // images/CALIBRATION.jpg.
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(Screens.storage("images/CALIBRATION.jpg"), photo);
        // The same intent is also queued as a started activity; reading it here empties that
        // queue.
        assertEquals(camera.intent, shadowOf(capture).getNextStartedActivity());
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertFalse(capture.isFinishing());
        // A capture that saved no photo leads back to the capture screen.
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
        MainMenu2Activity none = Screens.follow(capture, MainMenu2Activity.class);
        assertTrue(none.isFinishing());
        capture = Screens.follow(none, MainMenuActivity.class);
        capture.findViewById(R.id.button1).performClick();
        camera = shadowOf(capture).getNextStartedActivityForResult();
        // Drops the new camera intent from the started-activity queue, as after the first capture,
        // so the next screen followed is the circle screen.
        shadowOf(capture).getNextStartedActivity();

        // A landscape photo, 400 x 300, is shown turned to portrait: 225 x 300 in the 320 x 300 view.
        Screens.photo(photo, 400, 300, 120);
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
        MainMenu2Activity circle = Screens.follow(capture, MainMenu2Activity.class);
        Bitmap shown = Screens.shown(circle, R.id.imageView3);
        // The shown bitmap is the photo turned upright: 300 wide and 400 high.
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());
        Screens.draw(circle);
        assertEquals("x = 160; y = 150; radius = 160", Screens.text(circle, R.id.textView31));

        android.view.View frame = circle.findViewById(R.id.rl_third);
        // Dragging moves the centre by the drag's offset, (-10, -10).
        Screens.drag(circle, frame, 160, 150, 150, 140);
        assertEquals("x = 150; y = 140; radius = 160", Screens.text(circle, R.id.textView31));
        // With radio31 a drag sets the radius: from (150, 140) to (210, 220) is sqrt(60 x 60 + 80
        // x 80) = 100.
        circle.findViewById(R.id.radio31).performClick();
        Screens.drag(circle, frame, 150, 140, 210, 220);
        assertEquals("x = 150; y = 140; radius = 100", Screens.text(circle, R.id.textView31));
        circle.findViewById(R.id.button3).performClick();

        MainMenu3Activity result = Screens.follow(circle, MainMenu3Activity.class);
        // The result screen starts from the radius 100 set by the drag.
        assertEquals("100", Screens.text(result, R.id.TextViewAAA));
        ((EditText) result.findViewById(R.id.EditTextBBB)).setText("1");
        ((EditText) result.findViewById(R.id.EditTextCCC)).setText("1");
        // Polar: 45 degrees; 180 * 100 / 45 = 400 px; 90 - 22.5 * 225 / 100 / 2 = 64.6875.
        result.findViewById(R.id.button222).performClick();
        assertEquals("400 pixels", Screens.text(result, R.id.TextViewFFF));
        assertEquals("64.7\u00b0", Screens.text(result, R.id.TextViewGGG));
        // Angular: 100 / sin(22.5 deg) = 261.3 px; acos(112.5 / 261.3) = 64.50 degrees.
        result.findViewById(R.id.radioEEE).performClick();
        result.findViewById(R.id.button222).performClick();
        assertEquals("261 pixels", Screens.text(result, R.id.TextViewFFF));
        assertEquals("64.5\u00b0", Screens.text(result, R.id.TextViewGGG));
        // An empty field leaves the figures as they are, in both projections.
        ((EditText) result.findViewById(R.id.EditTextCCC)).setText("");
        result.findViewById(R.id.button222).performClick();
        result.findViewById(R.id.radioDDD).performClick();
        result.findViewById(R.id.button222).performClick();
        assertEquals("261 pixels", Screens.text(result, R.id.TextViewFFF));

        // button111 returns to the start screen.
        result.findViewById(R.id.button111).performClick();
        Screens.follow(result, MainActivity.class);
    }
}
