package listeners

import android.content.Intent
import android.view.View

import maa.photo_editor.spiral_betty.ui.activities.MainActivity
import maa.photo_editor.spiral_betty.ui.activities.ShareActivity

import uris.UriHelper

import utils.FileHelper

/**
 * 0 shares the file, 1 plays the video in the device's player, 2 starts over with a new video
 * and 3 goes back.
 */
class ShareClickListener(private val activity: ShareActivity, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (code) {
            0 -> activity.shareContent()
            1 -> activity.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(UriHelper.getUri(FileHelper.getFile(activity.outputPath)), "video/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
            2 -> {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
            3 -> activity.onBackPressed()
        }
    }
}
