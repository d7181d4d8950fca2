package com.nornerio.mywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import app.slideshow.SlideshowPreferences;

/**
 * Robolectric's wallpaper surface gives no canvas (lockCanvas answers null), so each image is
 * decoded, oriented and scaled and its frames go through the draw path, but nothing is painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallServiceTest {
    @Rule public TemporaryFolder temporary = new TemporaryFolder();
    private final PrintStream console = System.out, errors = System.err;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream(), failures = new ByteArrayOutputStream();

    @After
    public void restoreConsole() {
        System.setOut(console);
        System.setErr(errors);
    }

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
        for (int tries = 0; tries < 100 && printed.toString().split("####  file ").length - 1 < atLeast; tries++) {
            Thread.sleep(100);
        }
        return printed.toString().split("####  file ").length - 1;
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
        assertEquals(2, drawnFiles(2));
        String run = printed.toString();
        assertTrue(run.contains("####  file " + a) && run.contains("####  file " + b));
        assertFalse(run.contains("notes.txt"));

        preferences.setFolder(second.getPath());
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(3, drawnFiles(3));
        assertTrue(printed.toString().contains("####  file " + c) || printed.toString().contains("####  file " + d));

        engine.onVisibilityChanged(false);
        assertTrue(printed.toString().contains("#### cancel job"));
        Thread.sleep(4000);
        assertEquals(3, drawnFiles(3));
        assertFalse(failures.toString(), failures.toString().contains("MyWallService"));
    }
}
