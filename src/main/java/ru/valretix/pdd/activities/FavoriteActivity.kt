/*
 * Hosts the favorites screen. A toolbar and three tabs drive a ViewPager whose pages are
 * FavoriteFragment instances for positions 0 to 2. Callers register callbacks through the public
 * setters. The options menu then uses them to tell pages that DBServiceClass cleared the current
 * page's favorites, or that the font-size preference changed. While resumed, the activity
 * publishes itself in GlobalStatic so other code can reach these methods. When ads are enabled, a
 * sticky banner is sized and loaded after the first layout pass.
 */
package ru.valretix.pdd.activities

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

import kotlin.math.roundToInt

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.databinding.ActivityFavoriteBinding
import ru.valretix.pdd.fragments.FavoriteFragment
import ru.valretix.pdd.listeners.CompositeEmptyListeners
import ru.valretix.pdd.listeners.OnEmptyListener
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

class FavoriteActivity : AppCompatActivity() {

    /**
     * Stays null until the first layout pass loads a banner, and stays null if ads are disabled;
     * onDestroy releases it.
     */
    private var bannerAd: BannerAdView? = null
    private lateinit var binding: ActivityFavoriteBinding

    /**
     * Holds only the most recently created dialog, so onDestroy can dismiss whichever one is still
     * showing.
     */
    private var mDialog: AlertDialog? = null

    /**
     * Each of these four slots holds a single listener, so a later setter call replaces the
     * earlier one. They are invoked with ?. and do nothing while unset.
     */
    private var pointListeners: OnEmptyListener? = null
    private var penaltyListeners: OnEmptyListener? = null
    private var signListeners: OnEmptyListener? = null
    private var emptyListeners: OnEmptyListener? = null

    /**
     * Converts the banner view's pixel width to dp. Before layout the width is 0, so the screen
     * width is used instead. For example, 1080 px at density 2.75 gives 392.7, which rounds to 393
     * dp.
     */
    private val adSize: BannerAdSize
        get() {
            val density = resources.displayMetrics.density
            var adWidthPixels = binding.adViewFavoriteYandex.width
            if (adWidthPixels == 0) {
                adWidthPixels = resources.displayMetrics.widthPixels
            }
            val adWidth = (adWidthPixels / density).roundToInt()
            return BannerAdSize.stickySize(this, adWidth)
        }

