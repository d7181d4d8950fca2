/*
 * Runs a folder browser screen. onCreate picks a start folder from the default shared preferences
 * and lists its entries in a ListView through the inner adapter. After that, taps on folder rows
 * go down into them and the up view climbs to the parent. currentDir is the shared state: item
 * taps, the up handler and onCreate all change it, and onDismiss writes its path back under the
 * same "folder" key that onCreate reads. Each listing is two filtered passes over one folder, with
 * the DirectoryFilter entries placed before the RegularFileFilter ones.
 */
package com.nornerio.file;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerio.mywall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FilePicker extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * This is only a field default; onCreate overwrites it from preferences before the first
     * listing.
     */
    File currentDir = Environment.getExternalStorageDirectory();

    /**
     * Serves the list rows and handles their taps; the files list is swapped wholesale, and
     * setFiles callers must call notifyDataSetChanged themselves.
     */
    class FileAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        ArrayList<File> files;

        FileAdapter(ArrayList<File> files) {
            this.files = files;
        }

        void setFiles(ArrayList<File> files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            if (files != null) {
                return files.size();
            }
            return 0;
        }

        @Override
        public File getItem(int position) {
            if (files != null) {
                return files.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick ignores the id and works by position.
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View view = v;
            // Reuses the recycled row when the ListView passes one, and inflates only when none is
            // given.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.file_picker_item, null);
            }

            TextView text = view.findViewById(R.id.text);
            ImageView imageView = view.findViewById(R.id.bullet);
            File file = getItem(position);
            // The remove control is hidden on every row this adapter builds.
            view.findViewById(R.id.remove).setVisibility(View.GONE);

            if (file != null) {
                if (file.isDirectory()) {
                    imageView
                            .setImageResource(R.drawable.folder);
                } else {
                    imageView.setImageResource(R.drawable.file);
                }
            }
            // Root paths have an empty name, so the absolute path is shown instead; for example,
            // new File("/") has name "" and is shown as "/".
            text.setText(file.getName().isEmpty() ? file.getAbsolutePath() : file.getName());

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            File file = getItem(position);
            // Taps on regular files do nothing here; only folders change the listing.
            if (file != null) {
                Log.d(TAG, file.getAbsolutePath());
                if (file.isDirectory()) {
                    try {
                        // files is assigned only after listFiles returns, and pathText and
                        // currentDir follow it, so if listing throws, all three keep their old
                        // values.
                        files = listFiles(file);
                        pathText.setText(file.getAbsolutePath());
                        currentDir = file;
                        this.notifyDataSetChanged();
                    } catch (Exception ex) {
                        Toast.makeText(parent.getContext(), R.string.folder_open_exception, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * A null result from either pass (not a directory, or an I/O error) is skipped, so an
     * unreadable folder yields an empty list.
     */
    private ArrayList<File> listFiles(File currentDir) {
        File[] dirs = currentDir.listFiles(new DirectoryFilter(this));
        File[] files = currentDir.listFiles(new RegularFileFilter(this));
        ArrayList<File> dirsNfiles = new ArrayList<>();
        if (dirs != null)
            dirsNfiles.addAll(Arrays.asList(dirs));
        if (files != null)
            dirsNfiles.addAll(Arrays.asList(files));
        return dirsNfiles;
    }

    /**
     * Replaces the rows with the fixed "/" and external storage entries and clears the label, but
     * leaves currentDir unchanged; picking a root goes through onItemClick, which sets it.
     */
    private void showRoots() {
        Log.d(TAG, "onClick " + currentDir);
        ArrayList<File> roots = new ArrayList<>();
        roots.add(new File("/"));
        roots.add(Environment.getExternalStorageDirectory());
        fileAdapter.setFiles(roots);
        fileAdapter.notifyDataSetChanged();
        pathText.setText("");
    }

    private static final String TAG = "com.nornerio.file.FilePicker";
    private TextView pathText;
    private ImageView upButton;
    private FileAdapter fileAdapter;

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick " + currentDir);
        // While at "/" or with no folder, any click shows the roots list instead of reloading.
        if (currentDir == null || currentDir.getAbsolutePath().equals("/")) {
            showRoots();
            return;
        }
        try {
            if (v.equals(upButton)) { // Up button pressed
                // Climbing from "/storage" lands on "/", and the next press then hits the roots
                // check above; a null parent also falls back to roots.
                currentDir = currentDir.getParentFile();
                if (currentDir == null) { // If no more parents then show root
                    showRoots();
                    return;
                }
            }
            // Reload the listing of the current directory
            if (currentDir.isDirectory()) {
                try {
                    fileAdapter.setFiles(listFiles(currentDir));
                    fileAdapter.notifyDataSetChanged();
                    pathText.setText(currentDir.getAbsolutePath());
                } catch (Exception ex) {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();// Folder open failed
                }
            }
            Log.d(TAG, "onClick " + currentDir);
        } catch (Exception ex) {
            Log.d(TAG, "" + ex);
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker);

        ListView fileList = findViewById(R.id.listOfFiles);
        pathText = findViewById(R.id.filepath);
        upButton = findViewById(R.id.up);

        View save = findViewById(R.id.select);
        save.setOnClickListener(new SelectButtonListener(this));

        upButton.setOnClickListener(this);

        // Reads the folder saved by onDismiss. A missing value, "/" or a folder that is gone all
        // start at external storage.
        String startDir = PreferenceManager.getDefaultSharedPreferences(this).getString("folder", null);
        if (startDir == null || startDir.equalsIgnoreCase("/") || !new File(startDir).isDirectory()) {
            currentDir = Environment.getExternalStorageDirectory();
        } else {
            currentDir = new File(startDir);
        }
        pathText.setText(currentDir.getPath());

        // The adapter and item listener are attached only when the start folder is a directory.
        if (currentDir.isDirectory()) {
            fileAdapter = new FileAdapter(listFiles(currentDir));
            fileList.setAdapter(fileAdapter);
            fileList.setOnItemClickListener(fileAdapter);
        }

        setTitle(R.string.file_dialog_str);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Saves the folder currently shown, which is still the last real folder while the roots
        // list is up; onCreate reads it on the next start.
        editor.putString("folder", currentDir.getPath());
        editor.apply();
    }
}
