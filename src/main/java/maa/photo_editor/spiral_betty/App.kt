package maa.photo_editor.spiral_betty

import android.app.Application
import android.content.Context

import androidx.core.content.ContextCompat

import kotlin.jvm.internal.i_2

/** Hands its context to the helpers, and its main thread to the tasks. */
class App : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        i_2.main = ContextCompat.getMainExecutor(this)
    }
}
