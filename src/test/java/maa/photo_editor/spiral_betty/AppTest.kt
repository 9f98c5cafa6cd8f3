/*
 * Robolectric tests that drive the app's screens: picking a video, a failed load, live preview
 * changes, export and sharing. Videos are registered with the shadow MediaMetadataRetriever, while
 * background work runs on real threads, so waitUntil pumps the main looper until callbacks land.
 * FrameGrab decodes the exported MP4 to check its frames.
 */
package maa.photo_editor.spiral_betty

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View

import androidx.core.content.FileProvider

import java.io.File

import maa.photo_editor.spiral_betty.ui.activities.MainActivity
import maa.photo_editor.spiral_betty.ui.activities.ShareActivity
import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

import org.jcodec.api.FrameGrab
import org.jcodec.common.io.NIOUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val cache = RuntimeEnvironment.getApplication().cacheDir

    init {
        // FileProvider keeps the first test's folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Each file holds its own name as text, so a copy can be traced back by its content.
     */
    private fun file(name: String) = File(cache, name).apply { writeText(name) }.path

    // 30 x 40, dark left and light right
    private fun frame() = Bitmap.createBitmap(IntArray(1200) { if (it % 30 < 15) Color.DKGRAY else Color.LTGRAY }, 30, 40, Bitmap.Config.ARGB_8888)

    /**
     * Assumes the 30 x 40 size that frame() makes.
     */
    private fun pixels(bitmap: Bitmap?) = IntArray(1200).also { bitmap!!.getPixels(it, 0, 30, 0, 0, 30, 40) }

    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    private fun waitUntil(done: () -> Boolean) {
        // Up to 2000 rounds of idling the main looper and sleeping 10 ms, about 20 seconds, before
        // the final assert fails.
        repeat(2000) { if (!done()) shadowOf(getMainLooper()).idle().also { Thread.sleep(10) } }
        assertTrue(done())
    }

    // 40 x 30, turned by 90 degrees, 200 ms long
    private fun edit(path: String = file("video")): VideoEditorActivity {
        // Registers metadata and a frame for the path with the shadow retriever before the editor
        // reads it.
        for ((key, value) in mapOf(18 to "40", 19 to "30", 24 to "90", 9 to "200")) addMetadata(path, key, value)
        addFrame(path, 0, frame())
        // Returns once loading has either made the filter or closed the editor.
        return buildActivity(VideoEditorActivity::class.java, Intent().putExtra("videoPath", path)).setup().get()
            .also { waitUntil { it.videoFilter != null || it.isFinishing } }
    }

    @Test
    fun picksAVideoAndOpensTheEditorOnACopy() {
        val main = buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        main.findViewById<View>(R.id.pickVideo).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        // The picked file's text comes back through the editor's videoPath, so the editor got a
        // copy with the same content.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file("picked")))))
        val editor = started(main)
        assertEquals(listOf("video/*", VideoEditorActivity::class.java.name, "picked"),
            listOf(pick.type, editor.component!!.className, File(editor.getStringExtra("videoPath")!!).readText()))
    }

    @Test
    fun leavesOnAMissingFile() {
        // Unlike file(), this path is never written, so loading must fail, close the editor and
        // toast.
        assertTrue(edit("$cache/missing").isFinishing)
        assertEquals("Something went wrong", getTextOfLatestToast())
    }

    @Test
    fun opensAVideoWhoseSettingsRedrawThePreview() {
        val editor = edit()
        assertEquals(listOf(false, 30, 40), listOf(editor.loadingDialog.isShowing(), editor.renderWidth, editor.renderHeight))
        // The white spiral, thicker on the dark half
        val preview = pixels(editor.renderView.frame)
        val (dark, light) = preview.indices.filter { preview[it] == Color.WHITE }.partition { it % 30 < 15 }
        // DKGRAY has the lower luminance, so line bands are wider on the left.
        assertTrue(dark.size > 1.5 * light.size)
        // Each setting change must redraw the preview with no extra call.
        for (change in listOf({ editor.ringsSizeSeekBar.progress = 20 }, { editor.lineColorSeekBar.progress = 100 }, { editor.swapColorsButton.performClick() })) {
            val before = pixels(editor.renderView.frame)
            change()
            assertTrue(!before.contentEquals(pixels(editor.renderView.frame)))
        }
        // Progress 100 picks red for the line; the swap then gives the line the old background 0
        // and the background red.
        assertEquals(listOf("20", 0, Color.RED), listOf(editor.ringsSizeValue.text, editor.lineColor.color, editor.bgColor.color))
    }

    @Test
    fun exportsTheVideoThenOpensTheShareScreen() {
        val editor = edit()
        editor.exportButton.performClick()
        // The export dialog closing means the callback has run.
        waitUntil { !editor.exportHelper.isShowing() }
        val grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(File(editor.outputName)))
        // Five frames with the white line (luma stored as value - 128)
        repeat(5) { assertTrue(grab.nativeFrame.getPlaneData(0).any { it > 100 }) }
        // A null sixth frame shows that export wrote exactly five; the saved path then reaches the
        // share screen, the toast and the media scanner.
        assertEquals(listOf(null, editor.outputName, "Video saved", editor.outputName),
            listOf(grab.nativeFrame, started(editor).getStringExtra("outputPath"), getTextOfLatestToast(), ShadowMediaScannerConnection.getSavedPaths().last()))
    }

    @Test
    fun sharesAndPlaysAVideoOrSharesAnImage() {
        // Its getFrameAtTime() asks for the frame at 1 here
        addFrame(file("out.mp4"), 1, frame())
        for ((name, type) in listOf("out.png" to "image/*", "out.mp4" to "video/*")) {
            val share = buildActivity(ShareActivity::class.java, Intent().putExtra("outputPath", file(name))).setup().get()
            // PNG and MP4 outputs differ only in the saved label and whether the play icon shows.
            assertEquals(listOf(type == "image/*", true, type == "video/*"),
                listOf(share.saveStateText.text == "Image saved", share.fullImageView.isShown, share.playIconView.isShown))
            share.othersButton.performClick()
            // For the image, a dialog must be up before the chooser opens.
            if (type == "image/*") assertTrue(ShadowDialog.getLatestDialog().isShowing)
            waitUntil { shadowOf(share).peekNextStartedActivity() != null }
            val sent = started(share).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The chooser wraps a send intent whose stream is a content URI, not a file path.
            assertEquals(type to "content", sent.type to sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
            if (type == "video/*") {
                share.playIconView.performClick()
                assertEquals(Intent.ACTION_VIEW, started(share).action)
            }
            share.menuBar.performClick()
            // menuBar starts the main screen again.
            assertEquals(MainActivity::class.java.name, started(share).component!!.className)
        }
    }
}
