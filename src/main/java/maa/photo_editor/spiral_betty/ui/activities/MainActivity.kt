/*
 * Start screen: the user picks a video through a content picker, and the result is copied into the
 * cache so the editor gets a plain file path. The copy always lands in the same cache file, so
 * each pick replaces the last.
 */
package maa.photo_editor.spiral_betty.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import java.io.File

import maa.photo_editor.spiral_betty.R

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.pickVideo).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            val file = File(cacheDir, "video")
            // A null stream from the resolver throws here rather than opening the editor.
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            startActivity(Intent(this, VideoEditorActivity::class.java).putExtra("videoPath", file.path))
        }
    }
}
