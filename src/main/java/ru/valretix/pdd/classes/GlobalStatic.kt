/*
 * Process-wide shared state kept in a companion object: two fixed strings returned by getters,
 * nullable references to activities and a nullable penalty category id.
 */
package ru.valretix.pdd.classes

import androidx.appcompat.app.AppCompatActivity

class GlobalStatic {
    companion object {
        val productId: String
            get() = "noads_purchase"

        val rsaKey: String
            get() = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

        /**
         * Each activity reference stays set until some code assigns null again.
         */
        var staticArticleActivity: AppCompatActivity? = null
        var staticSignContentActivity: AppCompatActivity? = null
        var staticPenaltyContentActivity: AppCompatActivity? = null
        var staticFavoriteContentActivity: AppCompatActivity? = null
        var staticProductsActivity: AppCompatActivity? = null
        var staticNotesActivity: AppCompatActivity? = null
        var staticOsagoActivity: AppCompatActivity? = null

        var penaltyCategoryId: Int? = null

    }
}
