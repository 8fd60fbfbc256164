// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: a banner ad request.
// It carries nothing, since no ad is ever requested from a server.
package com.yandex.mobile.ads.common

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
