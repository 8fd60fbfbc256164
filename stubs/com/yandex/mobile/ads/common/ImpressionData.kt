// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves: impression details passed
// to impression callbacks. Never created, since this stand-in serves no ads and so records no
// impressions.
package com.yandex.mobile.ads.common

class ImpressionData private constructor()
