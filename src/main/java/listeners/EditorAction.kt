package listeners

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

import effects.VideoFilter

import java.util.concurrent.Callable

import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity
import maa.photo_editor.spiral_betty.ui.views.ColorSeekBar

/**
 * 0 and 1 take the colour picked as the line and the background colour. 4, as work, reads the
 * video's length and first frame, at the render size where it is known.
 */
class EditorAction(private val editor: VideoEditorActivity, private val code: Int) :
    ColorSeekBar.OnColorChangeListener, Callable<Any> {
    override fun onColorChange(color: Int) {
        (if (code == 0) editor.lineColor else editor.bgColor).color = color
        editor.videoFilter?.preview()
    }

    override fun call(): Any {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(editor.videoPath)
            editor.videoLength = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
            var frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)!!
            if (editor.renderWidth > 0) {
                frame = Bitmap.createScaledBitmap(frame, editor.renderWidth, editor.renderHeight, true)
            }
            return VideoFilter(editor, frame)
        } finally {
            retriever.release()
        }
    }
}
