package androidx.fragment.app

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

/** The loading dialog: d(title, message) shows it, and the user can't cancel it. */
class f_2(private val context: Context, private val activity: Activity) {
    private var dialog: ProgressDialog? = null

    fun d(titleRes: Int, messageRes: Int) {
        dialog = ProgressDialog.show(activity, context.getString(titleRes), context.getString(messageRes), true, false)
    }

    fun c() = dialog?.isShowing == true

    fun a() = dialog?.dismiss()
}
