/*
 * Maps progress 0 to 700 onto seven 100-step blends between neighbouring colours and reports each
 * blend through one listener.
 */
package maa.photo_editor.spiral_betty.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.SeekBar

import androidx.core.graphics.ColorUtils

/** A seek bar over black, the hues and white, 100 steps a colour. */
class ColorSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {
    interface OnColorChangeListener {
        fun onColorChange(color: Int)
    }

    private val colors = intArrayOf(Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE)

    init {
        max = 700
        progressDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    }

    /**
     * Replaces any other seek bar listener on this view.
     */
    fun setOnColorChangeListener(listener: OnColorChangeListener) = setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The cap at 6 keeps index + 1 in range: 700 gives index 6 with fraction 1, pure
            // white; 250 is halfway from yellow to green; 100 is pure red.
            val index = minOf(progress / 100, 6)
            listener.onColorChange(ColorUtils.blendARGB(colors[index], colors[index + 1], (progress - index * 100) / 100f))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
}
