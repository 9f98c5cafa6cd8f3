package resources

import android.content.Context

import androidx.core.content.ContextCompat

object ResourceHelper {
    lateinit var context: Context

    fun getString(id: Int) = context.getString(id)

    fun getDrawable(id: Int) = ContextCompat.getDrawable(context, id)
}
