/*
 * Handles the select click by calling the picker's onDismiss with a null argument, then finish.
 * The folder is saved before the activity starts closing. FilePickerTest checks both the stored
 * "folder" value and isFinishing after this click.
 */
package com.nornerio.file;

import android.view.View;

/**
 * The select button: stores the picker's current folder under "folder", as onDismiss does, and
 * closes the picker.
 */
public class SelectButtonListener implements View.OnClickListener {
    private final FilePicker picker;

    SelectButtonListener(FilePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.onDismiss(null);
        picker.finish();
    }
}
