/*
 * Shows a set of sections as swipeable pages with a tab per section, and a side drawer that lists
 * the current section's points with a text and voice search filter. onCreate loads and sorts the
 * sections, builds one tab and one pager page per entry, and links the pager and tabs in both
 * directions. Selecting a tab drives loadHeaders and loadArticleNavigation, which query that
 * section's points on a background thread and install a new list adapter on the UI thread. The
 * contentClasses list is shared by tabs, pages and lookups, all indexed by pager position. Leaving
 * the activity, by back or by the home button, may first show a preloaded interstitial ad.
 */
package ru.valretix.pdd.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.ArticleAdapter
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.databinding.ActivityArticlesBinding
import ru.valretix.pdd.fragments.ArticleFragment
import ru.valretix.pdd.listeners.CompositeEmptyListeners
import ru.valretix.pdd.listeners.OnBooleanListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.listeners.OnPointClickListeners
import ru.valretix.pdd.listeners.OnStarClickListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.PointDialog
import java.util.Locale

class ArticlesActivity : AppCompatActivity() {
    private lateinit var binding: ActivityArticlesBinding

    /**
     * The section handed in through ARTICLE_EXTRA, or one built from the first stored content when
     * none is given; here only its guid is read, to pick the starting page.
     */
    private var sendContent: ContentSendClass? = null
    /**
     * Pager position to open on; it stays 0 when no section is passed, and when the passed guid
     * matches no entry, firstOrNull yields null and indexOf gives -1.
     */
    private var articleNum: Int = 0
    /**
     * Search text from the launching intent, passed unchanged to every page fragment the pager
     * creates.
     */
    private var extraSearch: String? = null
    /**
     * Ad that is loaded and ready to show; null until the load listener fires, and null again
     * after it is dismissed, fails to show, or the activity is destroyed.
     */
    private var interstitialAd: InterstitialAd? = null
    private var interstitialAdLoader: InterstitialAdLoader? = null

    /**
     * Kept so that onDestroy can dismiss the font-size dialog if it is still open.
     */
    private var mDialog: AlertDialog? = null

    /**
     * Sections ordered by num; tab i, pager page i and every position lookup read entry i, so the
     * order must not change once the tabs and pager exist.
     */
    internal var contentClasses: MutableList<ContentClass> = ArrayList()

    /**
     * Drawer list adapter, replaced by each loadArticleNavigation; it is null until the first
     * points query returns, so the methods that use it with !! depend on that query having
     * finished.
     */
    internal var adapter: ArticleAdapter? = null

    /**
     * Fan-out target for the drawer-opened event; every listener registered through
     * setOnEmptyClickListeners is fired from onDrawerOpened.
     */
    private val emptyListeners = CompositeEmptyListeners()

