/*
 * Stateless helpers used across the app: typed reads and writes to the private "SharedPref"
 * preferences file, HTML rendering or stripping for text views, search-hit marking as inline font
 * tags or background spans, ad throttling by a stored timestamp, and Jsoup paragraph filtering.
 * The font-size and ad helpers use the preference getters and setters, with keys taken from string
 * resources. Nothing is cached, so each call opens the preferences again.
 */
package ru.valretix.pdd.services

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.TextView

import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.jsoup.Jsoup

import ru.valretix.pdd.R

class ServiceClass {

    companion object {

        /**
         * Maps the stored font choice to an integer resource: 1 is small and 3 is large. 2, the -1
         * returned when nothing was saved, and any other value all fall back to medium.
         */
        fun getTextSizeSetting(context: Context): Float {
            return when(getSharedPrefInt(context.getString(R.string.FONT_SIZE_PREF), context)) {
                1 -> context.resources.getInteger(R.integer.SMALL_TEXT_SIZE).toFloat()
                3 -> context.resources.getInteger(R.integer.LARGE_TEXT_SIZE).toFloat()
                2 -> context.resources.getInteger(R.integer.MEDIUM_TEXT_SIZE).toFloat()
                else -> context.resources.getInteger(R.integer.MEDIUM_TEXT_SIZE).toFloat()
            }
        }

        /**
         * API 24 and later pass FROM_HTML_MODE_LEGACY explicitly and older versions use the
         * one-argument form, so both get legacy parsing.
         */
        fun setUnSpannableTextViewHTML(text: TextView, html: String) {

            val sequence: CharSequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html)
            }

