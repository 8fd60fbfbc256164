/*
 * Runs the search screen of the app, where the user types or dictates a query and picks one of two
 * modes in a spinner: general text search or search by number. Searching hides the keyboard,
 * disables the spinner and the font-size menu item, and queries DBServiceClass on a background
 * thread. The result list then goes into a SearchAdapter whose click listener opens a point, sign
 * or penalty dialog depending on the item's type. spinnerPosition and the query text are saved
 * across recreation, and a non-blank saved query is searched again in onCreate. When ads are
 * enabled, a Yandex interstitial is preloaded and shown on back or up navigation, and a sticky
 * banner is sized and loaded after the first layout pass.
 */
package ru.valretix.pdd.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import java.util.ArrayList
import kotlin.math.roundToInt
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.SearchAdapter
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.SearchClass
import ru.valretix.pdd.classes.SignDataClass
import ru.valretix.pdd.databinding.ActivitySearchBinding
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnSearchClickListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.ImageDialog
import ru.valretix.pdd.widgets.PenaltyDialog
import ru.valretix.pdd.widgets.PointDialog

class SearchActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySearchBinding

    /**
     * Holds the font-size dialog so onDestroy can dismiss it if it is still open.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Mode index into dataSpinner: 0 is general text search and 1 is search by number. It is sent
     * to the database query as the flag spinnerPosition == 0.
     */
    private var spinnerPosition = 0
    /**
     * When set, onCreateOptionsMenu hides the font item again as soon as the menu is inflated.
     */
    private var menuOff = false
    private val dataSpinner = arrayOf("Общий поиск", "Поиск по номеру")

    /**
     * Stays null until onCreateOptionsMenu runs, so setMenuOn and setMenuOff only toggle the
     * spinner before then.
     */
    private var contentMenu: Menu? = null

    /**
     * Recreated on every non-empty search and set to null by the close button or an empty result.
     * The dialog callbacks and the font dialog call notifyDataSetChanged through it.
     */
    var searchAdapter: SearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge and the inset listener below are enabled together and only from API 35, so
        // older devices keep the default window fitting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }
        binding = ActivitySearchBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Applies the system bar insets as margins on the main layout. Returning CONSUMED
            // stops the insets from reaching child views, so they are not padded a second time.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { insetsView, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val mlp = insetsView.layoutParams as ViewGroup.MarginLayoutParams
                mlp.topMargin = systemBars.top
                mlp.leftMargin = systemBars.left
                mlp.bottomMargin = systemBars.bottom
                mlp.rightMargin = systemBars.right
                insetsView.setLayoutParams(mlp)
                WindowInsetsCompat.CONSUMED
            }
        }

        //возврат на предыдущую страницу
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Shows the interstitial, if one is ready and due, before closing. The up button in
            // onOptionsItemSelected follows the same path.
            override fun handleOnBackPressed() {
                showAd()
                finish()
            }
        })

        //тут я делаю загрузку полноэкранной рекламы
        if (ServiceClass.isAdsEnable(applicationContext)) {
            try {
                // Any exception while creating the loader is swallowed, so the screen keeps
                // working without a full-screen ad.
                interstitialAdLoader = InterstitialAdLoader(this)
                interstitialAdLoader!!.setAdLoadListener(object : InterstitialAdLoadListener {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // Keeps the loaded ad for showAd. A failed load leaves interstitialAd
                        // null, so showAd simply skips it.
                        this@SearchActivity.interstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                    }
                })
                loadInterstitialAd()
            } catch (_: Exception) {
            }

            try {
                //тут я делаю загрузку баннера
                binding.adViewSearchYandex.getViewTreeObserver()
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself so the banner is loaded once, after
                            // layout has given the ad view a real width for getAdSize.
                            binding.adViewSearchYandex.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this)
                            bannerAd = loadBannerAd(getAdSize())
                        }
                    })
            } catch (_: Exception) {
            }
        }

        setSupportActionBar(binding.mainToolbar)
        // The action bar changes are posted so they run after the toolbar has been attached by
        // setSupportActionBar.
        binding.mainToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle("")
        }

        val adapter = ArrayAdapter(this, R.layout.spinner_text, dataSpinner)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerSearch.setAdapter(adapter)

        binding.spinnerSearch.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The keyboard is hidden first because the input type is about to change between
                // text and numeric.
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.editTextView.getWindowToken(), 0)

                // Position 1 switches the field to a numeric keyboard that also accepts a decimal
                // point.
                if (position == 0) {
                    binding.editTextView.setHint("Текст поиска...")
                    binding.editTextView.inputType = InputType.TYPE_CLASS_TEXT
                } else if (position == 1) {
                    binding.editTextView.setHint("Введите №...")
                    binding.editTextView.inputType =
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                // Changing the mode with text already entered reruns the search in the new mode.
                // Otherwise, including when the same mode is selected again, the keyboard is
                // offered instead.
                if (spinnerPosition != position) {
                    spinnerPosition = position
                    if (binding.editTextView == null || binding.editTextView.text == null || binding.editTextView.text.toString() == ""
                    ) {
                        val imm2 = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm2.showSoftInput(binding.editTextView, InputMethodManager.SHOW_IMPLICIT)
                    } else {
                        beginSearch()
                    }
                } else {
                    val imm2 = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm2.showSoftInput(binding.editTextView, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        //делаю настройку ресайкла
        binding.searchRecyclerView.setHasFixedSize(true)
        binding.searchRecyclerView.layoutManager = LinearLayoutManager(applicationContext)

        binding.closeViewBtn.setOnClickListener { v: View? ->
            binding.editTextView.text.clear()
            binding.searchRecyclerView.visibility = View.GONE
            binding.progressBarSearch.visibility = View.GONE
            binding.nothingSearch.visibility = View.VISIBLE
            searchAdapter = null
            binding.searchSmallText.visibility = View.GONE
            binding.searchSmallText.text = ""
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.editTextView, InputMethodManager.SHOW_IMPLICIT)
        }

        binding.voiceViewBtn.setOnClickListener { v: View? ->
            try {
                // Free-form speech recognition. The result comes back to onActivityResult under
                // SPEECH_REQUEST_MODE, and if no recognizer can be started, a toast is shown
                // instead.
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                startActivityForResult(intent, SPEECH_REQUEST_MODE)
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка открытия окна Android Speech", e)
                Toast.makeText(this@SearchActivity, getString(R.string.speech_text), Toast.LENGTH_SHORT).show()
            }
        }

        binding.searchViewBtn.setOnClickListener { v: View? -> beginSearch() }

        binding.editTextView.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            var panelClose = false
            // A blank query returns false, so the editor action is left to default handling and no
            // search starts. The same check is repeated in beginSearch.
            if (binding.editTextView.text.toString()
                    .trim { it <= ' ' } == ""
            ) return@setOnEditorActionListener false
            // Only the keyboard's search action starts a search. In every case the listener
            // returns false, so the IME still handles the action itself.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                beginSearch()
                panelClose = false
            }
            panelClose
        }

        //восстановления предыдущей позиции спиннера
        var resumeSearch = false
        var searchText: String? = null
        // The saved keys are written only when the query was non-blank, so a bundle without them
        // leaves resumeSearch false and no search runs.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(getString(R.string.SEARCH_TEXT))
            resumeSearch = savedInstanceState.getBoolean(getString(R.string.SEARCH_ENABLE), false)
            spinnerPosition = savedInstanceState.getInt(getString(R.string.SEARCH_POSITION), 0)
        }
        if (resumeSearch && searchText != null) {
            binding.editTextView.setText(searchText)
            // Repeats the saved query with the restored spinnerPosition as its mode.
            beginSearch()
        }
    }

    private fun beginSearch() {
        // Blank input is ignored here, so every caller can invoke this without checking first.
        if (binding.editTextView.text == null || binding.editTextView.text.toString()
                .trim { it <= ' ' } == ""
        ) return
        // The spinner and the font menu item stay disabled until the results are applied on the UI
        // thread, which prevents a mode or font change mid-search.
        setMenuOff()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.editTextView.getWindowToken(), 0)
        binding.searchRecyclerView.visibility = View.GONE
        binding.progressBarSearch.visibility = View.VISIBLE
        binding.nothingSearch.visibility = View.GONE
        //фоном получаем данные
        binding.doAsync {
            // The query is trimmed of spaces and control characters, then lower-cased. For
            // example, "  Знак " becomes "знак". The boolean is true only in general mode.
            val list = DBServiceClass.getSearchResult(
                applicationContext,
                binding.editTextView.text.toString().trim { it <= ' ' }.lowercase(),
                spinnerPosition == 0
            )
            //добавляем полученные данные, когда уже получили их
            uiThread {
                // An empty result also detaches the previous adapter, so old rows cannot reappear.
                if (list.isEmpty()) {
                    binding.searchRecyclerView.adapter = null
                    binding.searchRecyclerView.visibility = View.GONE
                    binding.progressBarSearch.visibility = View.GONE
                    binding.nothingSearch.visibility = View.VISIBLE
                } else {
                    val mListeners: OnSearchClickListeners = object : OnSearchClickListeners {
                        override fun onItemClick(item: SearchClass) {
                            // Picks the dialog from the item's type. Types other than LAW, SIGN
                            // and PENALTY do nothing on click.
                            when (item.type) {
                                ProgramArticleEnum.LAW -> {
                                    // The favorite flag is read from the database at click time,
                                    // so the dialog reflects the current state rather than the
                                    // state when the search ran. A null data field is passed as an
                                    // empty string.
                                    val dialog =
                                        PointDialog.newInstance(
                                            ContentSendClass(
                                                item.id,
                                                item.guid,
                                                item.name,
                                                if (item.data == null) "" else item.data.toString(),
                                                item.articleName,
                                                DBServiceClass.isPointFavorite(
                                                    applicationContext,
                                                    item.guid
                                                )
                                            ), item.searchText
                                        )

                                    dialog.show(supportFragmentManager, "POINT_DIALOG_TAG")
                                    dialog.setOnBooleanListeners(object : OnBooleanListeners {
                                        override fun onBooleanEvent(output: Boolean) {
                                            // The dialog reports whether a note now exists. The
                                            // item is updated in place and the whole list is
                                            // rebound so its note marker refreshes.
                                            item.isNoteExist = output
                                            searchAdapter!!.notifyDataSetChanged()
                                        }
                                    })
                                }

                                ProgramArticleEnum.SIGN -> {
                                    // ImageDialog takes a list, here holding zero or one sign
                                    // found by name and sign type.
                                    val list = ArrayList<SignDataClass>()
                                    val dataSign =
                                        DBServiceClass.getSignByName(applicationContext, item.name, item.signType)
                                    if (dataSign != null) list.add(dataSign)
                                    val dialog = ImageDialog.newInstance(
                                        ArrayList(list),
                                        item.signType,
                                        item.searchText
                                    )

                                    dialog.show(supportFragmentManager, "IMAGE_DIALOG_TAG")
                                    dialog.setOnBooleanListeners(object : OnBooleanListeners {
                                        override fun onBooleanEvent(output: Boolean) {
                                            item.isNoteExist = output
                                            searchAdapter!!.notifyDataSetChanged()
                                        }
                                    })
                                }

                                ProgramArticleEnum.PENALTY -> {
                                    val dataPenalty =
                                        DBServiceClass.getPenaltyByGuid(applicationContext, item.guid)
                                    // If no penalty matches the guid, the click is ignored and no
                                    // dialog opens.
                                    if (dataPenalty != null) {
                                        val dialog =
                                            PenaltyDialog.newInstance(dataPenalty, item.searchText)

                                        dialog.show(supportFragmentManager, "PENALTY_DIALOG_TAG")
                                        dialog.setOnBooleanListeners(object : OnBooleanListeners {
                                            override fun onBooleanEvent(output: Boolean) {
                                                item.isNoteExist = output
                                                searchAdapter!!.notifyDataSetChanged()
                                            }
                                        })
                                    }
                                }

                                else -> {}
                            }
                        }
                    }


                    // A new adapter and listener are built for each search, so item clicks always
                    // refer to the current result list.
                    searchAdapter = SearchAdapter(mListeners, applicationContext, list)
                    binding.searchRecyclerView.adapter = searchAdapter
                    binding.progressBarSearch.visibility = View.GONE
                    binding.nothingSearch.visibility = View.GONE
                    binding.searchRecyclerView.visibility = View.VISIBLE
                }
                //показываю вверху отображения искомое слово
                binding.searchSmallText.text =
                    "«" + binding.editTextView.text + "»"
                // The searched text is shown in «» quotes whether or not anything was found, and
                // the controls are re-enabled afterwards.
                binding.searchSmallText.visibility = View.VISIBLE
                setMenuOn()
            }
        }
    }

    /**
     * Set by the loader's onAdLoaded and cleared after the ad is shown, dismissed or fails to
     * show, so each loaded interstitial is shown at most once.
     */
    private var interstitialAd: InterstitialAd? = null
    private var interstitialAdLoader: InterstitialAdLoader? = null

    /**
     * The ad unit id comes from a string resource. The result is delivered to the load listener
     * set in onCreate.
     */
    private fun loadInterstitialAd() {
        val adRequestConfiguration =
            AdRequestConfiguration.Builder(getString(R.string.main_yandex_fullscreen)).build()
        interstitialAdLoader?.loadAd(adRequestConfiguration)
    }

    /**
     * An ad is shown only if ads are enabled, ServiceClass reports it is time for one, and an ad
     * has already loaded. Otherwise the caller just finishes without waiting.
     */
    private fun showAd() {
        if (ServiceClass.isAdsEnable(applicationContext)) {
            if (ServiceClass.isAdsTime(applicationContext)) {
                if (interstitialAd != null) {
                    interstitialAd!!.setAdEventListener(object : InterstitialAdEventListener {
                        override fun onAdShown() {
                            // Called when ad is shown.
                        }

                        override fun onAdFailedToShow(adError: AdError) {
                            // Called when an InterstitialAd failed to show.
                            // Clean resources after Ad dismissed
                            if (interstitialAd != null) {
                                interstitialAd!!.setAdEventListener(null)
                            }
                            // After a failed show, the ad is discarded and a new one is requested,
                            // the same as after a dismissal.
                            interstitialAd = null

                            // Now you can preload the next interstitial ad.
                            loadInterstitialAd()
                        }

                        override fun onAdDismissed() {
                            // Called when ad is dismissed.
                            // Clean resources after Ad dismissed
                            if (interstitialAd != null) {
                                interstitialAd!!.setAdEventListener(null)
                            }
                            interstitialAd = null

                            // Now you can preload the next interstitial ad.
                            loadInterstitialAd()
                        }

                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                        }

                        override fun onAdImpression(impressionData: ImpressionData?) {
                            // Called when an impression is recorded for an ad.
                        }
                    })
                    interstitialAd!!.show(this)
                }
            }
        }
    }

    private var bannerAd: BannerAdView? = null

    /**
     * Keeps the menu so setMenuOn and setMenuOff can find the font item later.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        contentMenu = menu
        if (menuOff) setMenuOff()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            showAd()
            finish()
            return true
        } else if (id == R.id.action_search_font) {
            // The font size cannot be changed while a search is running, which is detected by the
            // progress bar being visible.
            if (binding.progressBarSearch.getVisibility() == View.VISIBLE) {
                //Запрет во время поиска менять размер шрифта
                Toast.makeText(this@SearchActivity, "Идёт поиск данных...", Toast.LENGTH_SHORT)
                    .show()
                return true
            }
            val items = arrayOf<String>(
                getString(R.string.small_font),
                getString(R.string.medium_font),
                getString(R.string.large_font)
            )
            val builder = AlertDialog.Builder(
                this,
                R.style.AppCompatAlertDialogStyle
            )
            builder.setTitle("Выберите размер")
            // The dialog index maps to the stored preference value plus one: small is 0→1, medium
            // is 1→2 and large is 2→3. Any current list is rebound so it picks up the new size.
            builder.setItems(items) { dialog: DialogInterface?, item_dialog: Int ->
                when (item_dialog) {
                    0 -> {
                        ServiceClass.setSharedPrefInt(
                            getString(R.string.FONT_SIZE_PREF),
                            1,
                            applicationContext
                        )
                        if (searchAdapter != null) {
                            searchAdapter!!.notifyDataSetChanged()
                        }
                    }

                    1 -> {
                        ServiceClass.setSharedPrefInt(
                            getString(R.string.FONT_SIZE_PREF),
                            2,
                            applicationContext
                        )
                        if (searchAdapter != null) {
                            searchAdapter!!.notifyDataSetChanged()
                        }
                    }

                    2 -> {
                        ServiceClass.setSharedPrefInt(
                            getString(R.string.FONT_SIZE_PREF),
                            3,
                            applicationContext
                        )
                        if (searchAdapter != null) {
                            searchAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
            mDialog = builder.create()
            if (mDialog != null) mDialog!!.show()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    //сохранение позиции спинера и было ли уже поиск
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved for a blank query. Otherwise the mode, a flag and the trimmed text are
        // stored for onCreate to rerun the search.
        if (binding.editTextView.text != null && binding.editTextView.text.toString()
                .trim { it <= ' ' } != ""
        ) {
            outState.putBoolean(getString(R.string.SEARCH_ENABLE), true)
            outState.putInt(getString(R.string.SEARCH_POSITION), spinnerPosition)
            outState.putString(
                getString(R.string.SEARCH_TEXT),
                binding.editTextView.getText().toString().trim { it <= ' ' })
        }
    }

    /**
     * Called when a search finishes, to undo setMenuOff.
     */
    fun setMenuOn() {
        val itemSearch = contentMenu?.findItem(R.id.action_search_font)
        if (itemSearch != null) itemSearch.setVisible(true)
        binding.spinnerSearch.setEnabled(true)
    }

    private fun setMenuOff() {
        val itemSearch = contentMenu?.findItem(R.id.action_search_font)
        if (itemSearch != null) itemSearch.setVisible(false)
        binding.spinnerSearch.setEnabled(false)
    }

    //Обработка результата распознавания речи
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for the speech request is handled. The first recognition
        // alternative becomes the query and is searched straight away.
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == RESULT_OK) {
            try {
                val results =
                    data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // A null result list gives an empty string, and beginSearch then ignores it. An
                // empty list throws, which the catch turns into the error toast.
                val text = if (results == null) "" else results[0]
                if (text != null) {
                    binding.editTextView.setText(text)
                    beginSearch()
                }
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка обработки результата Android Speech", e)
                Toast.makeText(this@SearchActivity, getString(R.string.speech_error), Toast.LENGTH_SHORT)
                    .show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Converts the ad view's width from pixels to dp for a sticky banner, falling back to the
     * screen width if the view has not been laid out yet. For example, 1080 px at density 2.75
     * gives 392.7, which rounds to 393 dp.
     */
    private fun getAdSize(): BannerAdSize {
        val adViewWidth = binding.adViewSearchYandex.width
        val width =
            if (adViewWidth == 0) resources.displayMetrics.widthPixels else adViewWidth
        val density = resources.displayMetrics.density
        val adWidth = (width / density).roundToInt()
        return BannerAdSize.stickySize(this, adWidth)
    }

    private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
        val mAdView = binding.adViewSearchYandex
        mAdView.setAdSize(adSize)
        mAdView.setAdUnitId(getString(R.string.main_yandex_banner))
        mAdView.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() {
                // A banner that finishes loading after the activity is destroyed is destroyed at
                // once.
                if (this@SearchActivity.isDestroyed) {
                    if (bannerAd != null) bannerAd!!.destroy()
                }
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                // Called when an ad request failed.
            }

            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
            }

            override fun onLeftApplication() {
                // Called when user is about to leave application (e.g., to go to the browser), as a result of clicking on the ad.
            }

            override fun onReturnedToApplication() {
                // Called when user returned to application after click.
            }

            override fun onImpression(impressionData: ImpressionData?) {
                // Called when an impression is recorded for an ad.
            }
        })
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        return mAdView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the interstitial listeners are detached and the references are dropped, so late SDK
        // callbacks do not touch this finished activity. Any open font dialog is dismissed and the
        // keyboard is hidden.
        bannerAd?.destroy()

        if (interstitialAdLoader != null) {
            interstitialAdLoader!!.setAdLoadListener(null)
        }
        interstitialAdLoader = null
        destroyInterstitialAd()

        if (mDialog != null) mDialog!!.dismiss()

        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.editTextView.getWindowToken(), 0)
    }

    private fun destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd!!.setAdEventListener(null)
        }
        interstitialAd = null
    }

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the speech recognizer's result.
         */
        const val SPEECH_REQUEST_MODE: Int = 101
    }
}