    fun setOnEmptyClickListeners(value:OnEmptyListener) {
        emptyListeners.registerListener(value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing and the insets handler below are both limited to API 35 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }
        binding = ActivityArticlesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.articlesDrawer) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Apply the system bar insets as margins on all four sides of the view.
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.top
                    leftMargin = insets.left
                    bottomMargin = insets.bottom
                    rightMargin = insets.right
                }
                // Return CONSUMED so the window insets don't keep passing
                // down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
        }

        // The first back press only closes the end drawer when it is open; otherwise it shows an
        // ad, if one is due, and finishes.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Handle the back button event
                try {
                    if (binding.articlesDrawer.isDrawerOpen(GravityCompat.END)) {
                        binding.articlesDrawer.closeDrawer(GravityCompat.END)
                        return
                    }
                } catch (e:Exception){
                    Log.d("D_PDD","Ошибка закрытия меню с пунктами", e)
                }

                showAd()

                finish()
            }
        }

        this.onBackPressedDispatcher.addCallback(this, callback)

        // With the full-screen preference set, the window gets FLAG_FULLSCREEN, which hides the
        // status bar.
        if(ServiceClass.getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)){
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // The loader is created once, with a listener that keeps the loaded ad; load failures are
        // ignored, so interstitialAd stays null and showAd then shows nothing, and an exception
        // while creating the loader leaves interstitialAdLoader null.
        if(ServiceClass.isAdsEnable(applicationContext)) {
            try {
                val loader = InterstitialAdLoader(this)
                loader.setAdLoadListener(object : InterstitialAdLoadListener {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        this@ArticlesActivity.interstitialAd = interstitialAd
                    }
                    override fun onAdFailedToLoad(error: AdRequestError) {}
                })
                interstitialAdLoader = loader

                loadInterstitialAd()
            } catch (e: Exception) {
            }
        }

        contentClasses = DBServiceClass.getClearContents(this.applicationContext)

        // getSerializableExtra returns null when the extra is absent, hence the cast to a nullable
        // type.
        sendContent = intent.getSerializableExtra(ARTICLE_EXTRA) as ContentSendClass?

        extraSearch = intent.getStringExtra(ARTICLE_EXTRA_SEARCH)

        if (sendContent != null) {
            // Example: if the passed guid belongs to the third element of the list, articleNum
            // becomes 2.
            articleNum = contentClasses.indexOf(contentClasses.firstOrNull { it.guid == sendContent?.guid })
        } else {
            // Without a passed section, sendContent is built from the first stored content; the !!
            // requires getFirstContent to return a row.
            var cc = DBServiceClass.getFirstContent(this.applicationContext)
            sendContent = ContentSendClass(cc!!.id, cc.guid, cc.textNum, cc.name)
        }

        val toolBar = binding.articlesToolbar
        setSupportActionBar(toolBar)

        // Posted to the toolbar's queue; sets the back icon and enables the home button, whose
        // clicks arrive in onOptionsItemSelected as android.R.id.home.
        toolBar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        if (contentClasses.size > 1) {
            // Ordering by num keeps tab i, page i and contentClasses[i] describing the same
            // section.
            contentClasses.sortBy { it.num }
        }

        var it: ContentClass
        var i = 0
        // Adds one tab per section, labelled with its textNum; a textNum of 3 gives the label
        // Раздел 3.
        while (i < contentClasses.size) {
            it = contentClasses[i]
            binding.articlesTab.addTab(binding.articlesTab.newTab().setText("Раздел " + it.textNum))

            i++
        }

        binding.articlesNavigationRecycler.setHasFixedSize(true)
        binding.articlesNavigationRecycler.layoutManager = LinearLayoutManager(this.applicationContext)

        // The page count is fixed at construction to the section count, so later changes to
        // contentClasses do not change it.
        binding.articlesPager.adapter = ArticlePagerAdapter(supportFragmentManager, contentClasses.size)
        // A swipe selects the matching tab, and a tab tap sets the pager page, so either gesture
        // ends in onTabSelected, which loads the header and the drawer list.
        binding.articlesPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.articlesTab))

        binding.articlesTab.addOnTabSelectedListener(onTabSelectedListener(binding.articlesPager))

        // Page 0 is already current, so staying on it fires no selection event; its header and
        // drawer list are therefore loaded directly.
        if (articleNum == 0) {
            loadHeaders(articleNum)
            loadArticleNavigation(articleNum)
        }

        if (savedInstanceState != null) {
            // The flag is only present after onSaveInstanceState; in that case the pager restores
            // its own page and the assignment of articleNum below is skipped.
            if (savedInstanceState.getBoolean(getString(R.string.ACTIVITY_SAVE)))
            {
                // A restored page 0 fires no page change either, so it is loaded once the pager
                // has restored its page (unless the block above has loaded it already).
                binding.articlesPager.post { if (articleNum != 0 && binding.articlesPager.currentItem == 0) { loadHeaders(0); loadArticleNavigation(0) } }
                return
            }
        }

        // Moving to a non-zero articleNum fires a page change, then tab selection, then
        // loadHeaders and loadArticleNavigation for that position.
        binding.articlesPager.currentItem = articleNum

    }

    /**
     * Scans the sections in order and switches to the first one whose guid matches; with no match
     * the current page is left as it is.
     */
    fun goToArticle(guid: String) {
        for ((i, article) in contentClasses.withIndex()) {
            if (article.guid == guid) {
                binding.articlesPager.currentItem = i
                break
            }
        }
    }

    /**
     * Runs on every onResume. Text typed before loadArticleNavigation has assigned the adapter is
     * applied by loadArticleNavigation once its background query returns.
     */
    private fun attachListeners() {
        // Each text change filters the current adapter and then toggles between the list and the
        // empty-result view.
        binding.searchArticleText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Before the first points query has finished there is no adapter, so the change is
                // ignored here and applied later by loadArticleNavigation.
                if (adapter == null) return
                adapter!!.filterData(s.toString())

                setEmptySearch()
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })

        binding.clearArticleButton.setOnClickListener {
            // Setting empty text fires the watcher above with an empty string.
            binding.searchArticleText.setText("")
        }

        binding.articlesDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {
                // Fires every listener registered through setOnEmptyClickListeners.
                emptyListeners.onEmptyEvent()
            }

            override fun onDrawerClosed(drawerView: View) {
                // The search field sits in the drawer, so the keyboard is hidden once the drawer
                // closes.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.searchArticleText.windowToken, 0)
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })

        // Launches the system speech recognizer in free-form mode; its result comes back in
        // onActivityResult under SPEECH_REQUEST_MODE, and a failure to start, such as no
        // recognizer being installed, is caught and shown as a toast.
        binding.voiceArticleButton.setOnClickListener {
            try{
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                startActivityForResult(intent, SPEECH_REQUEST_MODE)
            } catch (e:Exception)
            {
                val log_error = "Ошибка открытия окна Android Speech"

                Log.e("PDD", log_error, e)

                val speech_error = getString(R.string.speech_text)

                val toast = Toast.makeText(this, speech_error, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for this activity's own request code is handled; the first
        // hypothesis becomes the search text, which the text watcher then applies as a filter.
        if (requestCode == SPEECH_REQUEST_MODE && resultCode == Activity.RESULT_OK) {
            try{
                val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // orEmpty turns a missing result list into an empty string rather than a null.
                val spokenText = result?.get(0).orEmpty()
                if (spokenText != null) {
                    binding.searchArticleText.setText(spokenText)
                }
            } catch (e:Exception){
                val log_error = "Ошибка обработки результата Android Speech"

                Log.e("PDD", log_error, e)

                val speech_error = getString(R.string.speech_error)

                val toast = Toast.makeText(this, speech_error, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        // The superclass is called for every request code, handled here or not.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Needs a non-null adapter; shows the list when the filtered item count is above 0 and the
     * nothing-found view otherwise.
     */
    internal fun setEmptySearch() {
        if (adapter!!.itemCount > 0) {
            binding.pointsFrameLayout.visibility = View.VISIBLE
            binding.nothingSearchPoint.visibility = View.GONE
        } else {
            binding.pointsFrameLayout.visibility = View.GONE
            binding.nothingSearchPoint.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        attachListeners()

        // Publishes this instance through a global static so other components can reach it;
        // onDestroy clears it.
        GlobalStatic.staticArticleActivity = this
    }

    /**
     * Moves the pager to the tapped tab and reloads the header and drawer list for that position;
     * reselecting a tab does nothing.
     */
    private fun onTabSelectedListener(viewPager: ViewPager): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position

                loadHeaders(tab.position)
                loadArticleNavigation(tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        }
    }

    /**
     * Writes the section label and name to both the action bar and the drawer header; position
     * must be a valid index, and the action bar must already be set.
     */
    internal fun loadHeaders(position: Int) {
        val articleText = "Раздел " + contentClasses[position].textNum
        val articleSmallText = contentClasses[position].name

        // Actionbar
        supportActionBar!!.title = articleText
        supportActionBar!!.subtitle = articleSmallText

        // Navigation Drawer
        binding.activityNavHeader.articleHeadText.text = articleText
        binding.activityNavHeader.smallArticleText.text = articleSmallText
    }

    /**
     * Forwards a favorite or note change for one point to the current adapter, which must already
     * exist.
     */
    fun updateFavoritesAndNotes(guid:String, isFavorite: Boolean, isExistNote: Boolean) {
        adapter!!.swapFavoriteOrNote(guid, isFavorite, isExistNote)
    }

    /**
     * Hides the list and the empty view and shows progress, queries the points of the section at
     * position on a background thread, then builds a fresh adapter on the UI thread.
     */
    internal fun loadArticleNavigation(position: Int) {
        binding.pointsFrameLayout.visibility = View.GONE
        binding.nothingSearchPoint.visibility = View.GONE
        binding.progressBarPoint.visibility = View.VISIBLE

        binding.doAsync {
            var points = DBServiceClass.getPointsByArticleId(
                applicationContext, contentClasses[position].id)
            uiThread {

                // A tap on a point opens PointDialog with the point, the name of the section on
                // the current page, and the trimmed search text.
                val pointListener: OnPointClickListeners = object : OnPointClickListeners {
                    override fun onItemClick(item: PointClass) {
                        val pContentClass =  ContentSendClass(
                            item.id, item.guid, item.textNum, item.data,
                            contentClasses[binding.articlesPager.currentItem].name,
                            item.isFavorite
                        )
                        val dialog = PointDialog.newInstance(pContentClass,
                            binding.searchArticleText.text.toString().trim())
                        dialog.show(supportFragmentManager, "POINT_DIALOG_TAG")
                        // The dialog's star and note events flip the item's local flags, and the
                        // list is redrawn to show them.
                        dialog.setOnStarClickListeners(object :OnEmptyListener {
                            override fun onEmptyEvent() {
                                item.isFavorite = !item.isFavorite
                                adapter!!.notifyDataSetChanged()
                            }
                        })
                        dialog.setOnBooleanListeners(object : OnBooleanListeners {
                            override fun onBooleanEvent(output: Boolean) {
                                item.isNoteExist = output
                                adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }

                // Each load creates a new adapter over the freshly queried points, dropping any
                // filter the old adapter held.
                adapter = ArticleAdapter(pointListener, applicationContext, points)
                adapter!!.setOnStarClickListeners(object : OnStarClickListeners {
                    override fun onStarItemClick(isFavorite: Boolean, item: PointClass) {
                        // Writes the inverted favorite state to the database; the local flag and
                        // the toast change only when the write succeeds. Example: isFavorite true
                        // writes false and reports removal.
                        if (DBServiceClass.setFavoritePoint(!isFavorite,
                                applicationContext, item.guid)
                        ) {
                            item.isFavorite = !isFavorite
                            val favoritedMsg =
                                if (isFavorite)
                                    "Пункт убран из избранного"
                                else
                                    "Пункт добавлен в избранное"

                            val toast = Toast.makeText(this@ArticlesActivity,
                                favoritedMsg, Toast.LENGTH_SHORT)
                            toast.show()
                        } else{
                            val toast = Toast.makeText(this@ArticlesActivity,
                                "Возникла ошибка при сохранении", Toast.LENGTH_SHORT)
                            toast.show()
                        }

                        // The list is redrawn on success and on failure alike.
                        adapter!!.notifyDataSetChanged()
                    }
                })
                binding.articlesNavigationRecycler.adapter = adapter
                binding.progressBarPoint.visibility = View.GONE
                binding.pointsFrameLayout.visibility = View.VISIBLE

                // Search text may already exist, typed before the adapter was ready or kept from
                // another section; it is reapplied by re-querying the points of the current pager
                // page and filtering them with the trimmed text.
                if (binding.searchArticleText.text.toString().trim() != "") {
                    adapter!!.swapFilter(DBServiceClass.getPointsByArticleId(
                        applicationContext,
                        contentClasses[binding.articlesPager.currentItem].id),
                        binding.searchArticleText.text.toString().trim())
                    setEmptySearch()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Marker read by onCreate to detect recreation and skip setting the page.
        outState.putBoolean(getString(R.string.ACTIVITY_SAVE), true)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.articles_menu, menu)
        return true
    }

    /**
     * Shows the loaded ad only when ads are enabled, ServiceClass reports it is ad time, and an ad
     * is present; after dismissal or a failure to show, the ad is dropped and the next one is
     * requested, so one ad object is never shown twice.
     */
    private fun showAd() {
        if (ServiceClass.isAdsEnable(applicationContext)) {
            if (ServiceClass.isAdsTime(applicationContext)) {
                val ad = interstitialAd
                if (ad != null) {
                    // Регистрация слушателей
                    ad.setAdEventListener(object : InterstitialAdEventListener {
                        override fun onAdShown() {}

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

                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                        }

                        override fun onAdImpression(impressionData: ImpressionData?) {
                            // Called when an impression is recorded for an ad.
                        }
                    })
                    // Показ объявления
                    ad.show(this)
                }
            }
        }
    }

    /**
     * Requests a new ad for the unit id stored in resources; does nothing when the loader is null,
     * and the result arrives in the onAdLoaded listener set up in onCreate.
     */
    private fun loadInterstitialAd() {
        val mainYandexInterst = getString(R.string.main_yandex_fullscreen)
        val configuration = AdRequestConfiguration.Builder(mainYandexInterst).build()
        interstitialAdLoader?.loadAd(configuration)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        when (id) {
            // The home button acts like back, but without the drawer check.
            android.R.id.home -> {
                showAd()
                finish()
                return true
            }
            R.id.action_article_font -> {
                val fontSize = arrayOf<CharSequence>(
                    getString(R.string.small_font),
                    getString(R.string.medium_font),
                    getString(R.string.large_font)
                )
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setTitle("Выберите размер")
                // List index 0, 1 and 2 map to stored preference values 1, 2 and 3 and to the
                // matching size resource; picking the medium entry stores 2.
                builder.setItems(fontSize) { _, which ->
                    when (which) {
                        0 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 1, applicationContext)
                            refreshTextViews(resources.getInteger(R.integer.SMALL_TEXT_SIZE).toFloat())
                        }
                        1 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 2, applicationContext)
                            refreshTextViews(resources.getInteger(R.integer.MEDIUM_TEXT_SIZE).toFloat())
                        }
                        2 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 3, applicationContext)
                            refreshTextViews(resources.getInteger(R.integer.LARGE_TEXT_SIZE).toFloat())
                        }
                    }
                }
                mDialog = builder.create()
                mDialog?.show()
                return true
            }
            R.id.action_error -> {
                // Builds an email intent whose subject names the app and the current page's
                // section textNum and guid, and opens it through a chooser; a toast appears when
                // no app can take it.
                val i = Intent(Intent.ACTION_SEND)
                i.type = "message/rfc822"
                i.putExtra(Intent.EXTRA_EMAIL, arrayOf("errors@app.example"))
                val mMessage = String.format(
                    Locale.getDefault(),
                    "Ошибка, "
                            + getString(R.string.app_name)
                            + ", версия - 2.1.4, раздел - "
                            + contentClasses[binding.articlesPager.currentItem].textNum
                            + " ["
                            + contentClasses[binding.articlesPager.currentItem].guid
                            + "]"
                )

                i.putExtra(Intent.EXTRA_SUBJECT, mMessage)
                i.putExtra(Intent.EXTRA_TEXT, "")
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(Intent.createChooser(i, "Отправить email..."))
                } catch (ex: ActivityNotFoundException) {
                    val toast = Toast.makeText(this, "Не удалось отправить email", Toast.LENGTH_SHORT)
                    toast.show()
                }

                return true
            }
            R.id.action_right_menu -> {
                // Toggles the end drawer, logging any exception instead of letting it propagate.
                try {
                    if (binding.articlesDrawer.isDrawerOpen(GravityCompat.END)) {
                        binding.articlesDrawer.closeDrawer(GravityCompat.END)
                    } else {
                        binding.articlesDrawer.openDrawer(GravityCompat.END)
                    }

                } catch (e:Exception){
                    Log.d("D_PDD","Ошибка закрытия/открытия меню с пунктами", e)
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sets the text size, in sp, of each page view the pager currently holds, each taken as a
     * NestedScrollView whose first child is a TextView, then re-filters the drawer list from a
     * fresh query of the current section using the search text; the adapter must exist.
     */
    private fun refreshTextViews(size: Float) {
        var i = 0
        val c = binding.articlesPager.childCount
        while (i < c) {
            val viewGroup = binding.articlesPager.getChildAt(i)
            if (viewGroup != null) {
                val scrollView = viewGroup as NestedScrollView
                val child = scrollView.getChildAt(0)
                val textView = child as TextView
                textView.textSize = size
            }
            i++
        }

        adapter!!.swapFilter(DBServiceClass.getPointsByArticleId(
            applicationContext, contentClasses[binding.articlesPager.currentItem].id
        ), binding.searchArticleText.text.toString().trim())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware menu key toggles the end drawer and is always reported as consumed.
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                if (binding.articlesDrawer.isDrawerOpen(GravityCompat.END)) {
                    binding.articlesDrawer.closeDrawer(GravityCompat.END)
                } else {
                    binding.articlesDrawer.openDrawer(GravityCompat.END)
                }

            } catch (e:Exception){
                Log.d("D_PDD","Ошибка закрытия/открытия меню с пунктами", e)
            }
            true
        } else
            super.onKeyDown(keyCode, event)
    }

    /**
     * Menu key events go straight to onKeyDown on press and to onKeyUp on release, so they never
     * reach the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        //аппаратная кнопка меню
        return if (event.keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                onKeyDown(event.keyCode, event)
            } else {
                onKeyUp(event.keyCode, event)
            }
        } else super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {

        super.onDestroy()

        // Detaching the load listener stops a late load from storing an ad after destruction; the
        // ad, the font dialog, the keyboard and the global reference are then released.
        interstitialAdLoader?.setAdLoadListener(null)
        interstitialAdLoader = null
        destroyInterstitialAd()

        if (mDialog != null) {
            mDialog!!.dismiss()
        }

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchArticleText.windowToken, 0)

        GlobalStatic.staticArticleActivity = null
    }

    /**
     * Fixed count of pages, each a new ArticleFragment built from its position, extraSearch and
     * section guid; only the current fragment is resumed, and pages that are removed keep only
     * their saved state.
     */
    private inner class ArticlePagerAdapter(
        fm: FragmentManager,
        private val pageCount: Int
    ) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return ArticleFragment.newInstance(position, extraSearch, contentClasses[position].guid)
        }

        override fun getCount(): Int {

            return pageCount
        }
    }

    private fun destroyInterstitialAd() {
        // Removes the event listener before dropping the ad reference.
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null
    }

    /**
     * Intent extra keys that callers use to choose the opening section and search text, and the
     * request code for voice input.
     */
    companion object {
        const val ARTICLE_EXTRA = "ARTICLE_EXTRA"
        const val ARTICLE_EXTRA_SEARCH = "ARTICLE_EXTRA_SEARCH"
        const val SPEECH_REQUEST_MODE = 101
    }
}
