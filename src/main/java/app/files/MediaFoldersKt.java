package app.files;

import kotlin.Unit;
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

        // LinkedHashSet drops duplicate folders and keeps the order in which the cursor first
        // yields them.
        Set linkedHashSet = new LinkedHashSet();
        String[] strArr = {"_data"};

        Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), strArr, null, null, null);
        // query can return null, and the result is then an empty list.
        if (query != null) {
            try {
                int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");

                while (query.moveToNext()) {
                    // A path with no parent component gives null and is skipped.
                    String parent = new File(query.getString(columnIndexOrThrow)).getParent();
                    if (parent != null) {
                        Intrinsics.checkNotNull(parent);
                        linkedHashSet.add(new File(parent));
                    }
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                // Closes the cursor with the original error attached, then rethrows that error.
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(query, th);
                    throw th2;
                }
            }
            // Normal path: closes the cursor with no pending error.
            CloseableKt.closeFinally(query, null);
        }
        return CollectionsKt.toList(linkedHashSet);
    }
}
