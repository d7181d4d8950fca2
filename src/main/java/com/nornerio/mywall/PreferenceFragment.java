package com.nornerio.mywall;

import app.slideshow.StringIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.nornerio.file.FilePickerActivity;

public final class PreferenceFragment extends androidx.preference.h_2 {


    /**
     * When r() gives null, no activity is started. The method still returns true in both cases.
     */
    private static final boolean onImagesFolderClick(PreferenceFragment preferenceFragment, Preference Preferences) {
        Context localContext = preferenceFragment.r();
        if (localContext != null) {
            localContext.startActivity(new Intent(preferenceFragment.r(), FilePickerActivity.class));
        }
        return true;
    }


    @Override
    public void X1(Bundle bundle, String str) {
        f2(StringIds.BREAK, str);
        // If no preference with key images_folder exists, no click listener is attached.
        Preference Preferences = d("images_folder");
        if (Preferences != null) {
            final PreferenceFragment preferenceFragment = this;
            Preferences.q0(preferences -> onImagesFolderClick(preferenceFragment, preferences));
        }
    }
}
