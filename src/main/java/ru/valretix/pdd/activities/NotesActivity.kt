/*
 * Hosts a three-tab notes screen in which a ViewPager shows one NotesFragment per tab index, and
 * that same index serves as the category for adding notes and for deleting all notes. Text typed
 * into the toolbar search field is passed on each change to the registered search listeners. The
 * font-size and delete-all menu actions, and notes added through the FAB dialog, notify their own
 * registered listener groups. When ads are enabled, an interstitial ad is loaded in onCreate and
 * shown on back or up before the screen finishes. Whether the search bar is open, and its trimmed
 * text, are saved and restored across recreation, with the hiding of the menu item put off until
 * the menu exists.
 */
package ru.valretix.pdd.activities

import android.content.Context
import android.content.DialogInterface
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
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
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
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.FloatingActionButtonBehavior
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.databinding.ActivityNotesBinding
import ru.valretix.pdd.fragments.NotesFragment
import ru.valretix.pdd.listeners.CompositeEmptyListeners
import ru.valretix.pdd.listeners.CompositeSearchListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.listeners.OnSearchListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.AddDialog

class NotesActivity : AppCompatActivity() {

    // Реклама Яндекс
    private var interstitialAdLoader: InterstitialAdLoader? = null
    /**
     * Set by the load listener once an ad arrives, and cleared after it is dismissed or fails to
     * show, and in onDestroy; while it is null, showAd shows nothing.
     */
    private var interstitialAd: InterstitialAd? = null

    // Диалоги, меню, слушатели
    private var mDialog: AlertDialog? = null
    private var contentMenu: Menu? = null
    /**
     * Records that the search menu item must be hidden. It is needed because state restoration in
     * onCreate runs before onCreateOptionsMenu, when contentMenu is still null.
     */
    private var menuOff = false
    /**
     * Each change of the search text goes to every listener registered here, so several fragments
     * can filter at once.
     */
    private val searchListeners = CompositeSearchListeners()
    /**
     * Fired after a font size has been picked and stored in preferences, so listeners can reload
     * the size.
     */
    private val fontClickListeners = CompositeEmptyListeners()
    /**
     * Fired both after a successful delete-all and after AddDialog reports a new note, so
     * listeners reload in either case.
     */
    val deleteClickListeners = CompositeEmptyListeners()

    // Распознавание речи
    private val speechRequestMode = 101

    // Binding
    private lateinit var binding: ActivityNotesBinding

    fun setOnSearchClickListeners(value: OnSearchListeners) {
        searchListeners.registerListener(value)
    }

    fun setOnFontClickListeners(value: OnEmptyListener) {
        fontClickListeners.registerListener(value)
    }

    fun setOnDeleteClickListeners(value: OnEmptyListener) {
        deleteClickListeners.registerListener(value)
    }

