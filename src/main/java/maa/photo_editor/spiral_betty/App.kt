/*
 * Stores the app context for the static helpers and the main-thread executor for Schedulers before
 * any helper runs.
 */
package maa.photo_editor.spiral_betty

import android.app.Application
import android.content.Context

import tasks.Schedulers

class App : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        Schedulers.mainExecutor = mainExecutor
    }
}
