/*
 * Opens MainActivity through MainActivityTest.launch and checks its settings fragment. Each key
 * must have its title. Text set in the delay preference must read back through
 * SlideshowPreferences, where 0 reads as 5. Clicking the folder preference must start
 * FilePickerActivity.
 */
package com.nornerio.mywall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.nornerio.file.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.slideshow.SlideshowPreferences;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentTest {

    @Test
    public void settingsAreShownStoredAndOpenThePicker() {
        MainActivity activity = MainActivityTest.launch();
        // The fragment lives in the container with id settings.
        PreferenceFragment fragment = (PreferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        String[][] titles = {{"delay_in_slides", "Delay between slides (seconds)"}, {"animation_speed", "Animation speed (0 to 3)"},
                {"transition_type", "Transition (0 to 4)"}, {"scale", "Scale (0 to 2)"}, {"position_in_screen", "Position in screen"},
                {"touch", "Touch"}, {"images_folder", "Images folder"}};
        for (String[] keyAndTitle : titles) {
            assertEquals(keyAndTitle[1], fragment.findPreference(keyAndTitle[0]).getTitle().toString());
        }

        EditTextPreference delay = fragment.findPreference("delay_in_slides");
        SlideshowPreferences preferences = new SlideshowPreferences(activity);
        // setText stores the value, so SlideshowPreferences reads it straight back.
        delay.setText("9");
        assertEquals(9, preferences.getDelayInSlides());
        delay.setText("0");
        assertEquals(5, preferences.getDelayInSlides());

        Preference folder = fragment.findPreference("images_folder");
        folder.performClick();
        // Robolectric records the started intent instead of launching the activity, and
        // getNextStartedActivity returns that intent.
        assertEquals(FilePickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
