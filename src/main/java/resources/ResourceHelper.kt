package resources

import androidx.core.content.ContextCompat

import maa.photo_editor.spiral_betty.App

object ResourceHelper {
    fun getString(id: Int) = App.context.getString(id)

    fun getDrawable(id: Int) = ContextCompat.getDrawable(App.context, id)
}
