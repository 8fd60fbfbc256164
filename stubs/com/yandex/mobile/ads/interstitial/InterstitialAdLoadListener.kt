// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: interstitial load
// callbacks, exactly the ones the app overrides. Only onAdFailedToLoad is ever called.
package com.yandex.mobile.ads.interstitial

import com.yandex.mobile.ads.common.AdRequestError

interface InterstitialAdLoadListener {
    fun onAdLoaded(interstitialAd: InterstitialAd)
    fun onAdFailedToLoad(error: AdRequestError)
}
