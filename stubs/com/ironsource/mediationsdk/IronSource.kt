// A stand-in for the IronSource ad SDK, not rebuilt here: it never has an ad to show.
package com.ironsource.mediationsdk

import android.app.Activity
import android.widget.FrameLayout

object IronSource {
    fun onPause(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun loadBanner(container: FrameLayout) {}

    fun destroyBanner(banner: FrameLayout?) {}
}

class InterstitialAd {
    fun isReady() = false

    fun show(onClosed: Runnable) {}

    fun destroy() {}
}
