/*
 * Reads and writes slideshow settings kept in the app's default SharedPreferences. Numeric
 * settings are stored as strings and parsed on each read, with a fixed default used when the value
 * is missing or unparseable. Callers can register listeners to hear about changes.
 */
package app.slideshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import kotlin.text.StringsKt;

public final class SlideshowPreferences {
    private final SharedPreferences preferences;

    public SlideshowPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final int getAnimationSpeed() {
        Integer num;
        String string = preferences.getString("animation_speed", "0");
        // Falls back to 0 when the stored string is null or StringsKt.toIntOrNull returns null for it.
        if (string == null || (num = StringsKt.toIntOrNull(string)) == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * Only positive whole numbers count: a stored "0", "-3" or "abc" all yield 5, while "8" yields
     * 8.
     */
    public final int getDelayInSlides() {
        Integer num;
        String string = preferences.getString("delay_in_slides", "5");
        if (string != null && (num = StringsKt.toIntOrNull(string)) != null && num.intValue() > 0) {
            return num.intValue();
        }
        return 5;
    }

    /**
     * The external storage root is both the default when the key is absent and the fallback if a
     * null string comes back.
     */
    public final String getFolder() {
        String string = preferences.getString("folder", Environment.getExternalStorageDirectory().getAbsolutePath());
        if (string == null) {
            string = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return string;
    }

    public final int getPositionInScreen() {
        Integer num;
        String string = preferences.getString("position_in_screen", "0");
        if (string == null || (num = StringsKt.toIntOrNull(string)) == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * Like the other numeric getters, any parsed value is returned unchecked, so negative numbers
     * pass through; only null or unparseable input becomes 0.
     */
    public final int getScale() {
        Integer num;
        String string = preferences.getString("scale", "0");
        if (string == null || (num = StringsKt.toIntOrNull(string)) == null) {
            return 0;
        }
        return num.intValue();
    }

    public final int getTransitionType() {
        Integer num;
        String string = preferences.getString("transition_type", "0");
        if (string == null || (num = StringsKt.toIntOrNull(string)) == null) {
            return 0;
        }
        return num.intValue();
    }

    public final boolean isTouchEnabled() {
        return preferences.getBoolean("touch", false);
    }

    /**
     * SharedPreferences holds listeners only weakly, so the caller must keep its own reference for
     * callbacks to keep arriving; pair with unregisterListener.
     */
    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public final void setFolder(String folder) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("folder", folder);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getFolder already sees the new path.
        edit.apply();
    }

    public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
