/*
 * Robolectric tests of the wallpaper service. The first test paints one two-coloured picture
 * through the engine under several transition, speed and scale settings, then checks pixels of the
 * last frame posted to a bitmap-backed Screen. The second test points the service at a folder and
 * redirects System.out and System.err. It follows the engine's "####  file " lines to check which
 * files are shown, that a folder change is picked up after hiding and showing again, and that
 * hiding stops drawing. drawnFiles and latest only read the captured output, so they see nothing
 * unless System.out has first been redirected into printed.
 */
package com.nornerio.mywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Surface;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import com.android.internal.view.BaseSurfaceHolder;

import app.slideshow.SlideshowPreferences;

/**
 * Robolectric's wallpaper surface gives no canvas (lockCanvas answers null), so frames are painted
 * only where a test puts a Screen, a bitmap-backed surface, in the engine's holder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallServiceTest {
    /**
     * Gives each test fresh folders, which are deleted after the test.
     */
    @Rule public TemporaryFolder temporary = new TemporaryFolder();
    /**
     * Keeps the original streams so restoreConsole can put them back after a test that redirected
     * them.
     */
    private final PrintStream console = System.out, errors = System.err;
    /**
     * printed collects what the engine prints, for drawnFiles and latest; failures collects
     * standard error, which is checked for lines naming MyWallService.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream(), failures = new ByteArrayOutputStream();

    @After
    public void restoreConsole() {
        System.setOut(console);
        System.setErr(errors);
    }

    /**
     * Writes a tiny 2 by 2 PNG under the given name; only its name and extension matter to the
     * tests that call it.
     */
    static File picture(File folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE, Color.GREEN, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Waits, in real time, until the engine has printed that many files. */
    int drawnFiles(int atLeast) throws InterruptedException {
        // Counts markers as the number of pieces minus one: "x####  file a\n####  file b\n" splits
        // into 3 pieces, so 2 files. Polls up to 100 times at 100 ms, about 10 s, then returns the
        // count anyway, so callers must assert it; drawnFiles(0) returns at once.
        for (int tries = 0; tries < 100 && printed.toString().split("####  file ").length - 1 < atLeast; tries++) {
            Thread.sleep(100);
        }
        return printed.toString().split("####  file ").length - 1;
    }

    String latest() {
        String run = printed.toString();
        // 11 is the length of "####  file ", so this keeps the rest of the last such line, the
        // path printed for the file drawn most recently.
        return run.substring(run.lastIndexOf("####  file ") + 11).split("\n")[0].trim();
    }

    /** A surface that draws into a bitmap the size of the screen and keeps the last frame posted. */
    static class Screen extends Surface {
        /**
         * The frame takes the display's size, not the 100 by 100 that the test passes to
         * onSurfaceChanged.
         */
        final DisplayMetrics size = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        volatile Bitmap drawing, posted;
        volatile int frames;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            drawing = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing;
            frames++;
        }
    }

    /** Shows one picture, red on its left half and blue on its right, and gives the last frame. */
    Bitmap lastFrame(String transition, String speed, String scale, int width, int height) throws Exception {
        // Fills the picture red, then paints blue only inside the clip; with width 8, columns 0 to
        // 3 stay red and columns 4 to 7 turn blue.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Canvas right = new Canvas(picture);
        right.clipRect(width / 2, 0, width, height);
        right.drawColor(Color.BLUE);
        File folder = temporary.newFolder();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "p.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyWallService service = Robolectric.setupService(MyWallService.class);
        new SlideshowPreferences(service).setFolder(folder.getPath());
        // A 100-second delay keeps the single picture on screen for the whole wait; every value is
        // stored as a string, as the settings screen stores it.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("delay_in_slides", "100")
                .putString("transition_type", transition).putString("animation_speed", speed).putString("scale", scale).commit();
        WallpaperService.Engine engine = service.onCreateEngine();
        // Turns on the framework's private mDrawingAllowed flag by reflection, since nothing in
        // this setup sets it.
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawingAllowed.setAccessible(true);
        drawingAllowed.set(engine, true);
        Screen screen = new Screen();
        ((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = screen;
        // Reports a size and then shows the wallpaper, which starts the engine drawing into the
        // Screen.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 100, 100);
        engine.onVisibilityChanged(true);
        // frames starts at -1, so the first round always runs. The loop stops once the count is
        // nonzero and unchanged across a 200 ms sleep: 0 then 0 continues, 5 then 12 continues, 12
        // then 12 stops. At most 50 rounds, about 10 s.
        for (int tries = 0, frames = -1; tries < 50 && (frames == 0 || frames != screen.frames); tries++) {
            frames = screen.frames;
            Thread.sleep(200);
        }
        // Hides the engine so it stops drawing before the next call builds another service; posted
        // may still be null if no frame was ever posted.
        engine.onVisibilityChanged(false);
        return screen.posted;
    }

    @Test
    public void framesEndWithThePictureInPlace() throws Exception {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // With an 800-pixel-high screen this is (800 - 8) / 2 = 396, the top row of an
        // 8-pixel-high picture centred vertically.
        int middle = (screen.heightPixels - 8) / 2;
        assertEquals(Color.RED, lastFrame("1", "0", "0", 8, 8).getPixel(0, middle));
        assertEquals(Color.RED, lastFrame("0", "0", "0", 8, 8).getPixel(0, middle));
        assertEquals(Color.RED, lastFrame("0", "3", "0", 8, 2 * screen.heightPixels).getPixel(0, 0));
        assertEquals(Color.BLUE, lastFrame("0", "3", "1", screen.widthPixels / 2, 8).getPixel(screen.widthPixels / 2 - 1, 0));
        assertEquals(Color.BLUE, lastFrame("0", "3", "1", 2 * screen.widthPixels, 8).getPixel(screen.widthPixels - 1, 0));
    }

    @Test
    public void showsTheFolderAndFollowsItsChanges() throws Exception {
        File first = temporary.newFolder("first");
        File a = picture(first, "a.png");
        File b = picture(first, "B.PNG");
        new File(first, "notes.txt").createNewFile();
        File second = temporary.newFolder("second");
        File c = picture(second, "c.png");
        File d = picture(second, "d.png");
        MyWallService service = Robolectric.setupService(MyWallService.class);
        SlideshowPreferences preferences = new SlideshowPreferences(service);
        preferences.setFolder(first.getPath());
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("delay_in_slides", "1").commit();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(failures, true));

        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 100, 100);
        engine.onVisibilityChanged(true);
        // Three file lines from a two-picture folder with a 1-second delay means the slideshow
        // came round again. B.PNG shows that an upper-case extension is accepted, and notes.txt is
        // skipped.
        assertEquals(3, drawnFiles(3));
        String run = printed.toString();
        assertTrue(run.contains("####  file " + a) && run.contains("####  file " + b));
        assertFalse(run.contains("notes.txt"));

        // The new folder is only checked after the engine is hidden and shown again.
        preferences.setFolder(second.getPath());
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        // drawnFiles(0) returns the current count at once, so this waits for one more file.
        drawnFiles(drawnFiles(0) + 1);
        // Either picture of the second folder may come first.
        assertTrue(latest().equals(c.getPath()) || latest().equals(d.getPath()));

        engine.onVisibilityChanged(false);
        assertTrue(printed.toString().contains("#### cancel job"));
        // After a 300 ms grace period, the count must stay unchanged for 2.5 s, which covers more
        // than two 1-second delays.
        Thread.sleep(300);
        int stopped = drawnFiles(0);
        Thread.sleep(2500);
        assertEquals(stopped, drawnFiles(0));
        // Passes the captured error output as the message, so a failing run shows it.
        assertFalse(failures.toString(), failures.toString().contains("MyWallService"));
    }
}