    /**
     * Returns null for an empty field and the untrimmed text otherwise, e.g. "" gives null while "
     * stop" gives " stop".
     */
    fun getQuery() : String? {
        var query: String? = null
        if (binding.activitySearch.searchText.text.toString() != "") {
            query = binding.activitySearch.searchText.text.toString()
        }
        return query
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge drawing is turned on only from API 35 upward; on older versions the window
        // keeps its default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }
        binding = ActivityNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The system bar insets become margins on mainLayout, and the insets are consumed so
            // that child views do not pad for them again.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val barParams = v.layoutParams as ViewGroup.MarginLayoutParams
                barParams.setMargins(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom)
                v.layoutParams = barParams
                WindowInsetsCompat.CONSUMED
            }
        }

        // Отлавливание кнопки "назад" для показа рекламы.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            // The callback is created enabled, so the default back behaviour never runs; the ad is
            // shown first if one is ready, then the activity finishes.
            override fun handleOnBackPressed() {
                showAd()
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)

        // Полноэкранный режим (без статусбара), по настройкам.
        if (ServiceClass.getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)) {
            // The FULLSCREEN flag hides the status bar when the preference is set.
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Инициализация рекламы Яндекс
        if (ServiceClass.isAdsEnable(applicationContext)) {
            // Any exception while creating the loader is swallowed, so the screen still opens
            // without ads. A failed load leaves interstitialAd null, which makes showAd do
            // nothing.
            try {
                interstitialAdLoader = InterstitialAdLoader( /* context = */this).apply {
                    setAdLoadListener(object : InterstitialAdLoadListener {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            this@NotesActivity.interstitialAd = interstitialAd
                        }

                        override fun onAdFailedToLoad(adRequestError: AdRequestError) { }
                    })
                }
                loadInterstitialAd()
            } catch (ignored: Exception) { }
        }

        val activity = this
        setSupportActionBar(activity.binding.activitySearch.searchToolbar)
        val searchToolBar = activity.binding.activitySearch.searchToolbar
        // The action bar setup is posted to the toolbar's queue and runs after setSupportActionBar
        // has taken effect. It relies on supportActionBar being non-null by then.
        val run = Runnable {
            activity.supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar!!.title = activity.getString(R.string.notes_desc)
        }
        searchToolBar.post(run)

        // Инициализация компонентов TabLayout.
        binding.notesTab.addTab(binding.notesTab.newTab().setText("ПРАВИЛА"))
        binding.notesTab.addTab(binding.notesTab.newTab().setText("ЗНАКИ"))
        binding.notesTab.addTab(binding.notesTab.newTab().setText("ШТРАФЫ"))
        // With three pages and a limit of three, every tab fragment stays created. The adapter's
        // behaviour flag still resumes only the current one.
        binding.notesPager.offscreenPageLimit = 3
        binding.notesPager.adapter = NotesPagerAdapter(supportFragmentManager, 3)
        // Pager swipes select the matching tab, and the next line makes tab taps move the pager,
        // so the two stay in step both ways.
        binding.notesPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.notesTab))
        binding.notesTab.addOnTabSelectedListener(onTabSelectedListener(binding.notesPager))
        binding.notesPager.currentItem = 0

        // Добавление слушателя текста для поиска.
        binding.activitySearch.searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) { }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            // This also fires for text set in code, such as the restored query or a voice result,
            // so listeners filter in those cases too.
            public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Подаем запрос на поиск всем слушателям (подпискам) на изменение текста в поиске.
                searchListeners.onSearch(s.toString())
            }
        })

        // Голосовое распознавание
        binding.activitySearch.voiceButton.setOnClickListener { _: View? ->
            try {
                // A free-form speech recognition request. Its result returns to onActivityResult
                // under speechRequestMode.
                val intent =
                    Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                startActivityForResult(intent, speechRequestMode)
            } catch (e: Exception) {
                // Reached when the device cannot start speech recognition; a toast is shown
                // instead.
                Log.e("PDD", "Ошибка открытия окна Android Speech", e)
                Toast.makeText(
                    activity,
                    getString(R.string.speech_text),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Редактирование поля поиска.
        binding.activitySearch.clearButton.setOnClickListener { view: View ->
            if (binding.activitySearch.searchText.text.toString().trim() != "") {
                // A two-step clear: text that is not blank is only erased, and a second press on
                // the now-empty field closes the bar. Whitespace-only text such as "  " counts as
                // blank and closes the bar at once.
                binding.activitySearch.searchText.text.clear()
            } else {
                binding.activitySearch.searchLayout.visibility = View.GONE
                binding.activitySearch.searchText.text.clear()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)
                // Shows the search menu item again; this requires that onCreateOptionsMenu has
                // already stored contentMenu.
                activity.setMenuOn()
            }
        }

        setBehavior()
        // Реализация слушателя для FAB.
        binding.addFloatButton.setOnClickListener {
            // The dialog receives the current tab index, so the new note goes into that tab's
            // category.
            val addDialog = AddDialog.newInstance(binding.notesPager.currentItem)
            addDialog.show(supportFragmentManager, "ADD_DIALOG_TAG")
            addDialog.setOnNoteAddListeners(object : OnEmptyListener {
                override fun onEmptyEvent() {
                    // Пробрасываем событие слушателям удаления.
                    deleteClickListeners.onEmptyEvent()
                }
            })
        }

        // Делаем поиск на случай переворота экрана при вводе в строку "поиска".
        var query: String? = null
        // Defaults stand for a fresh start with no saved search.
        var searchEnable = false
        if (savedInstanceState != null) {
            query = savedInstanceState.getString(getString(R.string.SEARCH_TEXT))
            searchEnable = savedInstanceState.getBoolean(getString(R.string.SEARCH_ENABLE), false)
        }
        // The saved text is trimmed but may be empty, so an open bar with no text is reopened
        // empty. The setText call then also triggers a search.
        if (searchEnable && query != null) { // Если значение введенное в строку "поиска" не пустое снова запрашиваем фильтрацию.
            menuOff = true
            // contentMenu is normally still null at this point, so menuOff makes
            // onCreateOptionsMenu hide the item later.
            if (contentMenu != null) {
                setMenuOff()
            }
            binding.activitySearch.searchText.setText(query)
            binding.activitySearch.searchLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Attaches the custom CoordinatorLayout behaviour to the FAB; requestLayout makes the new
     * layout params take effect.
     */
    private fun setBehavior() {
        val layoutParams = binding.addFloatButton.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = FloatingActionButtonBehavior(applicationContext, null)
        binding.addFloatButton.requestLayout()
    }

    // Слушатель выбора вкладки.
    private fun onTabSelectedListener(pager: ViewPager): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            /**
             * Moves the pager to the chosen tab and brings the FAB back if it was hidden.
             */
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
                if (!binding.addFloatButton.isShown) {
                    binding.addFloatButton.show()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
    }

    /**
     * Shows an ad only when ads are enabled, isAdsTime agrees and an ad has loaded. After the ad
     * is dismissed or fails to show, the listener is detached, the reference is cleared and a new
     * ad is requested.
     */
    private fun showAd() {
        if (ServiceClass.isAdsEnable(applicationContext)) {
            val isEnabled = ServiceClass.isAdsTime(applicationContext)
            if (isEnabled && this.interstitialAd != null) {
                this.interstitialAd!!.setAdEventListener(object : InterstitialAdEventListener {
                    override fun onAdShown() {}
                    override fun onAdFailedToShow(adError: AdError) {
                        if (this@NotesActivity.interstitialAd != null) {
                            this@NotesActivity.interstitialAd!!.setAdEventListener(null)
                        }
                        this@NotesActivity.interstitialAd = null
                        loadInterstitialAd()
                    }

                    override fun onAdDismissed() {
                        if (this@NotesActivity.interstitialAd != null) {
                            this@NotesActivity.interstitialAd!!.setAdEventListener(null)
                        }
                        this@NotesActivity.interstitialAd = null
                        loadInterstitialAd()
                    }

                    override fun onAdClicked() {}

                    override fun onAdImpression(impressionData: ImpressionData?) {}
                })
                this.interstitialAd!!.show(this@NotesActivity)
            }
        }
    }

    /**
     * The ad unit comes from a string resource. Nothing is requested while the loader is null,
     * that is when ads are disabled, setup failed, or after onDestroy.
     */
    private fun loadInterstitialAd() {
        val adRequestConfiguration = AdRequestConfiguration.Builder(
            getString(R.string.main_yandex_fullscreen)
        ).build()
        interstitialAdLoader?.loadAd( /* adRequestConfiguration = */adRequestConfiguration)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item handled here reports true; other items are passed to the superclass.
        var returnValue = true
        when (item.itemId) {
            android.R.id.home -> {
                showAd()
                finish()
            }
            R.id.action_search_notes -> {
                setMenuOff()
                binding.activitySearch.searchLayout.visibility = View.VISIBLE
                if (binding.activitySearch.searchText.requestFocus()) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm!!.showSoftInput(binding.activitySearch.searchText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            R.id.action_font_note -> {
                // The list position maps to the stored preference value as 0→1, 1→2 and 2→3. For
                // example, choosing the medium font stores 2.
                val items = arrayOf<CharSequence>(getString(R.string.small_font), getString(R.string.medium_font), getString(R.string.large_font))
                val menuFontBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                menuFontBuilder.setTitle("Выберите размер")
                menuFontBuilder.setItems(items) { dialog: DialogInterface?, which: Int ->
                    when (which) {
                        0 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 1, applicationContext)
                            fontClickListeners.onEmptyEvent()
                        }
                        1 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 2, applicationContext)
                            fontClickListeners.onEmptyEvent()
                        }
                        2 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 3, applicationContext)
                            fontClickListeners.onEmptyEvent()
                        }
                    }
                }
                // Only the most recent dialog is kept, so that onDestroy can dismiss it.
                mDialog = menuFontBuilder.create()
                mDialog?.show()
            }
            R.id.action_delete_all -> {
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setTitle("Удалить все заметки категории?")
                val activity = this
                val yesStr = applicationContext.getString(R.string.yes_str)
                // Deletes every note in the category of the current tab. A true result gives a
                // confirmation toast and notifies the delete listeners; false gives an error
                // toast.
                builder.setPositiveButton(yesStr) { dialog: DialogInterface?, which: Int ->
                    if (DBServiceClass.deleteAllNotes(
                            applicationContext,
                            binding.notesPager.currentItem
                        )
                    ) { // Если прошло успешно.
                        Toast.makeText(activity, "Заметки удалены", Toast.LENGTH_SHORT).show()
                        deleteClickListeners.onEmptyEvent() // Пробрасываем событие.
                    } else { // Если ошибка выполнения обновления.
                        Toast.makeText(
                            activity,
                            "Ошибка при удалении заметок!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                val noStr = applicationContext.getString(R.string.no_str)
                builder.setNegativeButton(noStr, null)
                mDialog = builder.create()
                mDialog?.show()
            }
            else -> {
                returnValue = super.onOptionsItemSelected(item)
            }
        }
        return returnValue
    }

    /**
     * Requires that onCreateOptionsMenu has run, because contentMenu is asserted non-null.
     */
    private fun setMenuOn() {
        contentMenu!!.findItem(R.id.action_search_notes).isVisible = true
    }

    /**
     * Has the same precondition as setMenuOn; before the menu exists, callers set menuOff instead.
     */
    private fun setMenuOff() {
        contentMenu!!.findItem(R.id.action_search_notes).isVisible = false
    }

    /**
     * Stores the menu for later visibility changes and applies any hiding that was put off during
     * restoration.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.notes_menu, menu)
        contentMenu = menu
        if (menuOff) {
            setMenuOff()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Exposes this instance through GlobalStatic while the activity is alive; onDestroy clears
        // it.
        GlobalStatic.staticNotesActivity = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is written only while the search bar is open. A closed bar writes nothing, so
        // restoration falls back to searchEnable = false.
        if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) {
            outState.putBoolean(getString(R.string.SEARCH_ENABLE), true)
            outState.putString( // Текст из поиска (убираем все пробелы с двух сторон).
                getString(R.string.SEARCH_TEXT),
                binding.activitySearch.searchText.text.toString().trim()
            )
        }
    }

    /**
     * Detaches the ad listeners, drops the ad references, dismisses any open dialog, clears the
     * global reference and hides the keyboard.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this.interstitialAdLoader != null) {
            this.interstitialAdLoader!!.setAdLoadListener(null)
        }
        this.interstitialAdLoader = null
        destroyInterstitialAd()
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        GlobalStatic.staticNotesActivity = null
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)
    }

    /**
     * Removes the event listener before dropping the reference, so no callbacks arrive for a
     * discarded ad.
     */
    private fun destroyInterstitialAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd!!.setAdEventListener(null)
        }
        this.interstitialAd = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful speech result is handled. The first recognition result fills the
        // search field, which in turn starts a search through the text watcher.
        if (requestCode == speechRequestMode && resultCode == RESULT_OK) {
            try {
                val results =
                    data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // A missing result list turns into "", which clears the field and sends an empty
                // search to the listeners.
                val spokenText: String? = if (results == null) "" else results[0]
                if (spokenText != null) {
                    binding.activitySearch.searchText.setText(spokenText)
                }
            } catch (e: Exception) {
                Log.e("PDD", "Ошибка обработки результата Android Speech", e)
                Toast.makeText(
                    this,
                    getString(R.string.speech_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds each page from its position alone, so page 0, 1 and 2 match the tab order and the
     * category index that the dialogs and deletion use.
     */
    private inner class NotesPagerAdapter(fm: FragmentManager, private val pageCount: Int) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return NotesFragment.newInstance(position)
        }

        override fun getCount(): Int {
            return pageCount
        }
    }
}
