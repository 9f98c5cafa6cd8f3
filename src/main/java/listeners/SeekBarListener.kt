package listeners

import android.widget.SeekBar

import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

/**
 * 2: the rings size bar.
 */
class SeekBarListener(private val editor: VideoEditorActivity, private val code: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        editor.ringsSize = progress
        editor.ringsSizeValue.text = progress.toString()
        editor.videoFilter?.preview()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
