package fonts

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import maa.photo_editor.spiral_betty.R

object FontHelper {
    fun getTypeface(context: Context) = ResourcesCompat.getFont(context, R.font.fonto)
}
