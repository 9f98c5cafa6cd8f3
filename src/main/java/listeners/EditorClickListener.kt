package listeners

import android.os.Environment
import android.view.View
import android.widget.Toast

import java.io.File

import maa.photo_editor.spiral_betty.R
import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

import resources.ResourceHelper

import tasks.BackgroundTask

import utils.ToastHelper

/**
 * 0 swaps the line and background colours, 1 exports the video (and hears how that ended), 2
 * shows the colour bars and 3 goes back.
 */
class EditorClickListener(private val editor: VideoEditorActivity, private val code: Int) :
    View.OnClickListener, BackgroundTask.Callback {
    override fun onClick(view: View) {
        when (code) {
            0 -> {
                val color = editor.lineColor
                editor.lineColor = editor.bgColor
                editor.bgColor = color
                editor.videoFilter?.preview()
            }
            1 -> {
                val filter = editor.videoFilter ?: return
                val output = File(editor.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "${System.currentTimeMillis()}.mp4").path
                editor.outputName = output
                editor.exportHelper.run({ filter.export(output) }, this)
            }
            2 -> editor.findViewById<View>(R.id.seekBarsLayout).visibility = View.VISIBLE
            3 -> editor.onBackPressed()
        }
    }

    override fun onSuccess(result: Any?) {
        editor.exportHelper.dismiss()
        VideoEditorActivity.onVideoSaved(editor, result as String)
    }

    override fun onError(error: Throwable) {
        editor.exportHelper.dismiss()
        ToastHelper.show(ResourceHelper.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
    }
}
