/*
 * Tells the file list's ListAdapter how to match old and new File entries. Rows are matched by
 * File equality, and their content counts as unchanged when the path strings are equal.
 */
package app.files;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class FileDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameFile((File) oldItem, (File) newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return hasSamePath((File) oldItem, (File) newItem);
    }

    /**
     * File.equals compares abstract pathnames, and whether case matters depends on the platform.
     */
    public boolean isSameFile(File oldItem, File newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    /**
     * Compares the exact getPath strings. For example, "a/b" and "./a/b" differ here even though
     * they name the same file.
     */
    public boolean hasSamePath(File oldItem, File newItem
    ) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getPath(), newItem.getPath());
    }
}
