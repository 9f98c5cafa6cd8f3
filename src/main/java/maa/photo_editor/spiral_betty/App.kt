package maa.photo_editor.spiral_betty

import android.app.Application

import androidx.core.content.ContextCompat

import kotlin.jvm.internal.i_2

import resources.ResourceHelper

/**
 * Hands its context to the helpers, and its main thread to the tasks.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        ResourceHelper.context = this
        utils.FileHelper.context = this
        utils.ToastHelper.context = this
        uris.UriHelper.context = this
        i_2.main = ContextCompat.getMainExecutor(this)
    }
}
