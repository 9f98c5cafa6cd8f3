package uris

import android.content.Context

import androidx.core.content.FileProvider

import java.io.File

object UriHelper {
    lateinit var context: Context

    /**
     * A content URI, since a file:// URI can't leave the app.
     */
    fun getUri(file: File?) = file?.let { FileProvider.getUriForFile(context, context.packageName + ".provider", it) }
}
