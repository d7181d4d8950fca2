/*
 * Robolectric test of the ListView-based FilePicker. A stored "folder" naming a missing path makes
 * the picker open at external storage. A real folder opens directly. From there, row clicks go
 * down, the up button goes up, and the select button saves the folder and finishes. Climbing past
 * "/" shows a root list of "/" and external storage with an empty path label.
 */
package com.nornerio.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornerio.mywall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    @Rule public TemporaryFolder temporary = new TemporaryFolder();

    /**
     * The first two names and the rest are sorted separately. The test thus checks that folders
     * come before files without relying on the order inside each group. This assumes exactly two
     * folders lead the list, as in the tree built here.
     */
    static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((File) adapter.getItem(i)).getName());
        }
        names.subList(0, Math.min(2, names.size())).sort(null);
        names.subList(Math.min(2, names.size()), names.size()).sort(null);
        return names;
    }

    @Test
    public void browsesAndStoresTheFolder() throws Exception {
        File root = temporary.getRoot();
        new File(root, "one").mkdir();
        new File(root, "two").mkdir();
        new File(root, "a.png").createNewFile();
        new File(root, "b.txt").createNewFile();
        new File(root, "one/inner.png").createNewFile();
        // Storage is created so the fallback location exists and can be listed.
        Environment.getExternalStorageDirectory().mkdirs();
        // "gone" is never created, so this stored folder cannot be opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("folder", new File(root, "gone").getPath()).commit();
        FilePicker atStorage = Robolectric.buildActivity(FilePicker.class).setup().get();
        assertEquals(Environment.getExternalStorageDirectory().getPath(), ((TextView) atStorage.findViewById(R.id.filepath)).getText().toString());
        assertNotNull(((ListView) atStorage.findViewById(R.id.listOfFiles)).getAdapter());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("folder", root.getPath()).commit();

        FilePicker picker = Robolectric.buildActivity(FilePicker.class).setup().get();
        ListView list = picker.findViewById(R.id.listOfFiles);
        TextView path = picker.findViewById(R.id.filepath);
        assertEquals("Choose a folder", picker.getTitle().toString());
        assertEquals(Arrays.asList("one", "two", "a.png", "b.txt"), names(list));

        // The index of "one" is looked up because the listing order is not fixed.
        int one = 0;
        while (!((File) list.getAdapter().getItem(one)).getName().equals("one")) {
            one++;
        }
        // Only the position is used to choose the entry, so a null view and id 0 are enough.
        list.performItemClick(null, one, 0);
        assertEquals(Arrays.asList("inner.png"), names(list));
        assertEquals(new File(root, "one").getAbsolutePath(), path.getText().toString());

        picker.findViewById(R.id.up).performClick();
        assertEquals(Arrays.asList("one", "two", "a.png", "b.txt"), names(list));
        assertEquals(root.getAbsolutePath(), path.getText().toString());

        picker.findViewById(R.id.select).performClick();
        assertEquals(root.getPath(), PreferenceManager.getDefaultSharedPreferences(picker).getString("folder", null));
        // The activity is finishing, but it still answers the clicks below.
        assertTrue(picker.isFinishing());

        // currentDir is read directly, which the shared package allows.
        while (!picker.currentDir.getAbsolutePath().equals("/")) {
            picker.findViewById(R.id.up).performClick();
        }
        // Going up from "/" replaces the listing with the root choices.
        picker.findViewById(R.id.up).performClick();
        assertEquals(Arrays.asList(new File("/"), Environment.getExternalStorageDirectory()),
                Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        assertEquals("", path.getText().toString());
    }
}
