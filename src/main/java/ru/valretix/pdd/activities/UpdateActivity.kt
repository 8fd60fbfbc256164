/*
 * Shows a list of change entries from the app database, each as a card with a heading and an HTML
 * body whose links open in-app dialogs. onCreate sets up insets, back handling, optional
 * fullscreen, an interstitial ad loader and the toolbar, then calls loadData. Picking a size in
 * the font menu stores a preference and calls loadData again, which rebuilds every card.
 * setTextViewHTML and makeLinkClickable swap each parsed link for a click handler that reads
 * fields from the href and opens a point, sign, marking or difference dialog. Leaving through back
 * or the home arrow first calls showAd, which shares the ad fields with loading and with cleanup
 * in onDestroy.
 */
package ru.valretix.pdd.activities

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ChangeClass
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.CustomMovementMethod
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.classes.UpdateClass
import ru.valretix.pdd.databinding.ActivityUpdateBinding
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.ImageDialog
import ru.valretix.pdd.widgets.PointDialog
import ru.valretix.pdd.widgets.UpdateDialog

class UpdateActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUpdateBinding

    /**
     * Set only by the load listener's onAdLoaded. It is cleared again after the ad is dismissed or
     * fails to show, so showAd does nothing while no ad is loaded.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Created only when ads are enabled, so otherwise the safe call in loadInterstitialAd does
     * nothing.
     */
    private var interstitialAdLoader: InterstitialAdLoader? = null

    /**
     * Keeps the last font dialog so onDestroy can dismiss it.
     */
    private var mDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge mode and the inset listener below share the same API 35+ check, so older
        // versions keep the default window layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }

        binding = ActivityUpdateBinding.inflate(layoutInflater)

        val view = binding.root

        setContentView(view)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system bar insets into margins on mainLayout, so content stays clear of
            // the bars. Returning CONSUMED stops the insets from being passed on to child views.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = insets.top
                layoutParams.leftMargin = insets.left
                layoutParams.bottomMargin = insets.bottom
                layoutParams.rightMargin = insets.right
                v.layoutParams = layoutParams
                WindowInsetsCompat.CONSUMED
            }
        }

        // Runs the same showAd-then-finish sequence as the toolbar home arrow in
        // onOptionsItemSelected.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showAd()
                finish()
            }
        })

        val fullScreenPref: String = getString(R.string.FULL_SCREEN_PREF)
        // When the fullscreen preference is on, FLAG_FULLSCREEN is set on both the flag and the
        // mask, so the status bar is hidden.
        if (ServiceClass.getSharedPrefBoolean(fullScreenPref, applicationContext)) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        if (ServiceClass.isAdsEnable(applicationContext)) {
            // Any exception while building the loader or requesting the first ad is swallowed. The
            // activity then runs without ads.
            try {
                interstitialAdLoader = InterstitialAdLoader(this).apply {
                    setAdLoadListener(object : InterstitialAdLoadListener {
                        override fun onAdLoaded(pInterstitialAd: InterstitialAd) {
                            interstitialAd = pInterstitialAd
                        }

                        // A failed load leaves interstitialAd null and starts no retry. A new
                        // request is made only after a shown ad is dismissed or fails to show.
                        override fun onAdFailedToLoad(adRequestError: AdRequestError) {}
                    })
                }
                loadInterstitialAd()
            } catch (e: Exception) {

            }
        }

        setSupportActionBar(binding.activityToolbar.mainToolbar)
        // Posted to the toolbar's message queue, so it runs after onCreate returns. The !! calls
        // throw if no support action bar has been set.
        binding.activityToolbar.mainToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle("Последние изменения")
        }

        loadData()
    }

    /**
     * Clears and rebuilds the whole list on every call, so it can be called again after the font
     * size changes. Entries appear in descending order of num.
     */
    private fun loadData() {
        val changeClassData: MutableList<ChangeClass>? =
            DBServiceClass.getChanges(applicationContext)
        // The !! throws if getChanges returns null. A list with zero or one item needs no sorting.
        if (changeClassData!!.size > 1) {
            // For example, entries with num 3, 7 and 5 are shown in the order 7, 5, 3.
            changeClassData.sortByDescending { it.num }
        }

        // Without this, a reload would add a second copy of every card.
        binding.changesLinearList.removeAllViews()
        for (cc in changeClassData) {
            val view: View =
                LayoutInflater.from(this).inflate(R.layout.change_item, null, false)
            val headTextView = view.findViewById<TextView>(R.id.headChangeText)
            val dataTextView = view.findViewById<TextView>(R.id.dataChangeText)

            // The size is read from settings for each card, so a new font size shows up on the
            // next loadData.
            headTextView.setTextSize(
                ServiceClass.getTextSizeSetting(applicationContext)
            )
            headTextView.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.greenUltraLightColor,
                    null
                )
            )
            dataTextView.setTextSize(
                ServiceClass.getTextSizeSetting(applicationContext)
            )
            // Set on the body view, whose text carries the click spans built by makeLinkClickable.
            dataTextView.setMovementMethod(CustomMovementMethod())

            val sb = StringBuilder()
            // The entry's data is treated as HTML markup and wrapped in a minimal document before
            // parsing.
            sb.append("<html><meta charset=\"utf-8\"><body>")
            sb.append(cc.data)
            sb.appendLine()
            sb.append("</body></html>")

            headTextView.setText(cc.head)

            setTextViewHTML(dataTextView, sb.toString())

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Converts 8 dp to pixels, rounding to the nearest pixel. For example, at density 2.75
            // the result is 8*2.75+0.5 = 22.5, which becomes 22 px.
            val scale = resources.displayMetrics.density
            val margin = (8 * scale + 0.5f).toInt()
            params.setMargins(margin, margin, margin, margin)
            view.setLayoutParams(params)

            binding.changesLinearList.addView(view)
        }
    }

    /**
     * Parses the markup into a mutable SpannableStringBuilder, because the link spans have to be
     * swapped in place before the text is set.
     */
    private fun setTextViewHTML(text: TextView, html: String) {
        // On API 24+, FROM_HTML_MODE_LEGACY gives the same result as the deprecated one-argument
        // call used on older versions.
        val sequence: CharSequence =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                html,
                Html.FROM_HTML_MODE_LEGACY
            )
            else Html.fromHtml(html)
        val strBuilder = SpannableStringBuilder(sequence)
        val urls: Array<URLSpan> = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }
        text.setText(strBuilder)
    }


    /**
     * The new span reuses the link's start, end and flags, so it covers exactly the link text. The
     * URLSpan is then removed, so only the in-app handler responds to a tap.
     */
    private fun makeLinkClickable(
        strBuilder: SpannableStringBuilder,
        span: URLSpan
    ) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                var result: String = ""
                val urlWithType = span.url
                // The href is read as semicolon-separated fields: index 1 is a numeric type and
                // index 2 holds ids. Hrefs with fewer than three fields do nothing, and a
                // non-numeric type field makes toInt throw.
                val urlArray = urlWithType.split(";").toTypedArray()
                if (urlArray.size > 2) {
                    // The type is compared in turn with the integer resources for points, signs,
                    // markings and differences. A type matching none of them does nothing.
                    if (urlArray[1].toInt() == applicationContext.resources.getInteger(R.integer.PUNKT_TYPE)) {
                        // ПДД
                        val pddGuids = urlArray[2]
                        if (pddGuids.length > 0) {
                            // Several ids are joined with "~". With more than one, the names are
                            // concatenated into one dialog, and the label runs from the first id's
                            // number to the last.
                            val pddArr = pddGuids.split("~").toTypedArray()
                            if (pddArr.size > 1) {
                                val sb = StringBuilder()
                                for (guid in pddArr) {
                                    val punkt: ContentSendClass? = DBServiceClass.getPunktByGuid(applicationContext, guid)
                                    if (punkt != null) {
                                        sb.append(punkt.name)
                                        // For example, ids a~b~c with textNum values 1.1, 1.2 and
                                        // 1.3 give "1.1 - 1.3". Ids that find no point are
                                        // skipped, so if the first or last id is missing, that end
                                        // of the label is left out.
                                        if (pddArr.indexOf(guid) == 0) result += punkt.textNum
                                        else if (pddArr.indexOf(guid) == pddArr.size - 1) result += " - " + punkt.textNum
                                    }
                                }

                                PointDialog.newInstance(sb.toString(), result)
                                    .show(supportFragmentManager, "POINT_DIALOG_TAG")
                            } else {
                                // With a single id, the point's favorite flag is looked up first,
                                // so the dialog shows its current state.
                                val punkt: ContentSendClass? =
                                    DBServiceClass.getPunktByGuid(applicationContext, pddGuids)
                                if (punkt != null) {
                                    punkt.isFavorite = DBServiceClass.isPointFavorite(
                                        applicationContext,
                                        pddGuids
                                    )
                                    PointDialog.newInstance(punkt, "")
                                        .show(supportFragmentManager, "POINT_DIALOG_TAG")
                                }
                            }
                        }
                    } else if (urlArray[1].toInt() == applicationContext.resources.getInteger(R.integer.SIGN_TYPE_INT)) {
                        // Знаки
                        val signGuids = urlArray[2]
                        if (signGuids.length > 0) {
                            // Each name is looked up with the SIGN_TYPE string, and names that are
                            // not found are dropped. The dialog opens even if no sign matched.
                            val signArr = signGuids.split("~").toTypedArray()
                            val signs: ArrayList<SignDataClass> = ArrayList()
                            for (name in signArr) {
                                val temp = DBServiceClass.getSignByName(
                                    applicationContext,
                                    name,
                                    applicationContext.getString(R.string.SIGN_TYPE)
                                )
                                if (temp != null) {
                                    signs.add(temp)
                                }
                            }
                            ImageDialog.newInstance(signs, applicationContext.getString(R.string.SIGN_TYPE), "")
                                .show(supportFragmentManager, "IMAGE_DIALOG_TAG")
                        }
                    } else if (urlArray[1].toInt() == applicationContext.resources.getInteger(R.integer.MARK_TYPE_INT)) {
                        // Разметка
                        val markGuids = urlArray[2]
                        if (markGuids.length > 0) {
                            // Works like the sign branch, but looks names up with MARK_TYPE.
                            val markArr = markGuids.split("~").toTypedArray()
                            val marks: ArrayList<SignDataClass> = ArrayList()
                            for (name in markArr) {
                                val temp = DBServiceClass.getSignByName(
                                    applicationContext,
                                    name,
                                    applicationContext.getString(R.string.MARK_TYPE)
                                )
                                if (temp != null) {
                                    marks.add(temp)
                                }
                            }
                            ImageDialog.newInstance(marks, applicationContext.getString(R.string.MARK_TYPE), "")
                                .show(supportFragmentManager, "IMAGE_DIALOG_TAG")
                        }
                    } else if (urlArray[1].toInt() == applicationContext.resources.getInteger(R.integer.DIFFERENT_TYPE)) {
                        // Отличия
                        val differentGuid = urlArray[2]
                        if (differentGuid.length > 0) {
                            // The result of getUpdateByGuid may be null, and it is passed to
                            // UpdateDialog as is.
                            val differentData: UpdateClass? = DBServiceClass.getUpdateByGuid(applicationContext, differentGuid)
                            UpdateDialog.newInstance(differentData).show(supportFragmentManager, "UPDATE_DIALOG_TAG")
                        }
                    }
                }
            }
        }
        // Uses the range and flags captured before the URLSpan is removed on the next line.
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.material_menu, menu)

        return true
    }

    /**
     * Shows the ad only when ads are enabled, isAdsTime reports true and an ad has loaded. After
     * the ad is dismissed or fails to show, the listener clears it and requests another, so the
     * next exit can use a fresh one.
     */
    private fun showAd() {
        if (ServiceClass.isAdsEnable(applicationContext)) {
            if (ServiceClass.isAdsTime(applicationContext)) {
                interstitialAd?.apply {
                    setAdEventListener(object : InterstitialAdEventListener {
                        override fun onAdShown() {
                        }

                        override fun onAdFailedToShow(adError: AdError) {
                            interstitialAd?.setAdEventListener(null)
                            interstitialAd = null
                            loadInterstitialAd()
                        }

                        override fun onAdDismissed() {
                            interstitialAd?.setAdEventListener(null)
                            interstitialAd = null
                            loadInterstitialAd()
                        }

                        override fun onAdClicked() {}

                        override fun onAdImpression(impressionData: ImpressionData?) {}
                    })
                    show(this@UpdateActivity)
                }
            }
        }
    }

    private fun loadInterstitialAd() {
        // The ad unit id comes from a string resource.
        val adRequestConfiguration = AdRequestConfiguration.Builder(getString(R.string.advanced_yandex_fullscreen)).build()
        interstitialAdLoader?.loadAd(adRequestConfiguration)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val context = this

        when (id) {
            android.R.id.home -> {
                showAd()
                finish()
                return true
            }
            R.id.action_material_font -> {
                // The list position maps to the stored preference value: small is 1, medium is 2
                // and large is 3. Each choice then calls loadData so the cards are rebuilt at the
                // new size.
                val fontList: Array<String> = arrayOf(
                    getString(R.string.small_font),
                    getString(R.string.medium_font),
                    getString(R.string.large_font)
                )
                val fontBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                fontBuilder.setTitle("Выберите размер")
                fontBuilder.setItems(fontList) { _: DialogInterface, which: Int ->
                    when (which) {
                        0 -> {
                            val fontSizePref: String = context.getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(fontSizePref, 1, context.applicationContext)
                            loadData()
                        }
                        1 -> {
                            val fontSizePref: String = context.getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(fontSizePref, 2, context.applicationContext)
                            loadData()
                        }
                        2 -> {
                            val fontSizePref: String = context.getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(fontSizePref, 3, context.applicationContext)
                            loadData()
                        }
                    }
                }
                // Stored so onDestroy can dismiss a dialog that is still open.
                mDialog = fontBuilder.create()
                mDialog?.show()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Detaches the load and event listeners and drops the ad references, so no ad callback acts on
     * this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        interstitialAdLoader?.setAdLoadListener(null)
        interstitialAdLoader = null
        destroyInterstitialAd()
        if (mDialog != null) mDialog!!.dismiss()
    }

    private fun destroyInterstitialAd() {
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null
    }

    /**
     * Does not call super, so the base class writes nothing into the bundle.
     */
    override fun onSaveInstanceState(bundle: Bundle) {}
}
