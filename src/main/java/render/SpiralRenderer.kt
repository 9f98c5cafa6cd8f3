/*
 * Decides for each pixel, from its place on a spiral and its luminance, whether it becomes line or
 * tinted background, and returns a new bitmap.
 */
package render

import android.graphics.Bitmap
import android.graphics.Color

import androidx.core.graphics.ColorUtils

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.roundToInt

/** The background colour over a frame, then a spiral to the corners, thicker where it is darker. */
class SpiralRenderer {
    fun render(frame: Bitmap, ringsSize: Int, lineColor: Int, bgColor: Int): Bitmap {
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height)
        frame.getPixels(pixels, 0, width, 0, 0, width, height)
        // ringsSize rings reach from centre to corner: 10 rings on 30 x 40 give 25 / 10 = 2.5
        // pixels each, and 0 counts as 1.
        val ringWidth = hypot(width / 2.0, height / 2.0) / ringsSize.coerceAtLeast(1)

        for (i in pixels.indices) {
            val dx = i % width + 0.5 - width / 2.0
            val dy = i / width + 0.5 - height / 2.0
            // The distance to the nearest ring, in rings
            val turns = hypot(dx, dy) / ringWidth - atan2(dy, dx) / (2 * PI)
            // The half-width is (1 - luminance) / 2, so black fills the whole ring and white gets
            // no line.
            pixels[i] = if (abs(turns - turns.roundToInt()) < (1 - ColorUtils.calculateLuminance(pixels[i])) / 2) {
                lineColor or Color.BLACK
            } else {
                // The background's alpha sets how much it covers the frame: 255 hides it, 0 leaves
                // it.
                ColorUtils.blendARGB(pixels[i] or Color.BLACK, bgColor or Color.BLACK, Color.alpha(bgColor) / 255f)
            }
        }

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
