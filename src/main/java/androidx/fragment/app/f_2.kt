package androidx.fragment.app

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

/** The loading dialog, which the user can't cancel. */
class f_2(context: Context, private val activity: Activity) {
    private var dialog: ProgressDialog? = null

    fun d(titleRes: Int, messageRes: Int) {
        dialog = ProgressDialog.show(activity, activity.getString(titleRes), activity.getString(messageRes), true, false)
    }

    fun c() = dialog?.isShowing == true

    fun a() = dialog?.dismiss()
}
