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
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast

import render.SpiralRenderer

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val cache = RuntimeEnvironment.getApplication().cacheDir

    init {
        // FileProvider keeps the first test's folders, and each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun file(name: String) = File(cache, name).apply { writeText(name) }.path

    // 30 x 40, the left half in one colour and the right in another
    private fun frame(left: Int, right: Int) = Bitmap.createBitmap(IntArray(1200) { if (it % 30 < 15) left else right }, 30, 40, Bitmap.Config.ARGB_8888)

    private fun pixels(bitmap: Bitmap?) = IntArray(1200).also { bitmap!!.getPixels(it, 0, 30, 0, 0, 30, 40) }

    // Idles the main thread until the background work has handed its result over
    private fun waitUntil(done: () -> Boolean) {
        repeat(2000) { if (!done()) shadowOf(getMainLooper()).idle().also { Thread.sleep(10) } }
        assertTrue(done())
    }

    // A 40 x 30 video turned by 90 degrees and 200 ms long, by default
    private fun edit(path: String = file("video")): VideoEditorActivity {
        for ((key, value) in mapOf(18 to "40", 19 to "30", 24 to "90", 9 to "200")) addMetadata(file("video"), key, value)
        addFrame(file("video"), 0, frame(Color.BLACK, Color.GRAY))
        val editor = buildActivity(VideoEditorActivity::class.java, Intent().putExtra("videoPath", path)).setup().get()
        waitUntil { editor.videoFilter != null || editor.isFinishing }
        return editor
    }

    private fun share(path: String) = buildActivity(ShareActivity::class.java, Intent().putExtra("outputPath", path)).setup().get()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun picksAVideoAndOpensTheEditorOnACopy() {
        val activity = buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        click(activity, R.id.pickVideo)
        val main = shadowOf(activity)
        val pick = main.nextStartedActivityForResult.intent
        assertEquals("video/*", pick.type)
        main.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file("picked")))))
        val editor = main.nextStartedActivity
        assertEquals(VideoEditorActivity::class.java.name, editor.component!!.className)
        assertEquals("picked", File(editor.getStringExtra("videoPath")!!).readText())
    }

    @Test
    fun opensAVideoAndPreviewsTheSpiral() {
        val editor = edit()
        assertEquals(listOf(false, 30, 40), listOf(editor.loadingDialog.c(), editor.renderWidth, editor.renderHeight))
        assertTrue(pixels(editor.renderView.frame).contains(Color.WHITE))
    }

    @Test
    fun leavesOnAMissingOrUnreadableFile() {
        for (path in listOf("$cache/missing", file("unreadable"))) {
            assertTrue(edit(path).isFinishing)
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
        }
    }

    @Test
    fun settingsRedrawThePreview() {
        val editor = edit()
        for (change in listOf({ editor.ringsSizeSeekBar.progress = 20 }, { editor.lineColorSeekBar.progress = 100 }, { click(editor, R.id.swapColors) })) {
            val before = pixels(editor.renderView.frame)
            change()
            assertTrue(!before.contentEquals(pixels(editor.renderView.frame)))
        }
        editor.bottomBar.getChildAt(1).performClick()
        assertEquals(listOf("20", Color.TRANSPARENT, Color.RED, View.GONE),
            listOf(editor.ringsSizeValue.text, editor.lineColor.color, editor.bgColor.color, editor.ringsSizeLayout.visibility))
    }

    @Test
    fun darkAreasGetAThickerLine() {
        val output = pixels(SpiralRenderer().render(frame(Color.DKGRAY, Color.LTGRAY), 4, Color.RED, Color.TRANSPARENT))
        val (dark, light) = output.indices.filter { output[it] == Color.RED }.partition { it % 30 < 15 }
        assertTrue(dark.size > 1.5 * light.size)
    }

    @Test
    fun exportsTheVideoThenOpensTheShareScreen() {
        val editor = edit()
        click(editor, R.id.export)
        waitUntil { !editor.exportHelper.isShowing() }
        val grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(File(editor.outputName)))
        // Five frames, each with the white line: the highest luma, stored as value - 128
        repeat(5) { assertTrue(grab.nativeFrame.getPlaneData(0).any { it > 100 }) }
        assertEquals(null, grab.nativeFrame)
        assertEquals(editor.outputName, shadowOf(editor).nextStartedActivity.getStringExtra("outputPath"))
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(editor.outputName))
    }

    @Test
    fun sharesAndPlaysAVideoOrSharesAnImage() {
        // The share screen's getFrameAtTime() asks for the frame at 1 here
        addFrame(file("out.mp4"), 1, frame(Color.BLACK, Color.GRAY))
        for ((name, type) in listOf("out.mp4" to "video/*", "out.png" to "image/*")) {
            val share = share(file(name))
            click(share, R.id.others)
            waitUntil { shadowOf(share).peekNextStartedActivity() != null }
            val sent = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(type to "content", sent.type to sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        }
        val share = share(file("out.mp4"))
        assertEquals(View.VISIBLE, share.playIconView.visibility)
        click(share, R.id.playIcon)
        assertEquals(Intent.ACTION_VIEW, shadowOf(share).nextStartedActivity.action)
        click(share, R.id.menuBar)
        assertEquals(MainActivity::class.java.name, shadowOf(share).nextStartedActivity.component!!.className)
    }
}
