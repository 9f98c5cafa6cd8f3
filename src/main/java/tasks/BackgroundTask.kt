package tasks

import android.app.Activity
import android.content.Context

import java.util.concurrent.Callable
import java.util.concurrent.Executor

import maa.photo_editor.spiral_betty.R

import utils.LoadingDialog

/**
 * Runs work on workScheduler, then hands its result or error to a callback on callbackScheduler.
 * Made from an activity, run() shows a progress dialog that the callback closes.
 */
class BackgroundTask(private val work: Callable<*>?) {
    interface Callback {
        fun onSuccess(result: Any?)

        fun onError(error: Throwable)
    }

    lateinit var workScheduler: Executor
    lateinit var callbackScheduler: Executor
    private var dialog: LoadingDialog? = null

    constructor(context: Context, activity: Activity) : this(null) {
        dialog = LoadingDialog(context, activity)
    }

    fun execute(callback: Callback) = workScheduler.execute {
        val result = runCatching { work!!.call() }
        callbackScheduler.execute { result.fold(callback::onSuccess, callback::onError) }
    }

    fun run(work: Callable<*>, callback: Callback) {
        dialog!!.show(R.string.preparing, R.string.loading)
        BackgroundTask(work).apply { workScheduler = Schedulers.io(); callbackScheduler = Schedulers.main() }.execute(callback)
    }

    fun isShowing() = dialog?.isShowing() == true

    fun dismiss() = dialog?.dismiss()
}
