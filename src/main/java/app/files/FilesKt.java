/*
 * Gives a directory listing in a stable order for display.
 */
package app.files;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public abstract class FilesKt {

    // Lists the children of a directory, directories first, then by name
    public static final List<File> sortedFiles(final File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        // listFiles returns null when the path is not a directory or cannot be read. That case
        // falls through to an empty list.
        File[] files = file.listFiles();
        List sorted = null;

        if (files != null) {
            Comparator comparator = new Comparator() {
                @Override
                public final int compare(Object a, Object b) {
                    // The operands are swapped, so with false less than true, a directory compared
                    // with a file gives a negative value and sorts first.
                    return ComparisonsKt.compareValues(((File) b).isDirectory(), ((File) a).isDirectory());
                }
            };
            sorted = ArraysKt.sortedWith(files, new Comparator() {
                @Override
                public final int compare(Object a, Object b) {
                    int compare = comparator.compare(a, b);

                    // Entries of the same kind are ordered by case-sensitive name. For example,
                    // "B.txt" comes before "a.txt".
                    return compare == 0 ? ComparisonsKt.compareValues(((File) a).getName(), ((File) b).getName()) : compare;
                }
            });
        }

        return sorted == null ? CollectionsKt.emptyList() : sorted;
    }
}
