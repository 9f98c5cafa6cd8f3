/*
 * Shows the result of an export and lets the user share it. onCreate reads the output path from
 * the launching intent, treats a path ending in .mp4 as a video and any other path as an image,
 * then fills the preview: for a video it pulls a frame from the file and shows a play icon,
 * falling back to a drawable resource drawn into a bitmap if reading throws; for an image it loads
 * the path directly. Clicks go to ShareClickListener instances that are told apart by an integer
 * code. shareContent reads the outputPath and isVideo fields set in onCreate, so it must run after
 * onCreate. Images are shared through a background task behind a loading dialog, and videos
 * through a system chooser.
 */
package maa.photo_editor.spiral_betty.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import runnables.DelayedAction

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import actions.PathAction

import tasks.BackgroundTask
import tasks.Schedulers

import maa.photo_editor.spiral_betty.R

import utils.FileHelper
import utils.LoadingDialog
import utils.SavedDialog

import locale.LocaleHelper

import uris.UriHelper

import fonts.FontHelper

import resources.ResourceHelper

import listeners.ShareCallback
import listeners.ShareClickListener

import ads.AdsManager

class ShareActivity : AppCompatActivity() {
    /**
     * Set once in onCreate from the "outputPath" intent extra; because of the !! there, onCreate
     * throws if the extra is missing.
     */
    lateinit var outputPath: String
    /**
     * True only when outputPath ends with ".mp4" (case-sensitive); it selects the preview branch
     * in onCreate and the share branch in shareContent.
     */
    @JvmField var isVideo = false

