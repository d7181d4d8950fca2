package app.files;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class FileDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areItemsTheSame(Object obj, Object obj2) {
        // Compares with File.equals.
        return isSameFile((File) obj, (File) obj2);
    }

    @Override
    public boolean areContentsTheSame(Object obj, Object obj2) {
        // Compares path strings only.
        return hasSamePath((File) obj, (File) obj2);
    }

    public boolean isSameFile(File oldItem, File newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // File.equals compares abstract pathnames, so on a case-sensitive file system this agrees
        // with hasSamePath.
        return Intrinsics.areEqual(oldItem, newItem);
    }

    public boolean hasSamePath(File oldItem, File newItem
    ) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getPath(), newItem.getPath());
    }
}
