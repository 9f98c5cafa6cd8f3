package listeners

import android.view.View

import maa.photo_editor.spiral_betty.R
import maa.photo_editor.spiral_betty.ui.activities.VideoEditorActivity

import me.ibrahimsn.lib.SmoothBottomBar

/**
 * 2: item 0 shows the rings size panel, item 1 the colour bars, each hiding the other.
 */
class BottomBarListener(private val editor: VideoEditorActivity, private val code: Int) : SmoothBottomBar.OnItemSelectedListener {
    override fun onItemSelect(index: Int) {
        editor.ringsSizeLayout.visibility = if (index == 0) View.VISIBLE else View.GONE
        editor.findViewById<View>(R.id.seekBarsLayout).visibility = if (index == 1) View.VISIBLE else View.GONE
    }
}
