/*
 * Wraps an indeterminate ProgressDialog shown over the activity; before show, isShowing is false
 * and dismiss does nothing.
 */
package utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

/** The loading dialog, which the user can't cancel. */
class LoadingDialog(context: Context, private val activity: Activity) {
    private var dialog: ProgressDialog? = null

    fun show(titleRes: Int, messageRes: Int) {
        dialog = ProgressDialog.show(activity, activity.getString(titleRes), activity.getString(messageRes), true, false)
    }

    fun isShowing() = dialog?.isShowing == true

    fun dismiss() = dialog?.dismiss()
}
