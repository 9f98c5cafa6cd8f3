/*
 * Callable giving a content URI for the path, or null when the path is empty.
 */
package actions

import android.app.Activity

import java.util.concurrent.Callable

class PathAction(code: Int, activity: Activity, private val path: String) : Callable<Any?> {
    override fun call() = uris.UriHelper.getUri(utils.FileHelper.getFile(path))
}
