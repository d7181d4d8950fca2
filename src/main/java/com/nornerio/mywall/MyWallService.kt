/*
 * Runs a live wallpaper that shows the images of a chosen folder one after another, each with an
 * optional animated transition. Each call to onCreateEngine builds a new WallEngine, which reads
 * its settings from SlideshowPreferences and reloads them whenever a preference changes. When the
 * wallpaper becomes visible, a background coroutine lists the folder's images and then handles
 * each one in turn: it decodes, rotates and scales the image to the screen, draws it with the
 * chosen transition and waits the set interval. Hiding the wallpaper or destroying the surface or
 * engine cancels that coroutine.
 */
package com.nornerio.mywall

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.exifinterface.media.ExifInterface
import androidx.preference.PreferenceManager
import app.slideshow.BitmapSampling
import app.slideshow.SlideshowPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class MyWallService : WallpaperService() {

    /**
     * Shared by every WallEngine this service creates; whichever engine last runs loadSettings
     * decides the scale used by all of them.
     */
    private var scaleMode : Int? = null

    override fun onCreateEngine(): Engine {
       return WallEngine(this)
    }

    /**
     * The context passed in is the service itself, used for SlideshowPreferences and display
     * metrics.
     */
    inner class WallEngine(private val context: Context) : Engine(),
        SharedPreferences.OnSharedPreferenceChangeListener{

        private var screenHeight = 0
        private var screenWidth = 0

        private var visible = false

        private var touchEnabled = false
        private var animationSpeed = 0
        private var intervalMillis = 0
        private var transitionType = 0
        private var positionInScreen = 0
        private val settings = SlideshowPreferences(context)
        private var stepSize = 0
        /**
         * Parent job of every drawing coroutine; as a SupervisorJob, one failed child does not
         * cancel the others.
         */
        private val scope  = SupervisorJob()
        /**
         * Holds only the most recently started drawing job, which is the one stopDrawing cancels.
         */
        private var drawJob : Job? = null

        /**
         * Fills every setting field before any drawing and registers for later changes.
         */
        init {
            this.visible = true
            loadSettings()
            settings.registerListener(this)
            loadSettings()
        }

        // Calls block for each step from start towards finish, never stepping past finish
        private fun animateRange(start : Int, finish: Int, block : (Int) ->Unit){
            var i = start
            // With start 0, finish 25 and step 10, block gets 0, 10 and 20, then i is clamped to
            // 25, the loop ends and block gets 25. A stepSize of 0 with start != finish would
            // never end, so callers check stepSize first.
            while(i != finish) {
                block(i)
                i += if (start >= finish) -stepSize else stepSize
                // The first half applies when counting up and the second when counting down;
                // either one clamps i to finish once it has passed it.
                if(start+1 <= finish && finish <i || i+1<=finish && finish<start ) i= finish
            }
            block(finish)
        }

        private val paint = Paint()

        /**
         * Null until loadFiles runs, and null again when the folder cannot be listed.
         */
        private var wallpaperFiles: Array<File>? = null

        init {
            paint.isAntiAlias = true
            paint.color = Color.BLACK
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeWidth = 10f
            // The engine also listens on the default shared preferences, so a change there runs
            // onSharedPreferenceChanged as well.
            val preferences = PreferenceManager.getDefaultSharedPreferences(this@MyWallService)
            preferences.registerOnSharedPreferenceChangeListener(this)
        }

        /**
         * Decodes imageFile scaled down for the screen, fits it with orientBitmap and draws it,
         * animated when stepSize is not 0.
         */
        private fun drawImage(imageFile: File) {
            println("### draw")
            val holder = this.surfaceHolder
            try {
                val options = BitmapFactory.Options()

                // First decode with inJustDecodeBounds=true to check dimensions
                options.inJustDecodeBounds = true
                val imagePath = imageFile.path
                // With inJustDecodeBounds set, this call only fills outWidth and outHeight in
                // options and returns no bitmap.
                BitmapFactory.decodeFile(imagePath, options)

                // Calculate inSampleSize
                options.inSampleSize =
                    BitmapSampling.calculateInSampleSize(options, screenWidth, screenHeight)

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false
                // Null when the file cannot be decoded, in which case nothing is drawn for this
                // image.
                var bitmap = BitmapFactory.decodeFile(imagePath, options)
                bitmap?.let {
                    bitmap = orientBitmap(imageFile, it)
                    val bitmapHeight = bitmap!!.height
                    // Centers the bitmap vertically: screen height 2000 and bitmap height 1000
                    // give 500, and a bitmap taller than the screen gives a negative y.
                    val yPosInScreen = (screenHeight - bitmapHeight) / 2
                    // Any transitionType outside 0 to 4 draws nothing while animation is on.
                    if (stepSize != 0) {
                        when (transitionType) {
                            0 -> {
                                animateRange(100, 0) {
                                    // Percent to alpha: with step 10 the frames use 0, 25, ...,
                                    // 255, so later draws with the shared paint are opaque.
                                    paint.alpha = (100 - it) * 255 / 100
                                    drawBitmapOnCanvas(holder, bitmap!!, 0, yPosInScreen)
                                }
                            }
                            1 -> {// slide in from the right
                                // With width 1080 and step 20, x runs 1080, 1060, ..., 0.
                                animateRange(screenWidth, 0) {
                                    drawBitmapOnCanvas(holder, bitmap!!, it, yPosInScreen)
                                }
                            }
                            2 -> {// slide in from the left
                                animateRange(-screenWidth, 0) {
                                    drawBitmapOnCanvas(holder, bitmap!!, it, yPosInScreen)
                                }
                            }

                            3-> {
                                // Starts with the bitmap's bottom edge at its final top: screen
                                // 2000, bitmap 1000 and y 500 give from -500, sliding down to 500.
                                val from = yPosInScreen - (screenHeight-yPosInScreen * 2)
                                animateRange(from, yPosInScreen) {
                                    drawBitmapOnCanvas(
                                        holder,
                                        bitmap!!, 0, it
                                    )
                                }
                            }

                            4 -> {
                                // Starts below the final position: screen 2000, bitmap 1000 and y
                                // 500 give from 1500, sliding up to 500.
                                val from =  screenHeight - yPosInScreen * 2 + yPosInScreen
                                animateRange(from , yPosInScreen ) {
                                    drawBitmapOnCanvas(holder , bitmap!!, 0 , it)
                                }
                            }
                        }
                    } else {
                        drawBitmapOnCanvas(holder, bitmap!!, 0, yPosInScreen)
                        bitmap!!.recycle()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Each frame locks the whole surface, clears it to black so earlier frames leave no trace,
         * and posts it; when lockCanvas returns null the frame is dropped.
         */
        private fun drawBitmapOnCanvas(holder: SurfaceHolder, bitmap: Bitmap, x: Int, y: Int) {
            val canvas: Canvas? = holder.lockCanvas()
            canvas?.let {
                it.drawColor(Color.BLACK)
                it.drawBitmap(bitmap, x.toFloat(), y.toFloat(), paint)
                holder.unlockCanvasAndPost(it)
            }
        }

        private fun orientBitmap(imageFile: File, originalBitmap: Bitmap): Bitmap {
            val matrix = Matrix() // We need a matrix for transformations
            // Below Android Q the matrix stays the identity, so EXIF orientation is not applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Rotate according to the EXIF orientation tag
                try {
                    val exif = ExifInterface(imageFile.path)
                    val orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    val rotation = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                    matrix.postRotate(rotation.toFloat())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // These scaling targets are computed from the bitmap's dimensions before rotation.
            val bitmapWidth = originalBitmap.width.toDouble()
            val bitmapHeight = originalBitmap.height.toDouble()
            var scaledWidth = screenWidth.toDouble() // default scaled values: the screen size
            var scaledHeight = screenHeight.toDouble()
            when (scaleMode) {
                0 -> {
                    // Width stays the screen width. With screen height 2000, a 1000 px bitmap
                    // gets height 1000 and a 4000 px one height 2000.
                    scaledHeight =
                        screenHeight * if (bitmapHeight < screenHeight) bitmapHeight / screenHeight.toDouble() else 1.0
                }
                1, 2 -> {
                    // Height stays the screen height. With screen width 1080, a 540 px bitmap
                    // gets width 540 and a 2160 px one width 1080. Any other mode stretches to the
                    // full screen size.
                    val scaleFactor: Double = if (bitmapWidth > screenWidth)
                        1.0
                    else bitmapWidth / screenWidth.toDouble()
                    scaledWidth = screenWidth * scaleFactor
                }
            }
            // Apply the rotation, then scale
            val rotated = Bitmap.createBitmap(
                originalBitmap, 0, 0,
                bitmapWidth.toInt(), bitmapHeight.toInt(), matrix, true
            )
            return Bitmap.createScaledBitmap(rotated, scaledWidth.toInt(), scaledHeight.toInt(), false)
        }

        private fun loadSettings() {
            touchEnabled = settings.isTouchEnabled
            // The preference is in seconds, so 5 becomes 5000 ms between images.
            intervalMillis = settings.delayInSlides * 1000
            animationSpeed = settings.animationSpeed
            scaleMode = settings.scale
            transitionType = settings.transitionType
            positionInScreen = settings.positionInScreen
            // Amount advanced per animation frame; 0 disables the animation
            stepSize = when (animationSpeed) {
                // Speed 1 gives step 5, so a fade from 100 to 0 takes 21 frames, against 11 at the
                // default step of 10.
                1 -> 5
                2 -> 20
                3 -> 0
                else -> 10
            }
        }

        private fun loadFiles() {
            // Load images from a directory
            val folderPath = settings.folder
            // listFiles returns null when the path is not a readable directory, which leaves
            // wallpaperFiles null and ends the drawing loop.
            wallpaperFiles = File(folderPath).listFiles { file, name ->
                isImageFile(
                    file,
                    name
                )
            }
        }

        private fun isImageFile(dir: File?, name: String): Boolean {
            // "photo.JPG" yields "jpg" and is kept; a name with no dot is compared whole, so a
            // file named just "png" also passes.
            val extension = name.substringAfterLast(".").lowercase()
            return extension == "jpg" || extension == "jpeg" || extension == "png"
        }

        /**
         * Called after onSurfaceChanged stores the surface size, so the display metrics read here
         * replace those values.
         */
        fun updateScreenSize() {
            val metrics = context.resources.displayMetrics
            screenHeight = metrics.heightPixels
            screenWidth = metrics.widthPixels
        }

        /**
         * Cancels any running slideshow pass along with the settings listener.
         */
        override fun onDestroy() {
            super.onDestroy()
            settings.unregisterListener(this)
            stopDrawing()
        }

        /**
         * Every preference change reloads all settings, so a new speed or transition applies from
         * the next frame drawn.
         */
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            loadSettings()
            // Only folder keys reload the file list. A running pass keeps iterating the array it
            // started with; the next pass takes the new one.
            if (key != null && key.startsWith("folder")) loadFiles()
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            screenHeight = height
            screenWidth = width
            updateScreenSize()
            super.onSurfaceChanged(holder, format, width, height)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Drawing stops here because the surface it locks is gone.
            visible = false
            stopDrawing()
        }


        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            // Each time the wallpaper becomes visible a new job is launched and stored in drawJob.
            if (this.visible) startDrawing() else stopDrawing()
        }

        fun startDrawing() {
            println("#### start drawing.")
            // Runs off the main thread and passes through the files again and again, until it is
            // stopped or the folder holds no images.
            drawJob = CoroutineScope(Dispatchers.Default + scope).launch {
                // The folder is listed afresh at the start of each job.
                loadFiles()
                do {
                    // Images play in the order listFiles returns, which is not sorted here.
                    wallpaperFiles?.asFlow()?.collect { wallpaperFile ->
                        println("####  file $wallpaperFile")
                        drawImage(wallpaperFile)
                        // Cancellation takes effect at this delay, while a drawImage call already
                        // running goes on to its end; frames within a transition have no delay, so
                        // their pace follows the drawing rate.
                        delay(intervalMillis.toLong())
                    }
                } while (!wallpaperFiles.isNullOrEmpty())
                println("#### draw.")
                println("#### --- draw finish. ${intervalMillis.toLong()}")
            }
        }

        fun stopDrawing() {
            println("#### cancel job")
            // Null before the first start; cancel leaves the stored job reference in place.
            drawJob?.cancel()
        }
    }
}
