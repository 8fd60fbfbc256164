// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: SDK start-up. There is
// nothing to set up, so initialize only reports completion, posted to the main thread like the
// real asynchronous callback.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

fun interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, initializationListener: InitializationListener) {
        Handler(Looper.getMainLooper()).post { initializationListener.onInitializationCompleted() }
    }
}
