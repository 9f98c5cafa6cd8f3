/*
 * Loads a banner into a given container and puts an interstitial ad in front of an action when one
 * is ready.
 */
package ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import com.ironsource.mediationsdk.InterstitialAd
import com.ironsource.mediationsdk.IronSource

class AdsManager(val activity: Activity) {
    // A purchase flag: nothing here can buy it
    val adsRemoved = false
    val interstitialAd = InterstitialAd()
    var bannerLayout: FrameLayout? = null

    fun loadBanner(container: FrameLayout, placeholder: TextView) {
        bannerLayout = container
        IronSource.loadBanner(container)
    }

    /**
     * With no ready ad the action runs at once, so the caller's next step still happens.
     */
    fun showInterstitial(action: Runnable) = if (interstitialAd.isReady()) interstitialAd.show(action) else action.run()
}
