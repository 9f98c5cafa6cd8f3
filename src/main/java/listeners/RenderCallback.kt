package listeners

import android.widget.Toast

import effects.VideoFilter

import maa.photo_editor.spiral_betty.R
import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

import resources.ResourceHelper

import tasks.BackgroundTask

import utils.ToastHelper

/**
 * Shows the preview once the video is read, or leaves the editor when it can't be.
 */
class RenderCallback(private val editor: VideoEditorActivity) : BackgroundTask.Callback {
    override fun onSuccess(result: Any?) {
        editor.videoFilter = result as VideoFilter
        result.preview()
        editor.loadingDialog.a()
    }

    override fun onError(error: Throwable) {
        ToastHelper.show(ResourceHelper.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
        editor.finish()
    }
}
