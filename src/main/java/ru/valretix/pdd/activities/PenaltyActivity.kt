/*
 * Shows the traffic-fine table as two tab pages and passes search text, category-filter choices
 * and font-size changes on to listeners that other code registers through the public setters. Text
 * typed into the search bar, or returned by speech recognition, goes to searchListeners. The
 * category dialog writes GlobalStatic.penaltyCategoryId and then sends the current trimmed text to
 * filterListeners. The font dialog saves a preference and fires fontClickListeners. When ads are
 * enabled, a banner loads after the first layout and one interstitial is kept preloaded for when
 * the user leaves through Back or the Up arrow. Search-bar visibility and text survive recreation
 * through the saved-instance Bundle.
 */
package ru.valretix.pdd.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener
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
import java.util.Locale
import kotlin.math.roundToInt
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.databinding.ActivityPenaltyBinding
import ru.valretix.pdd.fragments.PenaltyFragment
import ru.valretix.pdd.listeners.CompositeEmptyListeners
import ru.valretix.pdd.listeners.CompositeSearchListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.listeners.OnSearchListeners
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass.Companion.getSharedPrefBoolean
import ru.valretix.pdd.services.ServiceClass.Companion.isAdsEnable
import ru.valretix.pdd.services.ServiceClass.Companion.isAdsTime
import ru.valretix.pdd.services.ServiceClass.Companion.setSharedPrefInt
import ru.valretix.pdd.widgets.InfoPenaltyDialog

class PenaltyActivity : AppCompatActivity() {

	/**
	 * Points at the layout's banner view once loadBannerAd has configured it; onDestroy destroys
	 * it.
	 */
	private var bannerAd: BannerAdView? = null
	/**
	 * Holds the latest interstitial delivered by the loader. It is null until a load succeeds and
	 * again after each show ends or fails, so showAd shows nothing while it is null.
	 */
	private var interstitialAd: InterstitialAd? = null
	/**
	 * Stays null when ads are off or setup threw, and is reset to null in onDestroy;
	 * loadInterstitialAd then does nothing.
	 */
	private var interstitialAdLoader: InterstitialAdLoader? = null

	private lateinit var binding: ActivityPenaltyBinding

	private var contentMenu: Menu? = null
	/**
	 * Set when an open search is restored before the options menu exists, so that
	 * onCreateOptionsMenu can hide the search item later.
	 */
	private var menuOff = false
	/**
	 * Only the most recently created dialog is kept here, so onDestroy dismisses just that one.
	 */
	private var mDialog: AlertDialog? = null     //  текущий открытый диалог

	/**
	 * Request code for the speech-recognition activity; onActivityResult matches against it.
	 */
	private val speechRequestMode = 101

	/**
	 * Every listener registered through setOnSearchClickListeners gets each raw text change from
	 * the search field.
	 */
	private var searchListeners = CompositeSearchListeners()
	/**
	 * Receives the trimmed search text each time the category filter changes or is cleared.
	 */
	private var filterListeners = CompositeSearchListeners()
	/**
	 * Fired after a new font size has been saved, with no payload.
	 */
	private var fontClickListeners = CompositeEmptyListeners()

	/**
	 * Converts the banner width to dp. It uses the container's measured width, or the full screen
	 * width while the container is still 0, divided by density and rounded. Example: 1080 px at
	 * density 2.625 gives 411.43, so 411.
	 */
	private val adSize: BannerAdSize
		get() {
			var adWidthPixels = binding.adViewPenaltyYandex.width
			if (adWidthPixels == 0) adWidthPixels = resources.displayMetrics.widthPixels
			val adWidth = (adWidthPixels / resources.displayMetrics.density).roundToInt()
			return BannerAdSize.stickySize(this, adWidth)
		}

	fun setOnSearchClickListeners(value: OnSearchListeners) {
		searchListeners.registerListener(value)
	}

	fun setOnFilterClickListeners(value: OnSearchListeners) {
		filterListeners.registerListener(value)
	}

