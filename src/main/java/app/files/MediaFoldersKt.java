/*
 * Queries MediaStore for all external files and turns their paths into a list of folders.
 */
package app.files;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class MediaFoldersKt {

    // Collects the distinct parent folders of all files in external media storage
    public static final List<File> listMediaFolders(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // LinkedHashSet drops repeated folders but keeps the order in which the cursor first
        // returned them.
        Set folders = new LinkedHashSet();
        String[] projection = {"_data"};

        // A null cursor means the query gave nothing back, and the method returns an empty list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, null, null, null);
        if (cursor != null) {
            try {
                // Throws if the column is missing. The catch below still closes the cursor before
                // rethrowing.
                int dataColumn = cursor.getColumnIndexOrThrow("_data");

                while (cursor.moveToNext()) {
                    String parent = new File(cursor.getString(dataColumn)).getParent();
                    // A path with no parent, such as a bare file name, adds no folder.
                    if (parent != null) {
                        Intrinsics.checkNotNull(parent);
                        folders.add(new File(parent));
                    }
                }
            } catch (Throwable th) {
                // Closes the cursor and keeps the original error as the one thrown.
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            CloseableKt.closeFinally(cursor, null);
        }
        return CollectionsKt.toList(folders);
    }
}
