/*
 * Renders the spiral onto a video's frames. preview draws one stored frame into the editor's view,
 * and export walks the whole video and writes each rendered frame to an MP4. Both read rings size
 * and colours from the editor at call time, so changes made between calls show in the next render.
 */
package effects

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

import java.io.File

import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

import org.jcodec.api.SequenceEncoder
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture

/** The spiral over the first frame, or over every frame into an MP4. */
class VideoFilter(private val editor: VideoEditorActivity, private val frame: Bitmap) {
    private fun render(bitmap: Bitmap) = editor.renderer.render(bitmap, editor.ringsSize, editor.lineColor.color, editor.bgColor.color)

    fun preview() {
        editor.renderView.frame = render(frame)
    }

    fun export(outputPath: String): String {
        // H.264 needs even sizes
        val width = frame.width / 2 * 2
        val height = frame.height / 2 * 2
        val picture = Picture.create(width, height, ColorSpace.RGB)
        val data = picture.getPlaneData(0)
        val pixels = IntArray(width * height)
        var last = frame
        // The 25 matches one frame per 40 ms below: a 200 ms video gives 5 frames at 0 to 160 ms,
        // and one under 40 ms still gets one frame.
        val encoder = SequenceEncoder.createSequenceEncoder(File(outputPath), 25)
        MediaMetadataRetriever().use { retriever ->
            retriever.setDataSource(editor.videoPath)
            // 25 frames a second
            for (i in 0 until maxOf(1, editor.videoLength / 40)) {
                // getFrameAtTime takes microseconds, so i * 40000 is i * 40 ms; a missing frame
                // repeats the previous one, starting from the preview frame.
                last = retriever.getFrameAtTime(i * 40000, MediaMetadataRetriever.OPTION_CLOSEST) ?: last
                render(Bitmap.createScaledBitmap(last, width, height, true)).getPixels(pixels, 0, width, 0, 0, width, height)
                // R, G and B, each stored as value - 128
                for (j in data.indices) {
                    // Three bytes per pixel: j % 3 picks the shift 16, 8 or 0 for red, green or
                    // blue, so a channel of 255 is stored as 127.
                    data[j] = ((pixels[j / 3] shr (16 - j % 3 * 8) and 255) - 128).toByte()
                }
                encoder.encodeNativeFrame(picture)
            }
            encoder.finish()
        }
        return outputPath
    }
}
