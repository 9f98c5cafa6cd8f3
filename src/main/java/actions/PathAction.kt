package actions

import android.app.Activity

import java.util.concurrent.Callable

/** 17: the content URI of the file at path. */
class PathAction(code: Int, activity: Activity, private val path: String) : Callable<Any?> {
    override fun call() = uris.UriHelper.getUri(utils.FileHelper.getFile(path))
}
