package listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.fragment.app.f_2

import maa.photo_editor.spiral_betty.R

import resources.ResourceHelper

import tasks.BackgroundTask

import utils.ToastHelper

/**
 * Closes the loading dialog, then opens the chooser on the image's URI.
 */
class ShareCallback(private val loadingDialog: f_2, private val activity: Activity) : BackgroundTask.Callback {
    override fun onSuccess(result: Any?) {
        loadingDialog.a()
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, result as Uri?)
        activity.startActivity(Intent.createChooser(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), ResourceHelper.getString(R.string.share)))
    }

    override fun onError(error: Throwable) {
        loadingDialog.a()
        ToastHelper.show(ResourceHelper.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
    }
}
