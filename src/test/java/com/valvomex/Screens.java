package com.valvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: storage, files and images that the tests make, and moving between screens. */
final class Screens {

    private static final List<Handler> timers = new ArrayList<>();

    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Creates, shows and focuses a screen. Some screens start a Timer whose handler re-posts
     * itself for ever; holding the main queue's lock keeps its first message out until the
     * screen is up, since Robolectric idles the looper to empty here.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        stopTimers();
        T activity;
        synchronized (Looper.getMainLooper().getQueue()) {
            activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        }
        try {
            timers.add((Handler) type.getDeclaredField("handler2").get(activity));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // this screen has no timer
        }
        return activity;
    }

    /** Asserts that the screen started the given one, then starts it as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Runs the main looper's tasks until the screen's timer handler has run once. Its message
     * re-posts itself for ever, so the looper is never idled to empty while it is queued.
     */
    static void timerTick(Handler handler) throws InterruptedException {
        awaitTimer(handler);
        MessageQueue queue = Looper.getMainLooper().getQueue();
        for (int i = 0; i < 100 && ReflectionHelpers.<Message>getField(queue, "mMessages").getTarget() != handler; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * Ends the timer loops of the screens started so far, once their timers have fired, so that
     * the looper can be idled again. Tests call it last, so that no timer fires into the next.
     */
    static void stopTimers() throws InterruptedException {
        for (Handler handler : timers) {
            awaitTimer(handler);
            handler.removeMessages(0);
        }
        timers.clear();
    }

    private static void awaitTimer(Handler handler) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!handler.hasMessages(0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Start screen -> open photo -> taps the named file in the list -> orient screen. */
    static SecondActivity openPhoto(String name) throws InterruptedException {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.button12).performClick();
        EiActivity list = follow(main, EiActivity.class);
        ListView view = list.getListView();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i).equals(name)) {
                shadowOf(view).performItemClick(i);
            }
        }
        return follow(list, SecondActivity.class);
    }

    /** Orient -> border threshold -> image circle -> projection, each with its Next button. */
    static FourthActivity toProjection(SecondActivity second) throws InterruptedException {
        second.findViewById(R.id.button2).performClick();
        PreaboutActivity pre = follow(second, PreaboutActivity.class);
        pre.findViewById(R.id.button354).performClick();
        AboutActivity about = follow(pre, AboutActivity.class);
        about.findViewById(R.id.button3).performClick();
        return follow(about, FourthActivity.class);
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a red mark covers any pixel of the 4 x 4 block at (x, y). */
    static boolean redNear(Bitmap b, int x, int y) {
        for (int i = x; i < x + 4; i++) {
            for (int j = y; j < y + 4; j++) {
                if (red(b.getPixel(i, j))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the window's views onto a bitmap, as the screen refresh of a device would. */
    static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    /** Sends a touch to the window at a point given in the coordinates of view v. */
    static void touch(Activity activity, View v, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A drag in the coordinates of view v: down at the first point, moves to the last, up there.
     * The screen is drawn after each move, as a device's refresh follows the finger.
     */
    static void drag(Activity activity, View v, float x0, float y0, float x1, float y1) {
        touch(activity, v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(activity, v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        draw(activity);
        touch(activity, v, MotionEvent.ACTION_MOVE, x1, y1);
        draw(activity);
        touch(activity, v, MotionEvent.ACTION_UP, x1, y1);
    }

    /** A dark frame with a bright disc in its middle, saved as a JPEG. */
    static File photo(File file, int width, int height, int radius) throws IOException {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(10, 10, 10));
        Paint p = new Paint();
        p.setColor(Color.rgb(240, 240, 240));
        c.drawCircle(width / 2f, height / 2f, radius, p);
        return jpeg(file, b);
    }

    static File jpeg(File file, Bitmap b) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static boolean red(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    static int brightness(int pixel) {
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }

    static List<String> lines(File file) throws IOException {
        return Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
    }

    /** Writes a settings file in the app's .ini layout: odd lines labels, even lines values. */
    static void writeIni(File dir, String name, double diam, double x, double y, int cut, int projection,
            int border, int directions, double[] angles, int precision, int channels) throws IOException {
        dir.mkdirs();
        StringBuilder s = new StringBuilder("ini\r\n");
        s.append("d\r\n").append(diam).append("\r\nx\r\n").append(x).append("\r\ny\r\n").append(y)
                .append("\r\ncut\r\n").append(cut).append("\r\nprojection\r\n").append(projection)
                .append("\r\nborder\r\n").append(border).append("\r\ndirections\r\n").append(directions)
                .append("\r\nangles\r\n");
        for (int i = 0; i < 16; i++) {
            s.append(i < angles.length ? angles[i] : 0.0).append("\r\n");
        }
        s.append("precision\r\n").append(precision).append("\r\nchannels\r\n").append(channels)
                .append("\r\n90\r\n0\r\n180\r\n0\r\nmirror\r\n0\r\n");
        try (FileWriter w = new FileWriter(new File(dir, name))) {
            w.write(s.toString());
        }
    }
}
