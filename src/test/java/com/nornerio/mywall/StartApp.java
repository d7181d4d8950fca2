/*
 * Finds the launcher activity through the package manager, builds and idles it, then walks its
 * view tree and draws the decor view into a bitmap at its laid-out size. Standard output shows
 * each visible text, and the PNG shows the screen.
 */
package com.nornerio.mywall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the phone would, with Robolectric as the host: the launcher activity that the
 * manifest names is created, started and resumed, its texts are printed and its window is written
 * to target/main-screen.png. Run by the README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Depth-first, each parent before its children. isShown skips a TextView that is hidden itself
     * or has a hidden ancestor, and labels of Buttons print too, since Button extends TextView.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        // Gives null if the manifest names no launcher activity, and the next line then throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.nornerio.mywall");
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        // Runs tasks posted to the main looper during startup, so their changes appear before
        // printing and drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // createBitmap throws if the decor view has a width or height of 0.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The main screen is in target/main-screen.png");
    }
}
