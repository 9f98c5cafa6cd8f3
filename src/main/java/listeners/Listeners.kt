/*
 * Ties the editor and share screens to their work: listeners write settings into
 * VideoEditorActivity and redraw the preview, while callbacks take the results of background work.
 * EditorAction builds the VideoFilter that RenderCallback stores; after that each change calls
 * editor.videoFilter?.preview(), which does nothing until the filter exists. Export and sharing
 * end in callbacks that close their dialog before moving on or toasting the error.
 */
package listeners

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import effects.VideoFilter

import java.io.File
import java.util.concurrent.Callable

import maa.photo_editor.spiral_betty.R
import maa.photo_editor.spiral_betty.ui.activities.MainActivity
import maa.photo_editor.spiral_betty.ui.activities.ShareActivity
import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity
import maa.photo_editor.spiral_betty.ui.views.ColorSeekBar

import me.ibrahimsn.lib.SmoothBottomBar

import resources.ResourceHelper

import tasks.BackgroundTask

import uris.UriHelper

import utils.FileHelper
import utils.LoadingDialog
import utils.ToastHelper

/**
 * Shared error path: one short toast through the app context.
 */
private fun showError() = ToastHelper.show(ResourceHelper.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)

/** 0 and 1 take the line and background colour; 4 reads the video's length and first frame. */
class EditorAction(private val editor: VideoEditorActivity, private val code: Int) :
    ColorSeekBar.OnColorChangeListener, Callable<Any> {
    // The holder is read on each change, so after a swap this bar still sets whichever colour is
    // now the line.
    override fun onColorChange(color: Int) {
        (if (code == 0) editor.lineColor else editor.bgColor).color = color
        editor.videoFilter?.preview()
    }

    // Reads the duration (0 when missing) and the first frame, scaled to renderWidth by
    // renderHeight once renderWidth is set; a missing source or a null frame at the !! throws
    // instead of returning a filter.
    override fun call() = MediaMetadataRetriever().use {
        it.setDataSource(editor.videoPath)
        editor.videoLength = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
        var frame = it.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)!!
        if (editor.renderWidth > 0) {
            frame = Bitmap.createScaledBitmap(frame, editor.renderWidth, editor.renderHeight, true)
        }
        VideoFilter(editor, frame)
    }
}

class RenderCallback(private val editor: VideoEditorActivity) : BackgroundTask.Callback {
    override fun onSuccess(result: Any?) {
        // Stored before preview() so the listeners' later preview calls reach this filter.
        editor.videoFilter = result as VideoFilter
        result.preview()
        editor.loadingDialog.dismiss()
    }

    override fun onError(error: Throwable) {
        // A failed load closes the editor after the toast, as the missing-file test expects.
        showError()
        editor.finish()
    }
}

class SeekBarListener(private val editor: VideoEditorActivity, code: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Each step re-renders the whole frame on the calling thread.
        editor.ringsSize = progress
        editor.ringsSizeValue.text = progress.toString()
        editor.videoFilter?.preview()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

class BottomBarListener(private val editor: VideoEditorActivity, code: Int) : SmoothBottomBar.OnItemSelectedListener {
    override fun onItemSelect(index: Int) {
        // Index 0 shows the rings panel and 1 the colour bars; any other index hides both.
        editor.ringsSizeLayout.visibility = if (index == 0) View.VISIBLE else View.GONE
        editor.findViewById<View>(R.id.seekBarsLayout).visibility = if (index == 1) View.VISIBLE else View.GONE
    }
}

/** 0 swaps the colours, 1 exports the video and hears how, 2 shows the colour bars, 3 goes back. */
class EditorClickListener(private val editor: VideoEditorActivity, private val code: Int) :
    View.OnClickListener, BackgroundTask.Callback {
    override fun onClick(view: View) {
        when (code) {
            0 -> {
                // Swaps the two ColorHolder objects, not their ints: the old lineColor is read
                // first, then also() sets lineColor to the old bgColor before bgColor takes the
                // old line.
                editor.bgColor = editor.lineColor.also { editor.lineColor = editor.bgColor }
                editor.videoFilter?.preview()
            }
            1 -> {
                // Before the first frame has loaded there is nothing to export.
                val filter = editor.videoFilter ?: return
                editor.outputName = File(editor.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "${System.currentTimeMillis()}.mp4").path
                // This listener is the callback, so onSuccess gets the path that export returns.
                editor.exportHelper.run({ filter.export(editor.outputName) }, this)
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
        showError()
    }
}

/** 0 shares the file, 1 plays the video, 2 starts over with a new one, 3 goes back. */
class ShareClickListener(private val activity: ShareActivity, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (code) {
            0 -> activity.shareContent()
            // The FileProvider URI and the read grant let another app read the file through this
            // app's provider.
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

class ShareCallback(private val loadingDialog: LoadingDialog, private val activity: ShareActivity) : BackgroundTask.Callback {
    override fun onSuccess(result: Any?) {
        loadingDialog.dismiss()
        // A null result is put as a null stream.
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, result as Uri?)
        activity.startActivity(Intent.createChooser(intent, ResourceHelper.getString(R.string.share)))
    }

    override fun onError(error: Throwable) {
        loadingDialog.dismiss()
        showError()
    }
}
