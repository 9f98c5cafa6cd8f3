package utils

import android.content.Context
import android.media.MediaScannerConnection

import java.io.File

object FileHelper {
    lateinit var context: Context

    fun getFile(path: String?) = if (path.isNullOrEmpty()) null else File(path)

    fun isFileExists(path: String?) = getFile(path)?.exists() == true

    fun getDirLength(dir: File) = dir.walk().filter { it.isFile }.sumOf { it.length() }

    /**
     * Lets the galleries see the file.
     */
    fun scanFile(path: String) = MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
}
