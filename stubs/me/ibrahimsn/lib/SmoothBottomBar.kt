// A small replacement for a bottom bar that no registry here serves: its child views are items.
package me.ibrahimsn.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class SmoothBottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnItemSelectedListener {
        fun onItemSelect(index: Int)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        for (i in 0 until childCount) getChildAt(i).setOnClickListener { listener.onItemSelect(i) }
    }

    fun setItemFontFamily(fontRes: Int) {
        for (i in 0 until childCount) (getChildAt(i) as TextView).typeface = resources.getFont(fontRes)
    }
}
