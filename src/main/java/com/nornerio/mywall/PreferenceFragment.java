/*
 * Builds the settings screen from R.xml.settings and makes its images_folder preference open
 * FilePickerActivity when clicked.
 */
package com.nornerio.mywall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.nornerio.file.FilePickerActivity;

public final class PreferenceFragment extends androidx.preference.PreferenceFragmentCompat {


    /**
     * When getContext() gives null, no activity is started. The method still returns true in both cases.
     */
    private static final boolean onImagesFolderClick(PreferenceFragment preferenceFragment, Preference preference) {
        Context context = preferenceFragment.getContext();
        if (context != null) {
            context.startActivity(new Intent(preferenceFragment.getContext(), FilePickerActivity.class));
        }
        return true;
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey picks which PreferenceScreen in the XML becomes the root; null uses the top
        // screen.
        setPreferencesFromResource(R.xml.settings, rootKey);
        Preference imagesFolder = findPreference("images_folder");
        // The click listener is attached only when the XML has an images_folder entry; without
        // one, no listener is set and no error is raised.
        if (imagesFolder != null) {
            imagesFolder.setOnPreferenceClickListener(preference -> onImagesFolderClick(this, preference));
        }
    }
}
