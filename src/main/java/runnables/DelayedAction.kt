/*
 * Runnable that shows the saved dialog with the share screen's output path.
 */
package runnables

import maa.photo_editor.spiral_betty.ui.activities.ShareActivity

class DelayedAction(private val activity: ShareActivity, code: Int) : Runnable {
    override fun run() = activity.savedDialog.show(activity.outputPath)
}
