package locale

import android.content.Context

object LocaleHelper {
    /** Nothing in the app chooses a language, so the device's locale stays. */
    fun wrap(base: Context) = base
}