	fun setOnFontClickListeners(value: OnEmptyListener) {
		fontClickListeners.registerListener(value)
	}

	/**
	 * Drops the category filter and re-runs the filter listeners with the current trimmed query,
	 * so they refresh without a category.
	 */
	fun setNullFilter() {
		GlobalStatic.penaltyCategoryId = null
		filterListeners.onSearch(binding.activitySearch.searchText.text.toString().trim())
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Edge-to-edge drawing and inset handling run only on API 35 and above; older versions
		// keep the default window fitting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			enableEdgeToEdge()
		}

		binding = ActivityPenaltyBinding.inflate(layoutInflater)
		setContentView(binding.root)

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			// Turns the system-bar insets into margins on the root layout so content is not drawn
			// under the bars. Returning CONSUMED keeps child views from applying the same insets
			// again.
			ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v: View, windowInsets: WindowInsetsCompat ->
				val insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars()
				)
				val mlp = v.layoutParams as MarginLayoutParams
				mlp.topMargin = insets.top
				mlp.leftMargin = insets.left
				mlp.bottomMargin = insets.bottom
				mlp.rightMargin = insets.right
				v.layoutParams = mlp
				WindowInsetsCompat.CONSUMED
			}
		}

		// Back and the Up arrow (android.R.id.home) take the same path: they may show an
		// interstitial, then finish.
		val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				showAd()
				finish()
			}
		}
		onBackPressedDispatcher.addCallback(this, callback)

		//  устанавливаем параметры полноэкранного режима
		if (getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)) {
			// Applied only when the full-screen preference is set, and before the toolbar becomes
			// the action bar.
			supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
			window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			)
		}

		// Each ad setup step has its own try, so a failure in the interstitial setup neither
		// blocks the banner nor crashes onCreate.
		if (isAdsEnable(applicationContext)) {
			try {
				interstitialAdLoader = InterstitialAdLoader(this).apply {
					setAdLoadListener(object : InterstitialAdLoadListener {
						override fun onAdLoaded(interstitialAd: InterstitialAd) {
							// The ad is only stored here; showAd displays it later. Load failures
							// are ignored, so interstitialAd stays null.
							this@PenaltyActivity.interstitialAd = interstitialAd
						}

						override fun onAdFailedToLoad(error: AdRequestError) {}
					})
				}
				loadInterstitialAd()
			} catch (_: Exception) {
			}

			try {
				// The banner loads on the first global layout so that adSize can read a real
				// measured width. The listener removes itself, so this runs once.
				binding.adViewPenaltyYandex.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
					override fun onGlobalLayout() {
						binding.adViewPenaltyYandex.viewTreeObserver.removeOnGlobalLayoutListener(this)
						bannerAd = loadBannerAd(adSize)
					}
				})
			} catch (_: Exception) {
			}
		}

		setSupportActionBar(binding.activitySearch.searchToolbar)
		// Posted to the toolbar's message queue, so it runs after setSupportActionBar has taken
		// effect.
		binding.activitySearch.searchToolbar.post {
			supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
			supportActionBar!!.setDisplayHomeAsUpEnabled(true)
			supportActionBar!!.title = "Таблица штрафов"
		}

		// Give the TabLayout the ViewPager
		binding.penaltyContentsTab.addTab(binding.penaltyContentsTab.newTab().setText("Основные статьи"))
		binding.penaltyContentsTab.addTab(binding.penaltyContentsTab.newTab().setText("Дополнительно"))
		// The page count of 2 matches the two tabs added above, so page i corresponds to tab i.
		binding.penaltyContentsPager.setAdapter(PenaltyPagerAdapter(supportFragmentManager, 2))
		// Together with the tab listener below, this keeps the pager and the tabs in sync in both
		// directions.
		binding.penaltyContentsPager.addOnPageChangeListener(TabLayoutOnPageChangeListener(binding.penaltyContentsTab))
		binding.penaltyContentsTab.addOnTabSelectedListener(onTabSelectedListener(binding.penaltyContentsPager))
		binding.penaltyContentsPager.setCurrentItem(0)

		binding.activitySearch.searchText.addTextChangedListener(object : TextWatcher {

			// Fires for typing, programmatic setText and clear() alike, and passes the untrimmed
			// text. The filter paths trim it instead.
			public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				searchListeners.onSearch(s.toString())
			}

			public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

			public override fun afterTextChanged(s: Editable) {}
		})

		binding.activitySearch.voiceButton.setOnClickListener {
			try {
				val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
				// The recognized text comes back in onActivityResult under speechRequestMode. If
				// no recognizer activity exists, startActivityForResult throws and the catch shows
				// a toast.
				startActivityForResult(intent, speechRequestMode)
			} catch (exc: Exception) {
				Log.e("PDD", "Ошибка открытия окна Android Speech", exc)
				val errorMes = getString(R.string.speech_text)
				val toast = Toast.makeText(this@PenaltyActivity, errorMes, Toast.LENGTH_SHORT)
				toast.show()
			}
		}

		binding.activitySearch.clearButton.setOnClickListener {
			// Closing takes two stages. A tap while text is present only clears it, which fires
			// the TextWatcher with "". A tap on blank or whitespace-only text hides the bar and
			// the keyboard and brings back the search menu item.
			if (binding.activitySearch.searchText.text.toString().trim() != "") {
				binding.activitySearch.searchText.text.clear()
				return@setOnClickListener
			}
			binding.activitySearch.searchLayout.visibility = View.GONE
			binding.activitySearch.searchText.text.clear()

			val imm = this@PenaltyActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)

			setMenuOn()
		}

		var sText: String? = null
		var searchEnable = false
		// These keys are written only by onSaveInstanceState, and only while the search bar was
		// visible.
		if (savedInstanceState != null) {
			sText = savedInstanceState.getString(this.getString(R.string.SEARCH_TEXT))
			searchEnable = savedInstanceState.getBoolean(this.getString(R.string.SEARCH_ENABLE), false)
		}

		if (searchEnable && sText != null) {
			// The options menu normally does not exist yet at this point, so menuOff records the
			// state for onCreateOptionsMenu. setText also fires the TextWatcher, so listeners
			// receive the restored query.
			menuOff = true
			if (contentMenu != null) setMenuOff()
			binding.activitySearch.searchText.setText(sText)
			binding.activitySearch.searchLayout.visibility = View.VISIBLE
		}
	}

	private fun onTabSelectedListener(pager: ViewPager): OnTabSelectedListener {
		return object : OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				pager.setCurrentItem(tab.position)
			}

			override fun onTabUnselected(tab: TabLayout.Tab) {}

			override fun onTabReselected(tab: TabLayout.Tab) {}
		}
	}

	public override fun onResume() {
		super.onResume()
		// Publishes this instance globally while it is in front; onDestroy clears it again.
		GlobalStatic.staticPenaltyContentActivity = this
	}

	/**
	 * Both toggles need onCreateOptionsMenu to have run first, because contentMenu is dereferenced
	 * with !!.
	 */
	private fun setMenuOn() {
		contentMenu!!.findItem(R.id.action_search_penalty).isVisible = true
	}

	private fun setMenuOff() {
		contentMenu!!.findItem(R.id.action_search_penalty).isVisible = false
	}

	public override fun onCreateOptionsMenu(menu: Menu): Boolean {

		// Inflate the menu; this adds items to the action bar if it is present.
		this.menuInflater.inflate(R.menu.penalty_menu, menu)
		contentMenu = menu

		// Applies the hidden-search state recorded during a restore in onCreate.
		if (menuOff) setMenuOff()
		return true
	}

	fun setPenaltyFilter() {

		// Labels are built in the same order as categList, so a clicked index maps to the category
		// at that index.
		val categList = DBServiceClass.getAllPenaltyCategories(applicationContext)
		val count = categList.size
		val categNames = arrayOfNulls<CharSequence>(count)
		var i = 0
		while (i < categList.size) {
			categNames[i] = categList[i].name
			i++
		}

		val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
		builder.setTitle("Фильтр категорий")
		// Position 0 sets the id to null, whatever category sits first in the list. Any other
		// position stores that category's id. Either way, the filter listeners then get the
		// trimmed search text.
		builder.setItems(categNames) { _, item ->
			if (item == 0) GlobalStatic.penaltyCategoryId = null
			else GlobalStatic.penaltyCategoryId = categList[item].id

			filterListeners.onSearch(binding.activitySearch.searchText.text.toString().trim())
		}

		mDialog = builder.create()
		mDialog!!.show()
	}

	//  плакат!
	private fun showAd() {
		// An interstitial appears only when ads are enabled, isAdsTime returns true and an ad has
		// loaded; otherwise nothing happens and the caller still finishes.
		if (!isAdsEnable(applicationContext)) return

		if (isAdsTime(applicationContext)) {
			val ad = interstitialAd
			if (ad != null) {
				// After the ad is dismissed or fails to show, its listener is dropped, the
				// reference is cleared and the next ad is requested, so a fresh one can be ready
				// next time.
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

					override fun onAdClicked() {}

					override fun onAdImpression(impressionData: ImpressionData?) {}
				})
				ad.show(this)
			}
		}
	}

	private fun loadInterstitialAd() {
		// The ad unit id comes from a string resource; the result arrives at the load listener set
		// in onCreate.
		val adRequestConfiguration = AdRequestConfiguration.Builder(getString(R.string.main_yandex_fullscreen)).build()
		interstitialAdLoader?.loadAd(adRequestConfiguration)
	}

	public override fun onOptionsItemSelected(item: MenuItem): Boolean {

		return when (item.itemId) {
			R.id.action_search_penalty -> {
				// Opening search hides the search menu item and shows the bar. The keyboard is
				// requested only if the field actually took focus.
				setMenuOff()
				binding.activitySearch.searchLayout.visibility = View.VISIBLE
				if (binding.activitySearch.searchText.requestFocus()) {
					val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
					imm.showSoftInput(binding.activitySearch.searchText, InputMethodManager.SHOW_IMPLICIT)
				}
				true
			}
			R.id.action_categories_penalty -> {
				setPenaltyFilter()
				true
			}
			R.id.action_info_penalty -> {
				val infoDialog: InfoPenaltyDialog = InfoPenaltyDialog.newInstance()
				infoDialog.show(supportFragmentManager, "INFO_DIALOG_TAG")

				true
			}
			R.id.action_koap_penalty -> {
				val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
				builder.setMessage("Открыть страницу приложения КоАП РФ в магазине Google Play?")

				builder.setPositiveButton("ДА") { _, _ ->
					val marketUri =
						Uri.parse("market://details?id=com.example.zakonkoap")
					val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
					// NO_HISTORY keeps the store screen out of the back stack once the user leaves
					// it.
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
					try {
						startActivity(marketIntent)
					} catch (anf: Exception) {
						startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.example.zakonkoap")
							)
						)
					}
				}
				builder.setNegativeButton("НЕТ") { _, _ -> }

				mDialog = builder.create()
				mDialog!!.show()
				true
			}
			R.id.action_font_penalty -> {
				val fontSize = arrayOf<CharSequence>(
					this.getString(R.string.small_font),
					this.getString(R.string.medium_font),
					this.getString(R.string.large_font)
				)

				val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
				builder.setTitle("Выберите размер")
				// Indices 0, 1 and 2 map to stored values 1, 2 and 3; for example, picking the
				// third entry saves 3 and then notifies fontClickListeners. Any other index saves
				// nothing.
				builder.setItems(fontSize) { _, which ->
					var setVal: Int? = null
					when (which) {
						0 -> setVal = 1
						1 -> setVal = 2
						2 -> setVal = 3
					}

					if (setVal != null) {
						setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), setVal, applicationContext)
						fontClickListeners.onEmptyEvent()
					}
				}

				mDialog = builder.create()
				mDialog!!.show()
				true
			}
			R.id.action_error_penalty -> {
				// Builds an email report with a fixed recipient, a subject that includes the app
				// name, and an empty body. The chooser lets the user pick a mail client, and a
				// failure to start it shows a toast.
				val errorEmail = Intent(Intent.ACTION_SEND)
				errorEmail.setType("message/rfc822")
				errorEmail.putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@mail.example"))

				val subject = String.format(
					Locale.getDefault(),
					"Ошибка, " + this.getString(R.string.app_name) + ", версия - 2.1.4, таблица штрафов"
				)
				errorEmail.putExtra(Intent.EXTRA_SUBJECT, subject)
				errorEmail.putExtra(Intent.EXTRA_TEXT, "")
				errorEmail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				try {
					startActivity(Intent.createChooser(errorEmail, "Отправить email..."))
				} catch (ex: Exception) {
					val toast = Toast.makeText(this, "Не удалось отправить email", Toast.LENGTH_SHORT)
					toast.show()
				}
				true
			}
			android.R.id.home -> {
				showAd()
				finish()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// State is saved only while the bar is visible. The text is trimmed, so leading and
		// trailing spaces are lost on recreation.
		if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) {
			outState.putBoolean(this.getString(R.string.SEARCH_ENABLE), true)
			outState.putString(this.getString(R.string.SEARCH_TEXT), binding.activitySearch.searchText.text.toString().trim())
		}
	}

	public override fun onDestroy() {
		super.onDestroy()
		bannerAd?.destroy()

		// The load listener is detached first so that a load finishing after destruction is not
		// stored.
		interstitialAdLoader?.setAdLoadListener(null)
		interstitialAdLoader = null
		destroyInterstitialAd()

		GlobalStatic.staticPenaltyContentActivity = null

		// Dismissing here keeps the open dialog from outliving its window.
		mDialog?.dismiss()

		val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)
	}

	private fun destroyInterstitialAd() {
		interstitialAd?.setAdEventListener(null)
		interstitialAd = null
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Other request codes and cancelled results pass straight to super.
		if (requestCode == speechRequestMode && resultCode == RESULT_OK) {
			try {
				val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
				// A null list becomes "", which empties the search field. An empty list makes
				// result[0] throw, and the catch then shows the speech_error toast.
				val spokenText: String? = if (result == null) "" else result[0]
				if (spokenText != null) binding.activitySearch.searchText.setText(spokenText)
			} catch (exc: Exception) {
				Log.e("PDD", "Ошибка обработки результата Android Speech", exc)
				val errorMes = this.getString(R.string.speech_error)
				val toast = Toast.makeText(this, errorMes, Toast.LENGTH_SHORT)
				toast.show()
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	//  ViewPager
	private inner class PenaltyPagerAdapter(fm: FragmentManager, private val pageCount: Int) :
		FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

		//  Возвращает фрагмент, связанный с указанной позицией
		override fun getItem(position: Int): Fragment {
			return PenaltyFragment.newInstance(position)
		}

		//  Показать количество страниц
		override fun getCount(): Int {
			return pageCount
		}
	}

	private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
		// Configures the banner view that already sits in the layout and returns that same view,
		// which onCreate stores in bannerAd.
		return binding.adViewPenaltyYandex.apply {
			setAdSize(adSize)
			setAdUnitId(getString(R.string.main_yandex_banner))
			setBannerAdEventListener(object : BannerAdEventListener {
				override fun onAdLoaded() {
					// If the activity was destroyed before the load finished, the banner is
					// destroyed as soon as it arrives.
					if (isDestroyed) bannerAd?.destroy()
				}

				override fun onAdFailedToLoad(error: AdRequestError) {}

				override fun onAdClicked() {}

				override fun onLeftApplication() {}

				override fun onReturnedToApplication() {}

				override fun onImpression(impressionData: ImpressionData?) {}
			})
			loadAd(AdRequest.Builder().build())
		}
	}
}
