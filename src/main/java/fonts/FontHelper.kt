/*
 * Loads the app's one bundled font from resources.
 */
package fonts

import android.content.Context

import maa.photo_editor.spiral_betty.R

object FontHelper {
    fun getTypeface(context: Context) = context.resources.getFont(R.font.fonto)
}
