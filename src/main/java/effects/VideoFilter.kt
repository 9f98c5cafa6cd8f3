package effects

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

import java.io.File

import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

import org.jcodec.api.SequenceEncoder
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture

/**
 * The spiral over the editor's video: preview() redraws its first frame with the current
 * settings, export() writes every frame into an MP4.
 */
class VideoFilter(private val editor: VideoEditorActivity, private val frame: Bitmap) {
    companion object {
        const val FRAME_RATE = 25
    }

    private fun render(bitmap: Bitmap) =
        editor.renderer.render(bitmap, editor.ringsSize, editor.lineColor.color, editor.bgColor.color)

    fun preview() {
        editor.renderView.frame = render(frame)
    }

    /**
     * Returns outputPath. Where a frame can't be read, the one before it stands.
     */
    fun export(outputPath: String): String {
        // H.264 needs even sizes
        val width = frame.width / 2 * 2
        val height = frame.height / 2 * 2
        val picture = Picture.create(width, height, ColorSpace.RGB)
        val data = picture.getPlaneData(0)
        val pixels = IntArray(width * height)
        var last = frame
        val encoder = SequenceEncoder.createSequenceEncoder(File(outputPath), FRAME_RATE)
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(editor.videoPath)
            for (i in 0 until maxOf(1, editor.videoLength * FRAME_RATE / 1000)) {
                last = retriever.getFrameAtTime(i * 1000000 / FRAME_RATE, MediaMetadataRetriever.OPTION_CLOSEST) ?: last
                render(Bitmap.createScaledBitmap(last, width, height, true)).getPixels(pixels, 0, width, 0, 0, width, height)
                for (p in pixels.indices) {
                    // Each sample is stored as value - 128
                    data[3 * p] = ((pixels[p] shr 16 and 255) - 128).toByte()
                    data[3 * p + 1] = ((pixels[p] shr 8 and 255) - 128).toByte()
                    data[3 * p + 2] = ((pixels[p] and 255) - 128).toByte()
                }
                encoder.encodeNativeFrame(picture)
            }
            encoder.finish()
        } finally {
            retriever.release()
        }
        return outputPath
    }
}
