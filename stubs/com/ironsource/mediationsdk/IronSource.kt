// A stand-in for the IronSource ad SDK, which is not rebuilt here: it never has an ad to show.
package com.ironsource.mediationsdk

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

object IronSource {
    fun onPause(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun createBanner(activity: Activity) = IronSourceBannerLayout(activity)

    fun loadBanner(banner: IronSourceBannerLayout) {}

    fun destroyBanner(banner: IronSourceBannerLayout?) {
        (banner?.parent as? ViewGroup)?.removeView(banner)
    }
}

class IronSourceBannerLayout(activity: Activity) : FrameLayout(activity)

class InterstitialAd {
    fun isReady() = false

    fun show(onClosed: Runnable) {}

    fun destroy() {}
}
