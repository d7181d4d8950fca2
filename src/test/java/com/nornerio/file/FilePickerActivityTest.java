/*
 * Robolectric test of FilePickerActivity browsing media folders and choosing one. A provider
 * registered under the "media" authority plays the media store and returns image paths in two
 * folders. The top listing is those folders. A row click opens a folder, the counter view goes up
 * one level, and the empty view selects the open folder. Selecting must store the folder in
 * SlideshowPreferences and finish the activity. The adapter diffs lists off the main thread, so
 * rows polls until the expected list is shown.
 */
package com.nornerio.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.files.FileAdapter;
import app.slideshow.SlideshowPreferences;
import app.slideshow.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {
    @Rule public TemporaryFolder temporary = new TemporaryFolder();
    /**
     * These are static because Robolectric creates the provider itself, and query reads the
     * folders from these fields. They must be set before setupContentProvider.
     */
    static File camera, downloads;

    /** The phone's media store: every file under the two made folders. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // "_data" is the MediaStore column holding a file's absolute path.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            // Only the parent folders of these rows shape the top listing. c.png is never created,
            // so Download opens empty.
            for (String path : new String[] {camera + "/a.png", camera + "/b.png", downloads + "/c.png"}) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The listed rows, once the adapter's background diff has been delivered. */
    static List<Object> rows(RecyclerView list, List<?> expected) throws InterruptedException {
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        // Polls up to 200 times, 10 ms apart, idling the main looper so the posted diff result is
        // applied. On timeout it returns whatever is current, and the caller's assertion reports
        // the mismatch.
        for (int tries = 0; tries < 200 && !adapter.getCurrentList().equals(expected); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and laying out binds view holders, so findViewHolderForAdapterPosition has
        // rows to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return new ArrayList<>(adapter.getCurrentList());
    }

    @Test
    public void picksAFolderFromTheMediaFolders() throws Exception {
        camera = temporary.newFolder("Camera");
        downloads = temporary.newFolder("Download");
        File album = new File(camera, "album");
        album.mkdir();
        new File(camera, "a.png").createNewFile();
        new File(camera, "B.png").createNewFile();
        new File(album, "x.png").createNewFile();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        FilePickerActivity activity = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.listView);
        TextView path = activity.findViewById(ViewIds.toolbarView);
        List<File> media = Arrays.asList(camera, downloads);
        assertEquals(media, rows(list, media));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // album comes first as a folder. B.png then sorts before a.png, as in a case-sensitive
        // name order.
        List<File> inCamera = Arrays.asList(album, new File(camera, "B.png"), new File(camera, "a.png"));
        assertEquals(inCamera, rows(list, inCamera));
        assertEquals(camera.getPath(), path.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The call only waits for the album listing before going up.
        rows(list, Arrays.asList(new File(album, "x.png")));
        // The counter view goes up one level, from album back to Camera.
        activity.findViewById(ViewIds.counterView).performClick();
        assertEquals(inCamera, rows(list, inCamera));
        assertEquals(camera.getPath(), path.getText().toString());
        activity.findViewById(ViewIds.counterView).performClick();
        assertEquals(media, rows(list, media));

        // Position 1 is Download, which lists nothing.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows(list, Arrays.asList());
        // The empty view selects the open folder and finishes the activity.
        activity.findViewById(ViewIds.emptyView).performClick();
        assertEquals(downloads.getPath(), new SlideshowPreferences(activity).getFolder());
        assertTrue(activity.isFinishing());
    }
}
