package maa.photo_editor.spiral_betty

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH

import androidx.core.content.FileProvider

import java.io.File

import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

import org.jcodec.api.FrameGrab
import org.jcodec.common.io.NIOUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast

import render.SpiralRenderer

/** FileProvider keeps the folders of the first test, and each test has its own. */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** Idles the main thread until the background work has handed its result over. */
fun waitUntil(done: () -> Boolean) {
    for (i in 0..2000) {
        if (done()) return
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    assertTrue(done())
}

fun frame(width: Int, height: Int, left: Int, right: Int): Bitmap = Bitmap.createBitmap(
    IntArray(width * height) { if (it % width < width / 2) left else right }, width, height, Bitmap.Config.ARGB_8888
)

fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
    bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
}

/** A 40 x 30 video turned by 90 degrees, 200 ms long, of which the first frame can be read. */
fun video(name: String): String {
    val path = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText("video") }.path
    for ((key, value) in mapOf(METADATA_KEY_VIDEO_WIDTH to "40", METADATA_KEY_VIDEO_HEIGHT to "30",
        METADATA_KEY_VIDEO_ROTATION to "90", METADATA_KEY_DURATION to "200")) {
        ShadowMediaMetadataRetriever.addMetadata(path, key, value)
    }
    ShadowMediaMetadataRetriever.addFrame(path, 0, frame(30, 40, Color.BLACK, Color.GRAY))
    return path
}

@RunWith(RobolectricTestRunner::class)
class VideoEditorActivityTest {
    @Before
    fun setUp() = forgetFileProviderRoots()

    private fun open(path: String): VideoEditorActivity {
        val editor = Robolectric.buildActivity(VideoEditorActivity::class.java, Intent().putExtra("videoPath", path)).setup().get()
        waitUntil { editor.videoFilter != null || editor.isFinishing }
        return editor
    }

    @Test
    fun opensAVideoAndPreviewsTheSpiral() {
        val editor = open(video("video.mp4"))
        assertFalse(editor.loadingDialog.c())
        assertEquals(30 to 40, editor.renderWidth to editor.renderHeight)
        assertTrue(pixels(editor.renderView.frame!!).contains(Color.WHITE))
    }

    @Test
    fun leavesOnAMissingOrUnreadableFile() {
        for (path in listOf("missing", "unreadable")) {
            ShadowToast.reset()
            val file = File(RuntimeEnvironment.getApplication().cacheDir, path)
            if (path == "unreadable") file.writeText("not a video")
            assertTrue(open(file.path).isFinishing)
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun settingsRedrawThePreview() {
        val editor = open(video("video.mp4"))
        val changes = listOf(
            { editor.ringsSizeSeekBar.progress = 20 },
            { editor.lineColorSeekBar.progress = 100 },
            { editor.swapColorsButton.performClick() }
        )
        for (change in changes) {
            val before = pixels(editor.renderView.frame!!)
            change()
            assertFalse(before.contentEquals(pixels(editor.renderView.frame!!)))
        }
        assertEquals("20", editor.ringsSizeValue.text.toString())
        assertEquals(listOf(Color.TRANSPARENT, Color.RED), listOf(editor.lineColor.color, editor.bgColor.color))

        editor.bottomBar.getChildAt(1).performClick()
        assertEquals(listOf(8, 0), listOf(editor.ringsSizeLayout.visibility, editor.findViewById<android.view.View>(R.id.seekBarsLayout).visibility))
    }

    @Test
    fun darkAreasGetAThickerLine() {
        val output = pixels(SpiralRenderer().render(frame(80, 80, Color.DKGRAY, Color.LTGRAY), 8, Color.RED, Color.TRANSPARENT))
        val dark = output.indices.count { it % 80 < 40 && output[it] == Color.RED }
        assertTrue(dark > 1.5 * output.count { it == Color.RED } - dark * 1.5)
    }

    @Test
    fun exportsTheVideoThenOpensTheShareScreen() {
        val editor = open(video("video.mp4"))
        editor.exportButton.performClick()
        waitUntil { !editor.exportHelper.isShowing() }

        val grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(File(editor.outputName)))
        var frames = 0
        while (true) {
            val frame = grab.nativeFrame ?: break
            frames++
            // The white line: the brightest luma, stored as value - 128
            assertTrue(frame.getPlaneData(0).any { it > 100 })
        }
        assertEquals(5, frames)
        assertEquals(editor.outputName, shadowOf(editor).nextStartedActivity.getStringExtra("outputPath"))
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(editor.outputName))
    }
}
