package app.files;

import androidx.recyclerview.widget.DiffUtil;

import app.runtime.RuntimeChecks;

import java.io.File;

public final class FileDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean a(Object obj, Object obj2) {
        // Compares with File.equals.
        return isSameFile((File) obj, (File) obj2);
    }

    @Override
    public boolean b(Object obj, Object obj2) {
        // Compares path strings only.
        return hasSamePath((File) obj, (File) obj2);
    }

    public boolean isSameFile(File oldItem, File newItem) {
        RuntimeChecks.checkNotNullParameter(oldItem, "oldItem");
        RuntimeChecks.checkNotNullParameter(newItem, "newItem");
        // File.equals compares abstract pathnames, so on a case-sensitive file system this agrees
        // with hasSamePath.
        return RuntimeChecks.areEqual(oldItem, newItem);
    }

    public boolean hasSamePath(File oldItem, File newItem
    ) {
        RuntimeChecks.checkNotNullParameter(oldItem, "oldItem");
        RuntimeChecks.checkNotNullParameter(newItem, "newItem");
        return RuntimeChecks.areEqual(oldItem.getPath(), newItem.getPath());
    }
}