            text.text = sequence
        }

        /**
         * Parses the same way, then toString() keeps only the characters and drops every styling
         * span.
         */
        fun getSequenceWithoutHTML(html: String): String {
            val sequence: CharSequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html)
            }

            return sequence.toString()
        }

        /**
         * Every preference helper uses the same file in private mode. Missing keys yield -1 here,
         * false or true for the two boolean getters, null for strings and 0 for longs.
         */
        fun getSharedPrefInt(_tag: String, _context: Context): Int {
            return _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getInt(_tag,-1)
        }

        fun getSharedPrefBoolean(_tag: String, _context: Context): Boolean {
            return _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getBoolean(_tag,false)
        }

        fun getSharedPrefBooleanInvertDefault(_tag: String, _context: Context): Boolean {
            return _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getBoolean(_tag,true)
        }

        fun getSharedPrefString(_tag: String, _context: Context): String? {
            return _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getString(_tag,null)
        }

        fun getSharedPrefLong(_tag: String, _context: Context): Long {
            return _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).getLong(_tag,0)
        }

        /**
         * apply() makes the value visible to later reads at once while the disk write runs in the
         * background.
         */
        fun setSharedPrefLong(_tag: String, _value: Long, _context: Context) {
            val editor = _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).edit()
            editor.putLong(_tag, _value)
            editor.apply()
        }

        fun setSharedPrefInt(_tag: String, _value: Int, _context: Context) {
            val editor = _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).edit()
            editor.putInt(_tag, _value)
            editor.apply()
        }

        fun setSharedPrefBoolean(_tag: String, _value: Boolean, _context: Context) {
            val editor = _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).edit()
            editor.putBoolean(_tag, _value)
            editor.apply()
        }

        fun setSharedPrefString(_tag: String, _value: String, _context: Context) {
            val editor = _context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).edit()
            editor.putString(_tag, _value)
            editor.apply()
        }

        /**
         * Scans left to right and wraps each window of findText's length that matches in a colored
         * font tag. After a hit, the index jumps past the whole inserted tag, so new markup is
         * never rescanned and matches never overlap. For example, with findText "ab", text
         * "xAbyab" and case-insensitive search, the hit at 1 becomes a 31-character tag (22
         * opening, 2 matched, 7 closing). i then moves to 32, and the trailing "ab" is wrapped
         * next.
         */
        fun replaceSearchHTML(findText: String, text: String, isCaseInsensitive: Boolean): String {

            if ((findText.isEmpty()) or (findText.length > text.length)) return text

            var _text = text
            var i = 0
            while (i < _text.length) {
                val subText = _text.substring(i)
                // Stops once fewer than findText.length characters remain, which keeps the next
                // substring within bounds.
                if (subText.length < findText.length) break
                val subMatchText = _text.substring(i, i + findText.length)
                if (isCaseInsensitive) {
                    if (subMatchText.equals(findText,true)) {
                        val sign = "<font color='#FFB300'>$subMatchText</font>"
                        _text = _text.substring(0, i) + sign + _text.substring(i + findText.length)
                        i += sign.length
                    } else i++
                } else {
                    if (subMatchText == findText) {
                        val sign = "<font color='#FFB300'>$subMatchText</font>"
                        _text = _text.substring(0, i) + sign + _text.substring(i + findText.length)
                        i += sign.length
                    } else i++
                }
            }

            return _text
        }

        /**
         * Uses the same scan, color and jump-past-tag rule as replaceSearchHTML.
         */
        fun replaceSearchHardHTML(findText: String, text: String, isCaseInsensitive: Boolean): String {

            if ((findText.isEmpty()) or (findText.length > text.length)) return text

            var _text = text
            var i = 0
            while (i < _text.length) {
                val subText = _text.substring(i)
                if (subText.length < findText.length) break
                val subMatchText = _text.substring(i, i + findText.length)
                if (isCaseInsensitive) {
                    if (subMatchText.equals(findText,true)) {
                        val sign = "<font color='#FFB300'>$subMatchText</font>"
                        _text = _text.substring(0, i) + sign + _text.substring(i + findText.length)
                        i += sign.length
                    } else i++
                } else {
                    if (subMatchText == findText) {
                        val sign = "<font color='#FFB300'>$subMatchText</font>"
                        _text = _text.substring(0, i) + sign + _text.substring(i + findText.length)
                        i += sign.length
                    } else i++
                }
            }

            return _text
        }

        /**
         * Puts a background span over each case-insensitive hit of every word, and LITERAL makes
         * regex characters match as plain text. Offsets come from the original string, which the
         * builder holds unchanged, so spans from different words may overlap. An empty list
         * returns the text with no spans.
         */
        fun replaceSpannedSearch(searchWords: List<String>, text: String): SpannableStringBuilder {
            val highlithedText = SpannableStringBuilder(text)
            for (searchWord in searchWords){
                val spaTrn1 = Pattern.compile(searchWord, Pattern.LITERAL or Pattern.CASE_INSENSITIVE)
                val spaWordsMatcher1 = spaTrn1.matcher(text)
                while (spaWordsMatcher1.find()) {
                    highlithedText.setSpan(BackgroundColorSpan(Color.parseColor("#A6A1CC")),
                        spaWordsMatcher1.start(), spaWordsMatcher1.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            return highlithedText
        }

        /**
         * Returns true only when more than 120 seconds have passed since the stored time, and only
         * then stores the current time. With nothing stored the time is 0, so the first call is
         * true. A stored 10:00:00 and a current 10:01:30 give 90 seconds: false, and the stored
         * time stays.
         */
        fun isAdsTime(context: Context): Boolean {
            var result = false
            val lastCloseTime = getSharedPrefLong(context.getString(R.string.SAVE_ADS_INTERVAL),context)
            val currentTime = Date().time
            val diff = currentTime - lastCloseTime
            val diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff)
            // ads are shown again once more than two minutes have passed
            if (diffSeconds > 120L) {
                result = true
                setSharedPrefLong(context.getString(R.string.SAVE_ADS_INTERVAL), currentTime, context)
            }
            return result
        }

        /**
         * Defaults to true when the ADS_PURCHASE key was never written.
         */
        fun isAdsEnable(context: Context): Boolean {
            return getSharedPrefBooleanInvertDefault(context.getString(R.string.ADS_PURCHASE),context)
        }

        /**
         * Jsoup wraps the input into a full document. Only p elements without class pics are kept,
         * joined as their outer HTML, so content outside p elements is dropped.
         */
        fun deletePicsClass(input: String): String {
            val document = Jsoup.parse(input)
            val elements = document.select("p").not(".pics")
            return elements.toString()
        }

    }
}
