/*
 * Reads strings and drawables from App.context, so App.onCreate must run first.
 */
package resources

import maa.photo_editor.spiral_betty.App

object ResourceHelper {
    fun getString(id: Int) = App.context.getString(id)

    fun getDrawable(id: Int) = App.context.getDrawable(id)
}
