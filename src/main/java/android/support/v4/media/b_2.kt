package android.support.v4.media

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/** Tells the user where the file was saved. */
class b_2(context: Context, private val activity: Activity) {
    private var dialog: AlertDialog? = null

    fun d(path: String) {
        dialog = AlertDialog.Builder(activity).setMessage(path).setPositiveButton(android.R.string.ok, null).show()
    }

    fun b() = dialog?.isShowing == true

    fun a() = dialog?.dismiss()
}
