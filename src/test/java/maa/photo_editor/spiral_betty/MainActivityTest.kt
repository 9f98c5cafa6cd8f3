package maa.photo_editor.spiral_betty

import android.app.Activity
import android.content.Intent
import android.net.Uri

import java.io.File

import maa.photo_editor.spiral_betty.ui.activities.MainActivity

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun picksAVideoAndOpensTheEditorOnACopy() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val main = shadowOf(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        main.contentView.findViewById<android.view.View>(R.id.pickVideo).performClick()

        val pick = main.nextStartedActivityForResult.intent
        assertEquals("video/*", pick.type)
        val picked = File.createTempFile("picked", ".mp4").apply { writeText("video") }
        main.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val editor = main.nextStartedActivity
        assertEquals("VideoEditorActivity", editor.component!!.shortClassName.substringAfterLast('.'))
        assertArrayEquals(picked.readBytes(), File(editor.getStringExtra("videoPath")!!).readBytes())
    }
}
