/*
 * Content URI for a file through the app's provider; null stays null.
 */
package uris

import androidx.core.content.FileProvider

import java.io.File

import maa.photo_editor.spiral_betty.App

object UriHelper {
    fun getUri(file: File?) = file?.let { FileProvider.getUriForFile(App.context, App.context.packageName + ".provider", it) }
}
