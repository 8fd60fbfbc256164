// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: the failure handed to
// onAdFailedToLoad. Every load fails with one, since this stand-in serves no ads.
package com.yandex.mobile.ads.common

/**
 * The SDK's error also carries a numeric code, while this one holds only a description.
 */
class AdRequestError(val description: String)
