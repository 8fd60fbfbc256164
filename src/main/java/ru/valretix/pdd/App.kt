/*
 * Application entry point that, on every process start, first applies the saved light or dark
 * choice as the app-wide night mode and then starts the AppMetrica analytics SDK and the Yandex
 * Mobile Ads SDK. Each SDK start sits in its own try block, so a failure in one is only logged and
 * stops neither the other nor the launch.
 */
package ru.valretix.pdd

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.yandex.mobile.ads.common.MobileAds
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import ru.valretix.pdd.services.ServiceClass

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Runs before any SDK work so the night mode is already set when the first activity is
        // created.
        setupApplicationTheme()

        try{
            val yaConfig : AppMetricaConfig = AppMetricaConfig.newConfigBuilder(getString(R.string.metric_yandex_id)).build()
            AppMetrica.activate(applicationContext, yaConfig)
            // Auto-tracking registers activity lifecycle callbacks on this Application, so it must
            // follow activate.
            AppMetrica.enableActivityAutoTracking(this)
            Log.d(YANDEX_MOBILE_ADS_TAG, "Yandex Metrica SDK initialized")
        }catch (ignored: Exception){
            Log.d(YANDEX_MOBILE_ADS_TAG, "Yandex Metrica SDK error load")
        }

        try{
            MobileAds.initialize(this) {
                Log.d(YANDEX_MOBILE_ADS_TAG, "Yandex SDK initialized")
            }
        }catch (ignored: Exception){
            Log.d(YANDEX_MOBILE_ADS_TAG, "Yandex SDK error load")
        }
    }

    private fun setupApplicationTheme() {
        val isDarkTheme = ServiceClass.getSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), applicationContext)
        if (isDarkTheme) {
            // The mode is changed only when it differs, because setDefaultNightMode recreates
            // running AppCompat activities whenever the mode changes.
            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        } else if (!isDarkTheme && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    companion object {
        private const val YANDEX_MOBILE_ADS_TAG = "YANDEX_MOBILE_ADS_TAG"
    }
}
