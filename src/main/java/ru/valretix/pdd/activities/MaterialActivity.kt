/*
 * Shows one supplementary material record, loaded from the database by id, either as HTML text
 * with an in-page search or as a vertical list of pictures with captions. onCreate reads the id
 * and type extras, fetches the record, shows one of two scroll views, wires up the search field,
 * voice input and clear button, and restores a search bar that was open before recreation. The
 * menu's search item and the search bar are never shown together: setMenuOff hides the item while
 * the bar is open, setMenuOn brings it back, and the menuOff flag carries this state to
 * onCreateOptionsMenu, which may run after onCreate. When ads are enabled, an interstitial ad is
 * loaded up front and shown by showAd when the user leaves through back or the up arrow, and
 * another is requested once it is dismissed or fails to show. Font size choices are stored in
 * shared preferences and applied at once.
 */
package ru.valretix.pdd.activities

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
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

import java.util.Locale

import org.apache.commons.lang3.StringUtils

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.DocClass
import ru.valretix.pdd.databinding.ActivityMaterialBinding
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

/**
 * Screen state lives in the fields below; onCreate sets it, and the menu, search and ad callbacks
 * read it afterwards.
 */
@Suppress("DEPRECATION")
class MaterialActivity : AppCompatActivity() {
    /**
     * Record fetched by id in onCreate. Its name becomes the toolbar subtitle and its data the
     * searchable HTML body; later code dereferences it with !!, so the lookup has to return a
     * record.
     */
    private var material: DocClass? = null
    /**
     * "DOC_TEXT" or "DOC_IMAGE" chooses the layout; any other value, including the fallback used
     * when the extra is absent, fills neither scroll view.
     */
    private var materialType: String = ""
    private lateinit var binding: ActivityMaterialBinding
    /**
     * Kept so the search item can be hidden or shown later; it stays null until
     * onCreateOptionsMenu runs.
     */
    private var contentMenu: Menu? = null
    /**
     * True while the search bar is open, so a menu created after onCreate also starts with the
     * search item hidden.
     */
    private var menuOff: Boolean = false
    private var materialId: Int = 0
    /**
     * Kept so onDestroy can dismiss a font dialog that is still open.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Ready-to-show ad set by the load listener; it is cleared after dismissal or a failed show,
     * and then a new load starts.
     */
    private var interstitialAd: InterstitialAd? = null
    private var interstitialAdLoader: InterstitialAdLoader? = null
    /**
     * Request code that onActivityResult matches to recognise the speech recognition result.
     */
    private val speechRequestMode = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing and the inset listener below are applied only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            enableEdgeToEdge()
        }
        binding = ActivityMaterialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system bar insets into margins on the main layout so content stays clear
            // of the bars; returning CONSUMED keeps the insets from reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, windowInsets ->
                val insets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.layoutParams =
                    (v.layoutParams as MarginLayoutParams).apply {
                        topMargin = insets.top
                        leftMargin = insets.left
                        bottomMargin = insets.bottom
                        rightMargin = insets.right
                    }
                WindowInsetsCompat.CONSUMED
            }
        }

        // Back press follows the same path as the up arrow: show an ad if one is ready and due,
        // then close the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showAd()
                finish()
            }
        })

        if(ServiceClass.getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // The ad loader exists only when ads are enabled. Any exception during setup is swallowed,
        // so the screen still opens, just without ads.
        if (ServiceClass.isAdsEnable(applicationContext)) {
            try {
                interstitialAdLoader = InterstitialAdLoader(this).apply {
                    setAdLoadListener(object : InterstitialAdLoadListener {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            this@MaterialActivity.interstitialAd = interstitialAd
                        }

                        // A failed load leaves interstitialAd null, so showAd then shows nothing.
                        override fun onAdFailedToLoad(error: AdRequestError) {}
                    })
                }
                loadInterstitialAd()
            } catch (_: Exception) {
            }
        }

        // A missing id extra gives 0, which is passed to the database lookup unchanged.
        materialId = intent.getIntExtra(MATERIAL_EXTRA,0)
        materialType = intent.getStringExtra(MATERIAL_TYPE) ?: "MATERIAL_TYPE"
        material = DBServiceClass.getDocById(applicationContext, materialId)

        setSupportActionBar(binding.activitySearch.searchToolbar)
        // The toolbar is configured in post(), after setSupportActionBar has attached it, so
        // supportActionBar is available.
        binding.activitySearch.searchToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle("Дополнительный материал")
            supportActionBar!!.setSubtitle(material!!.name)
        }

        // The text branch wraps the stored HTML in html/body tags and applies the saved text size
        // before rendering.
        if (materialType == "DOC_TEXT") {
            binding.nestedTextScroll.visibility = View.VISIBLE
            binding.nestedPicScroll.visibility = View.GONE
            val materialString = StringBuilder()
                .append("<html><meta charset=\"utf-8\"><body>")
                .append(material!!.data)
                .appendLine()
                .append("</body></html>")
            binding.materialTextView.textSize = ServiceClass.getTextSizeSetting(applicationContext)
            setTextViewHTML(binding.materialTextView, materialString.toString())
        } else if (materialType == "DOC_IMAGE") {
            binding.nestedTextScroll.visibility = View.GONE
            binding.nestedPicScroll.visibility = View.VISIBLE
            setPicsById(materialId)
        }

        // Every edit rebuilds the page from the stored data, so each render starts from
        // unhighlighted HTML. A query that is empty after trimming restores the plain text and
        // hides the counter. Any other query counts matches in the tag-free, lower-cased text and
        // highlights only when there is at least one match.
        binding.activitySearch.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(enteredText: CharSequence, start: Int, before: Int, count: Int) {
                val endedString = enteredText.toString().trim()
                val content = material!!.data
                val materialString = StringBuilder()
                materialString.append("<html><meta charset=\"utf-8\"><body>")
                if(endedString == ""){
                    materialString.append(content)
                    materialString.appendLine()
                        .append("</body></html>")
                    setTextViewHTML(binding.materialTextView, materialString.toString())
                    binding.countSearchText.visibility = View.GONE
                } else if (content != null) {
                    materialString.append(content)
                    materialString.appendLine()
                    materialString.append("</body></html>")
                    // Matches are counted case-insensitively on the text without HTML tags
                    val contentText =
                        ServiceClass.getSequenceWithoutHTML(content).lowercase(Locale.getDefault())
                    // countMatches counts non-overlapping occurrences. For example, "ааа" searched
                    // for "аа" yields 1. Both sides are lower-cased with the default locale, so
                    // case is ignored.
                    val matches: Int =
                        StringUtils.countMatches(contentText, endedString.lowercase(Locale.getDefault()))
                    if (matches > 0) {
                        setTextViewHTML(
                            binding.materialTextView,
                            ServiceClass.replaceSearchHTML(endedString, materialString.toString(), true)
                        )
                    } else {
                        setTextViewHTML(binding.materialTextView, materialString.toString())
                    }
                    // The counter is shown for zero matches too, so "0" tells the user the query
                    // was not found.
                    binding.countSearchText.text = "Совпадений поиска: $matches"
                    binding.countSearchText.visibility = View.VISIBLE
                }
            }
            override fun afterTextChanged(editable: Editable) {}
        })

        // Opens the system speech recognizer. If no activity can handle the intent, the exception
        // is logged and a toast is shown instead.
        binding.activitySearch.voiceButton.setOnClickListener{
            try {
                val intent = android.content.Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                    android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                startActivityForResult(intent, speechRequestMode)
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка открытия окна Android Speech", e)
                Toast.makeText(this, getString(R.string.speech_text), Toast.LENGTH_SHORT).show()
            }
        }
        // The clear button works in two steps. With text present, it only empties the field, which
        // the watcher turns into the plain view. With the field already empty, it closes the bar,
        // hides the keyboard and shows the search item again.
        binding.activitySearch.clearButton.setOnClickListener{
            if (binding.activitySearch.searchText.text.toString().trim() != ""){
                binding.activitySearch.searchText.text.clear()
            } else {
                binding.activitySearch.searchLayout.visibility = View.GONE
                binding.activitySearch.searchText.text.clear()
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)
                setMenuOn()
            }
        }

        // Restores the search state written by onSaveInstanceState; the bar reopens only when both
        // the flag and the text were saved.
        val searchTextBundle: String?
        val toogleButtonBundle: Boolean
        if (savedInstanceState!=null){
            searchTextBundle = savedInstanceState.getString(getString(R.string.SEARCH_TEXT))
            toogleButtonBundle = savedInstanceState.getBoolean(getString(R.string.SEARCH_ENABLE), false)
        } else {
            searchTextBundle = null
            toogleButtonBundle = false
        }
        if (toogleButtonBundle && searchTextBundle != null){
            menuOff = true
            // If the menu does not exist yet, onCreateOptionsMenu applies menuOff once it does.
            if(contentMenu != null){setMenuOff()}
            // setText fires the TextWatcher, so the restored query is searched and highlighted
            // again.
            binding.activitySearch.searchText.setText(searchTextBundle)
            binding.activitySearch.searchLayout.visibility = View.VISIBLE
        }
    }
    /**
     * Both helpers dereference contentMenu with !!, so they may only run after onCreateOptionsMenu
     * has stored the menu.
     */
    private fun setMenuOn(){contentMenu!!.findItem(R.id.action_search).isVisible = true}
    private fun setMenuOff(){contentMenu!!.findItem(R.id.action_search).isVisible = false}
    /**
     * Clears the picture layout and rebuilds it, so it can be called again after a font size
     * change without duplicating views. For each record it adds one or more images, then a bold
     * caption, then an optional extra text block.
     */
    private fun setPicsById(materialId: Int){
        val listPics = DBServiceClass.getPicsById(applicationContext, materialId)
        binding.picImageLayout.removeAllViews()

        for (sc in listPics) {
            try {
                // With no collection, the single image pics/<name>.png is loaded with a 16dp top
                // margin. Otherwise there is one image per ';'-separated entry with an 8dp margin;
                // for example, "1.1;1.2" loads pics/1.1.png and pics/1.2.png.
                if (sc.signCollection.isNullOrEmpty()) {
                    val imageView = ImageView(applicationContext)
                    val inputStream = applicationContext.assets.open("pics/${sc.name}.png")
                    // use() closes the asset stream once decoding finishes.
                    val frameBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    imageView.setImageBitmap(frameBitmap)
                    // decodeStream returns null for data it cannot decode, so the view has no
                    // drawable and is not added.
                    if (imageView.drawable != null) {
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        val scale = applicationContext.resources.displayMetrics.density
                        // Converts dp to pixels with rounding; at density 2.0, 16 * 2.0 + 0.5 =
                        // 32.5, which truncates to 32px.
                        val dpMargin = (16 * scale + 0.5f).toInt()
                        lp.setMargins(0, dpMargin, 0, 0)
                        // Width and height are set in raw pixels, not dp, so images look smaller
                        // on denser screens.
                        lp.width = 200
                        lp.height = 200
                        lp.gravity = Gravity.CENTER_HORIZONTAL
                        imageView.layoutParams = lp
                        binding.picImageLayout.addView(imageView)
                    }
                } else {
                    for (img in sc.signCollection!!.split(";")) {
                        val imageView = ImageView(applicationContext)
                        val inputStream = applicationContext.assets.open("pics/$img.png")
                        val frameBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                        imageView.setImageBitmap(frameBitmap)
                        if (imageView.drawable != null) {
                            val lp = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            val scale = applicationContext.resources.displayMetrics.density
                            val dpMargin = (8 * scale + 0.5f).toInt()
                            lp.setMargins(0, dpMargin, 0, 0)
                            lp.width = 200
                            lp.height = 200
                            lp.gravity = Gravity.CENTER_HORIZONTAL
                            imageView.layoutParams = lp
                            binding.picImageLayout.addView(imageView)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка загрузки знака", e)
            }
            // The caption is added even when every image of the record failed.
            val textView = TextView(applicationContext)
            textView.text = StringBuilder()
                .append(sc.name)
                .append(if (sc.data == null) {""} else {". ${sc.data}"})
                .toString()
            textView.typeface = ResourcesCompat.getFont(applicationContext, R.font.roboto_bold)
            textView.setTextColor(ResourcesCompat.getColor(resources, R.color.colorText, null))
            // Caption size comes from the stored preference, which is why a font change rebuilds
            // this layout.
            textView.textSize = ServiceClass.getTextSizeSetting(applicationContext)
            textView.gravity = Gravity.CENTER_HORIZONTAL
            val scale = applicationContext.resources.displayMetrics.density
            val pixels = (16 * scale + 0.5f).toInt()
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams
                    .WRAP_CONTENT
            )
            lp.setMargins(0, pixels, 0, pixels)
            textView.layoutParams = lp
            binding.picImageLayout.addView(textView)
            // The extra text is appended under the caption with default layout params and no
            // margins.
            if (sc.advancedText != null) {
                val advancedTextView = TextView(applicationContext)
                advancedTextView.text = sc.advancedText.toString()
                advancedTextView.typeface = ResourcesCompat.getFont(applicationContext, R.font.roboto)
                advancedTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.colorText, null))
                advancedTextView.textSize = ServiceClass.getTextSizeSetting(applicationContext)
                advancedTextView.gravity = Gravity.CENTER_HORIZONTAL
                binding.picImageLayout.addView(advancedTextView)
            }
        }
    }

    /**
     * On API 24 and above it uses FROM_HTML_MODE_LEGACY; older versions use the deprecated
     * single-argument overload. Both set the resulting styled text on the view.
     */
    private fun setTextViewHTML(text: TextView, html: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            text.text = Html.fromHtml(html)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.material_menu, menu)
        contentMenu = menu
        // Hides the search item when the bar was already opened during onCreate, before this menu
        // existed.
        if(menuOff){setMenuOff()}
        // Only text materials can be searched.
        if (materialType == "DOC_TEXT" && !menuOff) setMenuOn()
        return true
    }

    /**
     * An ad is shown only when ads are enabled, the ad timing check passes, and an ad has finished
     * loading. Callers call finish() right after this returns.
     */
    private fun showAd() {
        if (ServiceClass.isAdsEnable(applicationContext) && ServiceClass.isAdsTime(applicationContext)) {
            interstitialAd?.let {
                it.setAdEventListener(object : InterstitialAdEventListener {
                    override fun onAdClicked() {}
                    // Drops the shown ad and requests a fresh one, so a later call has an ad
                    // ready.
                    override fun onAdDismissed() {
                        interstitialAd?.setAdEventListener(null)
                        interstitialAd = null
                        loadInterstitialAd()
                    }

                    // A failed show is handled like a dismissal, so the ad is not retried and a
                    // new one is loaded.
                    override fun onAdFailedToShow(adError: AdError) {
                        interstitialAd?.setAdEventListener(null)
                        interstitialAd = null
                        loadInterstitialAd()
                    }

                    override fun onAdImpression(impressionData: ImpressionData?) {}
                    override fun onAdShown() {}
                })
                it.show(this)
            }
        }
    }

    private fun loadInterstitialAd() {
        // The ad unit id comes from a string resource.
        val request = AdRequestConfiguration.Builder(getString(R.string.advanced_yandex_fullscreen)).build()
        // This does nothing when the loader is null, that is, when ads are disabled or setup
        // threw.
        interstitialAdLoader?.loadAd(request)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Hides the search item and opens the bar; the keyboard is requested only if the field
            // actually took focus.
            R.id.action_search -> {
                setMenuOff()
                binding.activitySearch.searchLayout.visibility = View.VISIBLE
                if (binding.activitySearch.searchText.requestFocus()) {
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(binding.activitySearch.searchText, InputMethodManager.SHOW_IMPLICIT)
                }
            true
            }
            R.id.action_material_font -> {
                // Dialog positions 0, 1 and 2 are stored as preference values 1, 2 and 3.
                val fontSize = arrayOf<CharSequence>(getString(R.string.small_font), getString(R.string.medium_font),
                    getString(R.string.large_font)
                )
                val mBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                mBuilder.setTitle("Выберите размер")
                mBuilder.setItems(fontSize) { _, which ->
                    when (which) {
                        0 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 1, applicationContext)
                            if (materialType == "DOC_TEXT") {
                                binding.materialTextView.textSize = resources.getInteger(R.integer.SMALL_TEXT_SIZE).toFloat()
                            } else if(materialType == "DOC_IMAGE") {
                                setPicsById(materialId)
                            }
                        }
                        1 ->{
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 2, applicationContext)
                            if(materialType == "DOC_TEXT") {
                                binding.materialTextView.textSize = resources.getInteger(R.integer.MEDIUM_TEXT_SIZE).toFloat()
                            } else if(materialType == "DOC_IMAGE") {
                                setPicsById(materialId)
                            }
                        }
                        2 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 3, applicationContext)
                            if(materialType == "DOC_TEXT") {
                                binding.materialTextView.textSize = resources.getInteger(R.integer.LARGE_TEXT_SIZE).toFloat()
                            } else if(materialType == "DOC_IMAGE") {
                                setPicsById(materialId)
                            }
                        }
                    }
                }
                mDialog = mBuilder.create()
                mDialog?.show()
            true
            }
            // The up arrow behaves like back: it shows an ad if one is due, then closes.
            android.R.id.home -> {
                showAd()
                finish()
                return true
            }
            else -> {super.onOptionsItemSelected(item)}
        }
    }

    /**
     * Search state is saved only while the bar is visible, and the text is trimmed; onCreate
     * restores it only when both keys are present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if(binding.activitySearch.searchLayout.visibility == View.VISIBLE){
            outState.putBoolean(getString(R.string.SEARCH_ENABLE), true)
            val text = binding.activitySearch.searchText.text.toString().trim()
            outState.putString(getString(R.string.SEARCH_TEXT), text)
        }
    }

    /**
     * Detaches the ad listeners and drops the ad references, hides the keyboard and dismisses any
     * open font dialog so it does not outlive the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        interstitialAdLoader?.setAdLoadListener(null)
        interstitialAdLoader = null
        destroyInterstitialAd()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)
        mDialog?.dismiss()
    }

    /**
     * Clears the event listener before dropping the reference, so callbacks no longer reach this
     * activity.
     */
    private fun destroyInterstitialAd() {
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null
    }

    /**
     * Receives the recognizer result through the deprecated startActivityForResult path used by
     * the voice button.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        if (requestCode == speechRequestMode && resultCode == RESULT_OK) {
            try {
                val results = data!!.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS)
                // The first entry is the recognizer's best guess. A null list gives an empty
                // string, which clears the search; an empty list throws, and the catch below
                // handles it.
                val spokenText: String? = if (results == null) "" else results[0]
                if (spokenText != null) {
                    // setText fires the TextWatcher, so the spoken phrase is searched immediately.
                    binding.activitySearch.searchText.setText(spokenText)
                }
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка обработки результата Android Speech", e)
                Toast.makeText(this, getString(R.string.speech_error), Toast.LENGTH_SHORT).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Intent extra keys that callers use to pass the material type and id to this screen.
         */
        const val MATERIAL_TYPE = "MATERIAL_TYPE"
        const val MATERIAL_EXTRA = "MATERIAL_EXTRA"
    }
}
