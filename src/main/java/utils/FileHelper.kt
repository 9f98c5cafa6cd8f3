/*
 * File helpers in which a null or empty path means no file, and so not existing; a directory's
 * size sums every file beneath it.
 */
package utils

import android.media.MediaScannerConnection

import java.io.File

import maa.photo_editor.spiral_betty.App

object FileHelper {
    fun getFile(path: String?) = if (path.isNullOrEmpty()) null else File(path)

    fun isFileExists(path: String?) = getFile(path)?.exists() == true

    fun getDirLength(dir: File) = dir.walk().filter { it.isFile }.sumOf { it.length() }

    fun scanFile(path: String) = MediaScannerConnection.scanFile(App.context, arrayOf(path), null, null)
}
