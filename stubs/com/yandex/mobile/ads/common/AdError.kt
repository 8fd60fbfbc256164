// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: the failure handed to
// InterstitialAdEventListener.onAdFailedToShow.
package com.yandex.mobile.ads.common

class AdError(val description: String)
