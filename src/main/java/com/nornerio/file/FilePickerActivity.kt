/*
 * Lets the user browse from a list of media folders down into subfolders and pick one as the
 * slideshow folder. currentDirectory holds the folder being shown, or null while the top-level
 * media list is shown. click moves down and navigateUp moves back up, and each move then calls
 * showFiles to refresh the adapter and the path text. Tapping the view found under emptyView saves
 * the current path to the preferences and closes the activity.
 */
package com.nornerio.file

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.files.FileAdapter
import app.files.MediaFoldersKt.listMediaFolders
import app.files.FilesKt.sortedFiles
import app.slideshow.LayoutIds
import app.slideshow.SlideshowPreferences
import app.slideshow.ViewIds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File

class FilePickerActivity : AppCompatActivity() {
    private val currentDirectory = MutableStateFlow<File?>(null)
    private lateinit var preferences: SlideshowPreferences
    private lateinit var filePathText: TextView
    private lateinit var fileAdapter: FileAdapter
    private lateinit var upButton: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var mediaDirectories: List<File>

    // From a top-level media folder this returns to the list of media folders
    private fun navigateUp() {
        if (mediaDirectories.contains(currentDirectory.value)) {
            setCurrentDirectory(null)
            showFiles(mediaDirectories)
        } else {
            setCurrentDirectory(currentDirectory.value?.parentFile)
            // Moving up from a folder whose parentFile is null leaves currentDirectory null and
            // shows the media list again.
            showFiles(currentDirectory.value?.let(::sortedFiles) ?: mediaDirectories)
        }
    }

    fun setCurrentDirectory(dir: File?) {
        currentDirectory.value = dir
    }

    fun click(file: File) {
        // This runs before showFiles because showFiles takes the path text from currentDirectory.
        setCurrentDirectory(file)
        showFiles(sortedFiles(file))
    }

    private fun showFiles(files: List<File>) {
        fileAdapter.submitList(files)
        filePathText.text = currentDirectory.value?.path
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.itemLayout)
        recyclerView = findViewById(ViewIds.listView)
        filePathText = findViewById(ViewIds.toolbarView)
        upButton = findViewById(ViewIds.counterView)
        // The up button starts disabled, and the collector below only ever enables it, once any
        // folder is opened.
        upButton.isEnabled = false
        upButton.setOnClickListener { navigateUp() }
        preferences = SlideshowPreferences(this)
        lifecycleScope.launch {
            currentDirectory.collect {
                if (it != null) {
                    upButton.isEnabled = true
                }
            }
        }
        filePathText.text = currentDirectory.value?.path
        findViewById<View>(ViewIds.emptyView).setOnClickListener {
            // While the media list is shown currentDirectory is null, so null is saved as the
            // folder.
            preferences.folder = currentDirectory.value?.path
            finish()
        }
        fileAdapter = FileAdapter(::click)
        recyclerView.adapter = fileAdapter
        mediaDirectories = listMediaFolders(this)
        showFiles(mediaDirectories)
    }
}
