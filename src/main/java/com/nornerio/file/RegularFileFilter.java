/*
 * Accepts an entry only when File.isFile is true. Directories and missing paths are rejected.
 */
package com.nornerio.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the plain files of a FilePicker listing.
 */
public class RegularFileFilter implements FileFilter {

    RegularFileFilter(FilePicker picker) {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
