/*
 * Shows a searchable list of traffic-police codes with an optional banner ad, a toolbar search
 * panel and voice input. onCreate loads every code from the database into CodeAdapter, and each
 * edit of the search field filters the adapter and switches between the list and an empty-result
 * panel. The search panel is opened from a menu item, and that menu item is hidden while the panel
 * is open. The menuOff flag and the saved instance state carry the open-panel state across
 * recreation, because the menu is created after onCreate. The banner is loaded once the ad view
 * has been laid out.
 */
package ru.valretix.pdd.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

import kotlin.math.roundToInt

import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.CodeAdapter
import ru.valretix.pdd.databinding.ActivityCodesBinding
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

class CodesActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCodesBinding
    private var contentMenu: Menu? = null
    private lateinit var adapter: CodeAdapter
    /**
     * Set when onCreate restores an open search panel. onCreateOptionsMenu reads it to hide the
     * search item once the menu exists.
     */
    private var menuOff = false
    /**
     * Null until the first global layout loads the banner. It is destroyed in onDestroy, or in
     * onAdLoaded if the activity is already gone by then.
     */
    private var bannerAd: BannerAdView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing is enabled only on API 35 and above. The insets listener below is
        // registered under the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }
        binding = ActivityCodesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // System bar insets are applied as margins on the main layout. Returning CONSUMED
            // stops the insets from reaching child views, so they are not padded a second time.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
                mlp.topMargin=systemBars.top
                mlp.leftMargin=systemBars.left
                mlp.bottomMargin=systemBars.bottom;
                mlp.rightMargin=systemBars.right;
                v.layoutParams = mlp
                WindowInsetsCompat.CONSUMED
            }
        }
        if (ServiceClass.getSharedPrefBoolean(
                getString(R.string.FULL_SCREEN_PREF),
                applicationContext
            )
        ) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Реклама YandexBanner
        if (ServiceClass.isAdsEnable(applicationContext)) {
            try {
                val viewTreeObserver: ViewTreeObserver = binding.adViewCodesYandex.viewTreeObserver
                // The listener waits for layout so that adSize can read the ad view's measured
                // width. It removes itself on the first call, so later layouts do not reload the
                // banner.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                            binding.adViewCodesYandex.viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                            val adSize: BannerAdSize = this@CodesActivity.adSize
                            bannerAd = loadBannerAd(adSize)
                    }
                })
            } catch (e: Exception) { /* ignored */
            }
        }

        setSupportActionBar(binding.activitySearch.searchToolbar)
        // The action bar setup is posted to the toolbar's queue. The !! relies on
        // setSupportActionBar having installed the toolbar as the action bar just above.
        binding.activitySearch.searchToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "ГИБДД коды РФ"
        }
        // All codes are read synchronously on the main thread before the adapter is built.
        // Filtering later works on this list.
        val itemsList = DBServiceClass.getAllCodes(applicationContext)
        adapter = CodeAdapter(itemsList)
        binding.activityCodesContent.codesRecyclerView.setHasFixedSize(true)
        binding.activityCodesContent.codesRecyclerView.layoutManager =
            LinearLayoutManager(applicationContext)
        binding.activityCodesContent.codesRecyclerView.adapter = adapter
        binding.activitySearch.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // itemCount is read right after filterData, so the panel shown matches the filtered
            // result. For example, text with no matches gives 0 items, which shows nothingPanel
            // and hides the list.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                adapter.filterData(s.toString())
                if (adapter.itemCount > 0) {
                    binding.activityCodesContent.nothingPanel.visibility = View.GONE
                    binding.activityCodesContent.codesRecyclerView.visibility = View.VISIBLE
                } else {
                    binding.activityCodesContent.nothingPanel.visibility = View.VISIBLE
                    binding.activityCodesContent.codesRecyclerView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // startActivityForResult throws if no speech recognizer is installed. That case is logged
        // and shown as a toast. The result comes back through onActivityResult under
        // SPEECH_REQUEST_MODE.
        binding.activitySearch.voiceButton.setOnClickListener {
            try {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                startActivityForResult(intent, SPEECH_REQUEST_MODE)
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка открытия окна Android Speech", e)
                val text = getString(R.string.speech_text)
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        // The clear button works in two stages. With non-blank text it only clears the text. With
        // blank text it closes the panel, hides the keyboard and shows the search menu item again.
        // For example, "  " trims to "", so that tap closes the panel. Each clear fires the
        // TextWatcher with an empty string.
        binding.activitySearch.clearButton.setOnClickListener { view: View? ->
            if (binding.activitySearch.searchText.text.toString().trim() != "") {
                binding.activitySearch.searchText.text.clear()
            } else {
                binding.activitySearch.searchLayout.visibility = View.GONE
                binding.activitySearch.searchText.text.clear()
                val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    binding.activitySearch.searchText.windowToken,
                    0
                )
                setMenuOn()
            }
        }
        // Случай восстановления значения
        var searchEnable = false
        var searchText: String? = null
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(getString(R.string.SEARCH_TEXT))
            searchEnable = savedInstanceState.getBoolean(
                getString(R.string.SEARCH_ENABLE),
                false
            )
        }
        // Both the flag and the text must be present in the bundle to reopen the panel.
        // onSaveInstanceState writes them together.
        if (searchEnable && searchText != null) {
            menuOff = true
            // The menu is hidden here only if it already exists. Otherwise menuOff makes
            // onCreateOptionsMenu hide it later.
            if (contentMenu != null) {
                setMenuOff()
            }
            // setText fires the TextWatcher, so the restored list is filtered again.
            binding.activitySearch.searchText.setText(searchText)
            binding.activitySearch.searchLayout.visibility = View.VISIBLE
        }
    }

    private fun setMenuOn() {
        contentMenu!!.findItem(R.id.action_code_search).isVisible = true
    }

    private fun setMenuOff() {
        contentMenu!!.findItem(R.id.action_code_search).isVisible = false
    }

    /**
     * The ad view's width is 0 before layout, and in that case the screen width is used instead.
     * Pixels are converted to dp. For example, 1080 px at density 2.75 gives 392.7, which rounds
     * to 393 dp for the sticky banner size.
     */
    private val adSize: BannerAdSize
        // Метод, определяющий размеры рекламы YandexBanner
        get() {
            // Определите ширину рекламного блока.
            val outMetrics = resources.displayMetrics
            var adWidthPixels = binding.adViewCodesYandex.width
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels
            }
            val adWidth = (adWidthPixels / outMetrics.density).roundToInt()

            // Получите масштабированный для встроенного устройства размер рекламного предложения.
            return BannerAdSize.stickySize(this@CodesActivity, adWidth)
        }

    /**
     * Configures the banner view from the layout, starts loading asynchronously, and returns that
     * same view so the caller can store it in bannerAd.
     */
    private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
        val adView: BannerAdView = binding.adViewCodesYandex
        adView.setAdSize(adSize)
        adView.setAdUnitId(getString(R.string.advanced_yandex_banner))
        adView.setBannerAdEventListener(object: BannerAdEventListener {
            override fun onAdLoaded() {
                // The load can finish after the activity has been destroyed. In that case the
                // banner is released here, since onDestroy has already run.
                if (isDestroyed) {
                    bannerAd?.destroy()
                }
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {

            }

            override fun onAdClicked() {

            }

            override fun onLeftApplication() {

            }

            override fun onReturnedToApplication() {

            }

            override fun onImpression(impressionData: ImpressionData?) {

            }

        })
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        return adView
    }

    // Создаём меню
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.codes_menu, menu)
        contentMenu = menu
        // Applies a hide requested before the menu existed, for example when state was restored in
        // onCreate.
        if (menuOff) {
            setMenuOff()
        }
        return true
    }

    // Вызывается при нажатии на элемент меню
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // The search item hides itself while the panel is open. The clear button restores it.
            // The keyboard is shown only if the field actually took focus.
            R.id.action_code_search -> {
                setMenuOff()
                binding.activitySearch.searchLayout.visibility = View.VISIBLE
                if (binding.activitySearch.searchText.requestFocus()) {
                    val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        binding.activitySearch.searchText,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    // Случай сохранения значения
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Search state is saved only while the panel is visible. The text is trimmed, so
        // surrounding spaces are lost on restore.
        if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) {
            outState.putBoolean(getString(R.string.SEARCH_ENABLE), true)
            val text = binding.activitySearch.searchText.text.toString().trim()
            outState.putString(getString(R.string.SEARCH_TEXT), text)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner and hides the keyboard, which may still be showing for the search
        // field.
        bannerAd?.destroy()
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            binding.activitySearch.searchText.windowToken,
            0
        )
    }

    // Обработчик окна Android Speech
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null data or an empty results list throws, and both are reported with the toast. A
        // null results list sets empty text. Setting text re-runs the filter through the
        // TextWatcher.
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == RESULT_OK) {
            try {
                val results = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val spokenText: String? = if (results == null) "" else results[0]
                spokenText?.let {
                    binding.activitySearch.searchText.setText(it)
                }
            } catch (ex: Exception) {
                Log.e("PDD", "Ошибка обработки результата Android Speech", ex)
                val text = getString(R.string.speech_error)
                val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        // Other request codes, and cancelled speech results, fall through to the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Request code that ties a voice-search launch to its result in onActivityResult.
         */
        const val SPEECH_REQUEST_MODE = 101
    }
}
