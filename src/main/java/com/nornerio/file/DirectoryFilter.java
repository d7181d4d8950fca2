/*
 * Accepts an entry only when File.isDirectory is true. Missing paths and plain files therefore
 * give false.
 */
package com.nornerio.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the folders of a FilePicker listing.
 */
public class DirectoryFilter implements FileFilter {

    DirectoryFilter(FilePicker picker) {
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
