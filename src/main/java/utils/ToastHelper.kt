/*
 * Toasts through the app context, so no activity is needed.
 */
package utils

import android.widget.Toast

import maa.photo_editor.spiral_betty.App

object ToastHelper {
    fun show(text: String, duration: Int) = Toast.makeText(App.context, text, duration).show()
}
