package locale

import android.content.Context

object LocaleHelper {
    /** Nothing in the app chooses a language. */
    fun wrap(base: Context) = base
}
