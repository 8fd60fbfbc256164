// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: it serves no ads; every
// loadAd reports failure through the load listener, posted to the main thread like the real
// asynchronous callback.
package com.yandex.mobile.ads.interstitial

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError

@Suppress("UNUSED_PARAMETER")
class InterstitialAdLoader(context: Context) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loadListener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        loadListener = listener
    }

    fun loadAd(adRequestConfiguration: AdRequestConfiguration) {
        // The listener is read when the callback runs, so one cleared in onDestroy gets nothing.
        mainHandler.post {
            loadListener?.onAdFailedToLoad(AdRequestError("No ads: the Yandex Mobile Ads SDK is stubbed out"))
        }
    }
}
