// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: an interstitial ad
// request. The ad unit id is accepted and ignored, since no ad is ever requested from a server.
package com.yandex.mobile.ads.common

class AdRequestConfiguration private constructor() {
    @Suppress("UNUSED_PARAMETER")
    class Builder(adUnitId: String) {
        fun build(): AdRequestConfiguration = AdRequestConfiguration()
    }
}
