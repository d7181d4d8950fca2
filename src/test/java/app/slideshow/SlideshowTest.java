/*
 * Robolectric tests for BitmapSampling.calculateInSampleSize and SlideshowPreferences. The
 * sampling cases fill only outWidth and outHeight, the state Options is in after a bounds-only
 * decode. The preference cases first read defaults from empty storage. They then write raw strings
 * into the default SharedPreferences to show how bad text falls back. Finally they check that a
 * listener hears a folder change only while registered.
 */
package app.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    /**
     * Only the source size is set, so the result depends on these four numbers alone.
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return BitmapSampling.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatKeepsTheRequest() {
        // For 4000x4000 toward 1000x1000, a sample size of 4 gives exactly 1000x1000, still
        // meeting the request.
        assertEquals(4, sampleSize(4000, 4000, 1000, 1000));
        assertEquals(4, sampleSize(4000, 1000, 1000, 250));
        // A source already smaller than the request is not subsampled.
        assertEquals(1, sampleSize(800, 600, 1000, 1000));
    }

    @Test
    public void preferencesFallBackToTheirDefaults() {
        SlideshowPreferences preferences = new SlideshowPreferences(RuntimeEnvironment.getApplication());
        assertEquals(5, preferences.getDelayInSlides());
        assertEquals(0, preferences.getAnimationSpeed() + preferences.getTransitionType() + preferences.getScale() + preferences.getPositionInScreen());
        assertFalse(preferences.isTouchEnabled());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), preferences.getFolder());

        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Values are stored as strings, as a preference screen writes them. A negative delay falls
        // back to 5, non-numeric text falls back to the default, and "3" is parsed as given.
        stored.edit().putString("delay_in_slides", "-2").putString("scale", "two").putString("transition_type", "3").commit();
        assertEquals(5, preferences.getDelayInSlides());
        assertEquals(0, preferences.getScale());
        assertEquals(3, preferences.getTransitionType());
        stored.edit().putString("delay_in_slides", "x").commit();
        assertEquals(5, preferences.getDelayInSlides());

        String[] changed = new String[1];
        // A one-element array lets the lambda record the key, since captured locals must be
        // effectively final.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (preferencesChanged, key) -> changed[0] = key;
        preferences.registerListener(listener);
        preferences.setFolder("/sdcard/Pictures");
        assertEquals("/sdcard/Pictures", preferences.getFolder());
        assertEquals("folder", changed[0]);
        preferences.unregisterListener(listener);
        changed[0] = null;
        // After unregistering, the write still happens but no callback fires.
        preferences.setFolder("/sdcard");
        assertNull(changed[0]);
        assertEquals("/sdcard", preferences.getFolder());
    }
}
