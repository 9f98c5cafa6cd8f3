/*
 * Runnable that opens the share screen, with the given path under the outputPath extra.
 */
package video

import android.content.Intent

import maa.photo_editor.spiral_betty.ui.activities.ShareActivity
import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

class PostAdAction(code: Int, private val editor: VideoEditorActivity, private val path: String) : Runnable {
    override fun run() = editor.startActivity(Intent(editor, ShareActivity::class.java).putExtra("outputPath", path))
}