    /**
     * Configures and starts loading the banner already in the layout, then returns that same view
     * so the caller can store it in bannerAd.
     */
    private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
        val adView = binding.adViewFavoriteYandex
        adView.setAdSize(adSize)
        adView.setAdUnitId(getString(R.string.main_yandex_banner))
        adView.setBannerAdEventListener(
            object: BannerAdEventListener {
                override fun onAdLoaded() {
                    // The ad can arrive after the activity is gone; in that case it is released
                    // immediately instead of being kept.
                    if (isDestroyed) {
                        bannerAd?.destroy()
                    }
                }
                override fun onAdFailedToLoad(error: AdRequestError) {}
                override fun onAdClicked() {}
                override fun onLeftApplication() {}
                override fun onReturnedToApplication() {}
                override fun onImpression(impressionData: ImpressionData?) {}
            }
        )
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        return adView
    }

    /**
     * Unlike the single-slot listeners above, this composite accepts several registrations, so
     * every subscriber hears a font change.
     */
    private val fontListeners = CompositeEmptyListeners()
    fun setOnFontClickListeners(value: OnEmptyListener) {
        fontListeners.registerListener(value)
    }

    fun setOnEmptyClickListeners(value: OnEmptyListener) {
        emptyListeners = value
    }

    fun setOnPointClickListeners(value: OnEmptyListener) {
        pointListeners = value
    }
    fun setOnSignClickListeners(value: OnEmptyListener) {
        signListeners = value
    }
    fun setOnPenaltyClickListeners(value: OnEmptyListener) {
        penaltyListeners = value
    }

    /**
     * Forwards to whatever empty listener is registered; it is a no-op if none is set.
     */
    fun swapPointAdapter() {
        emptyListeners?.onEmptyEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge drawing is enabled only on API 35 and above; older devices keep the default
        // system bar layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }
        binding = ActivityFavoriteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system bar insets into margins on the root layout so content is not drawn
            // under the bars. Returning CONSUMED stops child views from applying the same insets
            // again.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = insets.top
                    leftMargin = insets.left
                    bottomMargin = insets.bottom
                    rightMargin = insets.right
                }
                // Reassigning the params makes the view request a new layout, so the changed
                // margins are actually applied.
                v.layoutParams = v.layoutParams
                WindowInsetsCompat.CONSUMED
            }
        }

        // Any exception during listener setup is swallowed, so the screen still opens without a
        // banner.
        if(ServiceClass.isAdsEnable(applicationContext)) {
            try {
                // The banner size depends on the view width, so wait for the first layout pass
                binding.adViewFavoriteYandex.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the banner is loaded once rather
                        // than on every layout pass.
                        binding.adViewFavoriteYandex.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        bannerAd = loadBannerAd(adSize)
                    }
                })
            } catch (e: Exception) {

            }
        }

        setSupportActionBar(binding.favoriteToolbar)
        // Deferred until the toolbar has been laid out. The !! relies on setSupportActionBar
        // having installed the action bar just above.
        binding.favoriteToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = getString(R.string.favorite_desc)
        }

        // Tab order must match pager positions 0, 1 and 2, which the clear handler also uses to
        // pick the database table.
        binding.favoriteTab.addTab(binding.favoriteTab.newTab().setText("ПРАВИЛА"))
        binding.favoriteTab.addTab(binding.favoriteTab.newTab().setText("ЗНАКИ"))
        binding.favoriteTab.addTab(binding.favoriteTab.newTab().setText("ШТРАФЫ"))
        // The page count of 3 must equal the number of tabs added above.
        binding.favoritePager.adapter = FavoritePagerAdapter(supportFragmentManager, 3)
        // Together with the tab listener on the next line, this keeps the tabs and pages in sync
        // in both directions: swiping moves the tab indicator, and tapping a tab changes the page.
        binding.favoritePager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.favoriteTab))
        binding.favoriteTab.addOnTabSelectedListener(onTabSelectedListener(binding.favoritePager))
        binding.favoritePager.setCurrentItem(0)
    }

    private fun onTabSelectedListener(pager: ViewPager): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            /**
             * Only selection matters here; unselecting or reselecting a tab changes nothing.
             */
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.favorite_menu, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            // Clears only the favorites of the page currently shown, and only after the user
            // confirms.
            R.id.action_favorite_clear -> {
                val alertDialogBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                alertDialogBuilder.setTitle(R.string.clear_favorite_str)
                alertDialogBuilder.setPositiveButton(applicationContext.getString(R.string.yes_str)) { _: DialogInterface, _: Int ->
                    when (binding.favoritePager.currentItem){
                        0 -> {
                            if(DBServiceClass.clearFavoritePoints(applicationContext)) {
                                Toast.makeText(this, "Список избранного очищен", Toast.LENGTH_SHORT ).show()
                            } else {
                                Toast.makeText(this, "Возникла ошибка при очистке избранного", Toast.LENGTH_SHORT ).show()
                            }
                            pointListeners?.onEmptyEvent()
                        }
                        1 -> {
                            if(DBServiceClass.clearFavoriteSigns(applicationContext)) {
                                Toast.makeText(this, "Список избранного очищен", Toast.LENGTH_SHORT ).show()

                            } else {
                                Toast.makeText(this, "Возникла ошибка при очистке избранного", Toast.LENGTH_SHORT ).show()
                            }
                            signListeners?.onEmptyEvent()
                        }
                        2 -> {
                            if(DBServiceClass.clearFavoritePenalty(applicationContext)) {
                                Toast.makeText(this, "Список избранного очищен", Toast.LENGTH_SHORT ).show()
                            } else {
                                Toast.makeText(this, "Возникла ошибка при очистке избранного", Toast.LENGTH_SHORT ).show()
                            }
                            penaltyListeners?.onEmptyEvent()
                        }
                    }


                }
                // A null listener means the negative button just closes the dialog.
                alertDialogBuilder.setNegativeButton(applicationContext.getString(R.string.no_str), null)

                mDialog = alertDialogBuilder.create()
                mDialog?.show()
                return true
            }
            // The picked index 0 to 2 is stored as the preference value 1 to 3; choosing the
            // medium item stores 2. Every font subscriber is then notified.
            R.id.action_favorite_font -> {
                val items = arrayOf<CharSequence>(
                    getString(R.string.small_font),
                    getString(R.string.medium_font),
                    getString(R.string.large_font)
                )

                val alertDialogBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                alertDialogBuilder.setTitle("Выберите размер")
                alertDialogBuilder.setItems(items) { _, which ->
                    when (which) {
                        0 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 1, applicationContext)
                            fontListeners.onEmptyEvent()
                        }

                        1 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 2, applicationContext)
                            fontListeners.onEmptyEvent()
                        }

                        2 -> {
                            ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 3, applicationContext)
                            fontListeners.onEmptyEvent()
                        }
                    }
                }

                mDialog = alertDialogBuilder.create()
                mDialog?.show()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The static reference is set on each resume but cleared only in onDestroy, so it stays set
     * while the activity is paused or stopped.
     */
    override fun onResume() {
        super.onResume()
        GlobalStatic.staticFavoriteContentActivity = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the banner and dismissing any open dialog here keeps them from outliving the
        // activity.
        bannerAd?.destroy()
        mDialog?.dismiss()
        // Clearing the reference stops code elsewhere from reaching this destroyed activity
        // through GlobalStatic.
        GlobalStatic.staticFavoriteContentActivity = null
    }

    /////////////////////////////////CLASSES////////////////////////////////////////
    private inner class FavoritePagerAdapter(fm: FragmentManager, private val pageCount: Int) :
        FragmentStatePagerAdapter(
            fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
        /**
         * Each call builds a new fragment for the position. The state adapter keeps saved state
         * for pages that are not shown, and its behavior flag resumes only the visible page.
         */
        override fun getItem(position: Int): Fragment {
            return FavoriteFragment.newInstance(position)
        }

        /**
         * Returns the count passed in by onCreate rather than reading the number of tabs.
         */
        override fun getCount(): Int {
            return pageCount
        }
    }
}
