package maa.photo_editor.spiral_betty

import android.app.Application
import android.content.Context

import kotlin.jvm.internal.i_2

class App : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        i_2.main = mainExecutor
    }
}
