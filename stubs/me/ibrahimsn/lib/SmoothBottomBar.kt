// A small replacement for the SmoothBottomBar library, which no registry here serves: its child
// views are the items, and a tap on one tells the listener its index.
package me.ibrahimsn.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

class SmoothBottomBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnItemSelectedListener {
        fun onItemSelect(index: Int)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener { listener.onItemSelect(i) }
        }
    }

    fun setItemFontFamily(fontRes: Int) {
        val typeface = ResourcesCompat.getFont(context, fontRes)
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.typeface = typeface
        }
    }
}
