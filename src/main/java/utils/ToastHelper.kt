package utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    lateinit var context: Context

    fun show(text: String, duration: Int) = Toast.makeText(context, text, duration).show()
}
