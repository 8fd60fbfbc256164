// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: a banner size. The
// arguments are ignored, since the stand-in banner never shows anything.
package com.yandex.mobile.ads.banner

import android.content.Context

class BannerAdSize private constructor() {
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun stickySize(context: Context, width: Int): BannerAdSize = BannerAdSize()
    }
}
