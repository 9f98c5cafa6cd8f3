/*
 * Prepares a video for editing and holds the editing state. onCreate reads the video path from the
 * intent and checks that it names an existing, non-empty file. It then reads the video's
 * dimensions into renderWidth and renderHeight and submits EditorAction code 4 as a background
 * job, whose RenderCallback runs on the main thread; a path that fails the checks produces an
 * error toast and finish(). Settings live in public fields on this activity (ringsSize, lineColor,
 * bgColor, videoFilter, render size), and the activity is passed to every listener object so those
 * objects can reach them. onVideoSaved is the static step after an export, the pause and resume
 * hooks forward to IronSource, and onDestroy releases dialogs and ads.
 */
package maa.photo_editor.spiral_betty.ui.activities

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ironsource.mediationsdk.IronSource

import render.SpiralRenderer

import effects.VideoFilter

import tasks.BackgroundTask
import tasks.Schedulers

import maa.photo_editor.spiral_betty.R
import maa.photo_editor.spiral_betty.ui.views.ColorSeekBar
import maa.photo_editor.spiral_betty.utils.ezfilters.core.environment.SurfaceFitView

import me.ibrahimsn.lib.SmoothBottomBar

import resources.ResourceHelper

import utils.FileHelper
import utils.LoadingDialog
import utils.ToastHelper

import locale.LocaleHelper

import uris.UriHelper

import video.PostAdAction
import video.VideoInfoReader

import listeners.BottomBarListener
import listeners.EditorAction
import listeners.EditorClickListener
import listeners.RenderCallback
import listeners.SeekBarListener

import ads.AdsManager
import ads.ColorHolder

class VideoEditorActivity : AppCompatActivity() {
    lateinit var bottomBar: SmoothBottomBar
    lateinit var renderer: SpiralRenderer
    @JvmField var videoUri: Uri? = null
    lateinit var ringsSizeLayout: LinearLayout

    @JvmField var ringsSize =  150
    @JvmField var lineColor = ColorHolder(0xFFFFFF)
    @JvmField var bgColor = ColorHolder(Color.TRANSPARENT)

    lateinit var lineColorSeekBar: ColorSeekBar
    lateinit var bgColorSeekBar: ColorSeekBar

    lateinit var colorsPalette: LinearLayout

    /**
     * Raw "videoPath" extra, possibly null; onCreate checks it for null, empty and existence
     * before building the render size.
     */
    @JvmField var videoPath: String? = null
    @JvmField var videoLength = 0L
    lateinit var outputName: String
    /**
     * Filled in onCreate from VideoInfoReader, with width and height swapped for rotated video;
     * both stay 0 if reading throws.
     */
    @JvmField var renderWidth = 0
    @JvmField var renderHeight = 0

    lateinit var exportButton: LinearLayout

    lateinit var ringsSizeSeekBar: SeekBar
    lateinit var ringsSizeValue: TextView
    lateinit var renderView: SurfaceFitView
    lateinit var swapColorsButton: LinearLayout

    @JvmField var videoFilter: VideoFilter? = null

