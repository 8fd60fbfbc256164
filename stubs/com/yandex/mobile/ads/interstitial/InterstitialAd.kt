// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: a loaded interstitial.
// Never created, since every load fails; should show be reached anyway, it reports
// onAdFailedToShow on the main thread.
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.common.AdError

class InterstitialAd private constructor() {
    private var eventListener: InterstitialAdEventListener? = null

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        eventListener = listener
    }

    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post {
            eventListener?.onAdFailedToShow(AdError("No ads: the Yandex Mobile Ads SDK is stubbed out"))
        }
    }
}
