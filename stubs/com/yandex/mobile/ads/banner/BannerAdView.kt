// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: it serves no ads. The view
// stays empty, and every loadAd reports failure through the listener, posted to the main thread
// like the real asynchronous callback.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError

class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var eventListener: BannerAdEventListener? = null

    /**
     * The size and ad unit id are discarded here, whereas the SDK keeps them for the banner it
     * requests.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setAdSize(adSize: BannerAdSize) {}

    @Suppress("UNUSED_PARAMETER")
    fun setAdUnitId(adUnitId: String) {}

    fun setBannerAdEventListener(listener: BannerAdEventListener?) {
        eventListener = listener
    }

    @Suppress("UNUSED_PARAMETER")
    fun loadAd(adRequest: AdRequest) {
        // The listener is read when the callback runs, so one removed or replaced meanwhile is
        // respected.
        mainHandler.post {
            eventListener?.onAdFailedToLoad(AdRequestError("No ads: the Yandex Mobile Ads SDK is stubbed out"))
        }
    }

    /** Drops the listener and any failure report still pending. */
    fun destroy() {
        mainHandler.removeCallbacksAndMessages(null)
        eventListener = null
    }
}