    lateinit var loadingDialog: LoadingDialog
    lateinit var exportHelper: BackgroundTask
    lateinit var adHelper: AdsManager
    lateinit var rootContainer: RelativeLayout

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Takes the path of a finished export, shows a toast, passes the path to
         * FileHelper.scanFile, then requests an interstitial with PostAdAction code 12 carrying
         * the editor and the path; editor.adHelper is lateinit, so the editor must already have
         * run onCreate.
         */
        @JvmStatic
        fun onVideoSaved(editor: VideoEditorActivity, path: String) {
            // Video saved !
            ToastHelper.show(ResourceHelper.getString(R.string.video_saved), Toast.LENGTH_SHORT)
            FileHelper.scanFile(path)

            // show an ad after the export
            editor.adHelper.showInterstitial(PostAdAction(12, editor, path))
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.wrap(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_editor)
        videoPath = intent.getStringExtra("videoPath")
        videoUri = UriHelper.getUri(FileHelper.getFile(videoPath))

        colorsPalette = findViewById(R.id.colorsPalette)
        // Built from a context and this activity and dismissed in onDestroy like a dialog; the
        // render job below uses a separate BackgroundTask instance.
        exportHelper = BackgroundTask(applicationContext, this)
        adHelper = AdsManager(this)
        renderView = findViewById(R.id.render_view)
        renderer = SpiralRenderer()
        ringsSizeSeekBar = findViewById(R.id.seekBarRingsSize)
        // GLSurfaceView's continuous mode redraws frame after frame without waiting for
        // requestRender.
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
        bottomBar = findViewById(R.id.smoothBottomBar)
        rootContainer = findViewById(R.id.container)
        lineColorSeekBar = findViewById(R.id.colorLineSeekBar)
        bgColorSeekBar = findViewById(R.id.colorBgSeekBar)
        exportButton = findViewById(R.id.export)
        loadingDialog = LoadingDialog(applicationContext, this)

        findViewById<ImageView>(R.id.back)
            .setOnClickListener(EditorClickListener(this, 3))

        bottomBar.setItemFontFamily(R.font.fonto)

        ringsSizeLayout = findViewById(R.id.ringsSizeLayout)
        ringsSizeValue = findViewById(R.id.ringsSizeValue)

        swapColorsButton = findViewById(R.id.swapColors)

        val settingsLayout: LinearLayout = findViewById(R.id.seekBarsLayout)
        val bannerLayout: LinearLayout = findViewById(R.id.bgSmoothBottomBar)
        val bannerPlaceHolder: TextView = findViewById(R.id.bannerPlaceHolder)

        val bannerContainer: FrameLayout = findViewById(R.id.bannerContainer)

        adHelper.loadBanner(bannerContainer, bannerPlaceHolder)

        val isLoadedAdsRemoved: Boolean = adHelper.adsRemoved

        // Shown before any validation; if the checks fail, finish() leads to onDestroy, which
        // dismisses the dialog if it is still showing.
        loadingDialog.show(R.string.preparing, R.string.loading)

        // Stays false unless the render task is actually submitted, so every failed check below
        // ends in the same toast-and-finish path.
        var isRenderTaskSubmitted = false

        // videoPath is a mutable field and cannot be smart-cast, so !! is used; the null check
        // earlier in this condition keeps it from throwing.
        if (videoPath != null && !videoPath!!.isEmpty() && FileHelper.isFileExists(videoPath)) {
            // Size rule: a null file gives 0, a directory gives its total length from
            // getDirLength, an existing regular file gives its byte length, and anything else
            // gives -1; only a positive size goes on, so a 0-byte file is rejected.
            val file = FileHelper.getFile(videoPath!!)

            // Calculate the size of the selected file
            val size: Long = if (file == null) {
                0L
            } else if (file.isDirectory) {
                FileHelper.getDirLength(file)
            } else if (file.exists() && file.isFile) {
                file.length()
            } else {
                -1L
            }

            // Continue only if the file is not empty
            if (size > 0) {
                try {
                    // If this throws, the error is only logged: renderWidth and renderHeight keep
                    // their earlier values (0 on a new instance) and the render task below is
                    // still submitted.
                    val videoSize = VideoInfoReader.readVideoSize(
                        applicationContext,
                        videoPath!!
                    )

                    // For videos rotated by 270 or 90 degrees the output size is swapped.
                    if (videoSize.rotation == 270 ||
                        videoSize.rotation == 90
                    ) {
                        // Example: a 1920x1080 clip with rotation 90 gives renderWidth 1080 and
                        // renderHeight 1920, while rotation 0 or 180 keeps 1920x1080.
                        renderHeight = videoSize.width
                        renderWidth = videoSize.height
                    } else {
                        renderHeight = videoSize.height
                        renderWidth = videoSize.width
                    }
                } catch (e: Exception) {
                    Log.e("SPRLBTYTAG", "initRenderSize throw error : " + e.message)
                }

                // EditorAction code 4 works on the io scheduler and RenderCallback runs on the
                // main scheduler, so view updates belong in the callback.
                val renderTask = EditorAction(this, 4)
                val task = BackgroundTask(renderTask)
                task.workScheduler = Schedulers.io()
                task.callbackScheduler = Schedulers.main()
                task.execute(RenderCallback(this))

                isRenderTaskSubmitted = true
            }
        }

        // finish() does not return from onCreate, so the listener setup below still runs after
        // this.
        if (!isRenderTaskSubmitted) {
            ToastHelper.show(ResourceHelper.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
            finish()
        }

        // Each control gets a listener built with this activity and an integer code; codes are
        // separate per listener class, such as EditorAction 0 and 1 for the line and background
        // colour bars and EditorClickListener 0 to 3 for swap, export, palette and back.
        ringsSizeSeekBar.setOnSeekBarChangeListener(SeekBarListener(this, 2))
        lineColorSeekBar.setOnColorChangeListener(EditorAction(this, 0))
        bgColorSeekBar.setOnColorChangeListener(EditorAction(this, 1))
        swapColorsButton.setOnClickListener(EditorClickListener(this, 0))

        bottomBar.setOnItemSelectedListener(BottomBarListener(this, 2))
        exportButton.setOnClickListener(EditorClickListener(this, 1))
        colorsPalette.setOnClickListener(EditorClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()

        // The isInitialized checks keep onDestroy from throwing on a lateinit field that was never
        // assigned.
        if (this::loadingDialog.isInitialized && loadingDialog.isShowing()) {
            loadingDialog.dismiss()
        }

        if (this::exportHelper.isInitialized && exportHelper.isShowing()) {
            exportHelper.dismiss()
        }

        if (this::adHelper.isInitialized && adHelper.interstitialAd != null) {
            adHelper.interstitialAd.destroy()
        }

        if (this::adHelper.isInitialized) {
            if (adHelper.interstitialAd != null) {
                adHelper.interstitialAd.destroy()
            }

            // An existing banner is released through IronSource using the bannerLayout that
            // adHelper holds.
            if (adHelper.bannerLayout != null) {
                IronSource.destroyBanner(adHelper.bannerLayout)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        if (this::adHelper.isInitialized) {
            // Forwards pause to IronSource with the activity that adHelper holds; onResume makes
            // the matching call.
            IronSource.onPause(adHelper.activity)
        }
    }

    override fun onResume() {
        super.onResume()

        if (this::adHelper.isInitialized) {
            IronSource.onResume(adHelper.activity)
        }
    }

    /**
     * Keeps the default back behaviour, which finishes this editor.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
