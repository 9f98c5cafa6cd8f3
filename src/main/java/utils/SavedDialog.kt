/*
 * Holds an alert that shows a path with an OK button that only closes it; before show, isShowing
 * is false and dismiss does nothing.
 */
package utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/** Tells the user where the file was saved. */
class SavedDialog(context: Context, private val activity: Activity) {
    private var dialog: AlertDialog? = null

    fun show(path: String) {
        dialog = AlertDialog.Builder(activity).setMessage(path).setPositiveButton(android.R.string.ok, null).show()
    }

    fun isShowing() = dialog?.isShowing == true

    fun dismiss() = dialog?.dismiss()
}
