// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: banner callbacks, exactly
// the ones the app overrides. Only onAdFailedToLoad is ever called, since no ad is served.
package com.yandex.mobile.ads.banner

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}