    lateinit var menuBar: LinearLayout
    lateinit var playIconView: ImageView
    lateinit var fullImageView: ImageView
    lateinit var exportButton: LinearLayout
    lateinit var saveStateText: TextView
    lateinit var othersButton: ImageView
    lateinit var savedDialog: SavedDialog
    lateinit var adHelper: AdsManager

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.wrap(base))
    }

    /**
     * Opens MainActivity and finishes this activity, replacing the default back behaviour of only
     * finishing.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        othersButton = findViewById(R.id.others)
        fullImageView = findViewById(R.id.fulLImageView)
        saveStateText = findViewById(R.id.saveState)

        saveStateText.setTypeface(FontHelper.getTypeface(applicationContext), Typeface.BOLD)

        savedDialog = SavedDialog(applicationContext, this)

        adHelper = AdsManager(this)

        playIconView = findViewById(R.id.playIcon)
        exportButton = findViewById(R.id.export)

        YoYo.with(Techniques.Shake)
            .repeat(2)
            .playOn(exportButton)

        menuBar = findViewById(R.id.menuBar)
        outputPath = intent.getStringExtra("outputPath")!!

        isVideo = outputPath.endsWith(".mp4")

        if (isVideo) {
            var bitmap: Bitmap? = null

            // Get the thumbnail from video output path
            try {
                // use closes the retriever once frameAtTime returns; frameAtTime can return null
                // without throwing, and then bitmap stays null and no preview is set up below.
                bitmap = MediaMetadataRetriever().use { mmr ->
                    mmr.setDataSource(outputPath)
                    mmr.frameAtTime
                }
            } catch (ignored: Exception) {
                // Fallback when the video cannot be read: the thumbnail drawable is turned into a
                // Bitmap so that the single Glide call below receives a Bitmap either way.
                val drawable = ResourceHelper.getDrawable(R.drawable.thumbnail)

                if (drawable == null) {
                    bitmap = null
                } else {
                    // A BitmapDrawable already wraps a bitmap, so that bitmap is reused without
                    // drawing.
                    if (drawable is BitmapDrawable && drawable.bitmap != null) {
                        bitmap = drawable.bitmap
                    } else {
                        // Other drawables are drawn into a new bitmap of their intrinsic size, for
                        // example 200x120 for a 200x120 drawable; a drawable with no intrinsic
                        // size (reporting -1, as a ColorDrawable does) gets a 1x1 bitmap.
                        val originBitmap: Bitmap?

                        originBitmap = if (drawable.intrinsicWidth > 0
                            && drawable.intrinsicHeight > 0
                        ) {
                            // Non-opaque drawables need ARGB_8888 to keep alpha; opaque ones use
                            // RGB_565, which takes 2 bytes per pixel instead of 4.
                            val newBitmap: Bitmap?

                            if (drawable.opacity != PixelFormat.OPAQUE) {
                                newBitmap = Bitmap.createBitmap(
                                    drawable.intrinsicWidth,
                                    drawable.intrinsicHeight,
                                    Bitmap.Config.ARGB_8888
                                )
                            } else {
                                newBitmap = Bitmap.createBitmap(
                                    drawable.intrinsicWidth,
                                    drawable.intrinsicHeight,
                                    Bitmap.Config.RGB_565
                                )
                            }

                            newBitmap
                        } else {
                            // Same alpha rule, applied to the 1x1 size.
                            val newBitmap: Bitmap?

                            if (drawable.opacity != PixelFormat.OPAQUE) {
                                newBitmap = Bitmap.createBitmap(
                                    1,
                                    1,
                                    Bitmap.Config.ARGB_8888
                                )
                            } else {
                                newBitmap = Bitmap.createBitmap(
                                    1,
                                    1,
                                    Bitmap.Config.RGB_565
                                )
                            }

                            newBitmap
                        }

                        val canvas = Canvas(originBitmap!!)

                        // Bounds must be set before draw; matching them to the canvas makes the
                        // drawable fill the whole bitmap.
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                        bitmap = originBitmap
                    }
                }
            }

            // The preview and the play icon are made visible only when a bitmap was obtained;
            // otherwise both keep the visibility set by the layout.
            if (bitmap != null) {
                fullImageView.visibility = View.VISIBLE

                // Disk caching is turned off, so this in-memory frame is not written to Glide's
                // disk cache.
                Glide.with(this).asDrawable()
                    .load(bitmap)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(fullImageView)

                playIconView.visibility = View.VISIBLE
            }
        } else {
            fullImageView.visibility = View.VISIBLE

            // Only the image branch changes the status text; for a video it keeps the text from
            // the layout.
            saveStateText.text = ResourceHelper.getString(R.string.image_saved)

            Glide.with(this).asDrawable()
                .load(outputPath)
                .into(fullImageView)
        }

        othersButton.setOnClickListener(ShareClickListener(this, 0))

        // The no-argument Handler binds to the main looper here, so DelayedAction, given this
        // activity and code 25, runs on the main thread after 500 ms.
        Handler().postDelayed(DelayedAction(this, 25), 500)

        playIconView.setOnClickListener(ShareClickListener(this, 1))
        exportButton.setOnClickListener(ShareClickListener(this, 2))
        menuBar.setOnClickListener(ShareClickListener(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()

        // isInitialized prevents an exception on a lateinit field that was never assigned;
        // dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (this::savedDialog.isInitialized && savedDialog.isShowing()) {
            savedDialog.dismiss()
        }
    }

    fun shareContent() {
        // Images: a loading dialog is shown first and passed to ShareCallback with this activity,
        // while PathAction code 17 works on the io scheduler and the callback runs on the main
        // scheduler.
        if (!isVideo) {
            val loadingDialog = LoadingDialog(
                applicationContext,
                this
            )

            loadingDialog.show(R.string.share, R.string.loading)

            val shareRequest = PathAction(17, this, outputPath)
            val task = BackgroundTask(shareRequest)

            task.workScheduler = Schedulers.io()
            task.callbackScheduler = Schedulers.main()
            task.execute(ShareCallback(loadingDialog, this))
        } else {
            val mShareIntent = Intent(Intent.ACTION_SEND)

            mShareIntent.putExtra(
                Intent.EXTRA_TEXT, ResourceHelper.getString(R.string.app_name)
            )
            mShareIntent.putExtra(Intent.EXTRA_STREAM, UriHelper.getUri(FileHelper.getFile(outputPath)))
            mShareIntent.type = "video/*"

            // FLAG_ACTIVITY_NEW_TASK is added to the inner send intent, not to the chooser intent
            // that wraps it.
            startActivity(
                Intent.createChooser(
                    mShareIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    ), ResourceHelper.getString(R.string.share_video)
                )
            )
        }
    }
}
