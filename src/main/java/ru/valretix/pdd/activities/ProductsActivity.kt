/*
 * Shows AppsFragment pages in a ViewPager under a three-tab TabLayout, with a toolbar whose up
 * arrow closes the screen. Tabs and pages are tied both ways: a page-change listener moves the tab
 * indicator when the user swipes, and a tab-selected listener moves the pager when a tab is
 * tapped. The activity is published in GlobalStatic.staticProductsActivity on every resume and
 * cleared on destroy. On Android 15 and later it draws edge-to-edge and keeps its layout clear of
 * the system bars through margins.
 */
package ru.valretix.pdd.activities

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.databinding.ActivityProductsBinding
import ru.valretix.pdd.fragments.AppsFragment

/**
 * The developer's other apps: one tab for each AppsFragment category (0 tests, 1 law references,
 * 2 traffic rules).
 */
class ProductsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityProductsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }

        binding = ActivityProductsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // System-bar insets become margins of mainLayout, so nothing is drawn under the status
            // or navigation bar. Returning CONSUMED stops the same insets from reaching child
            // views, which would otherwise apply them a second time. The cast needs the layout's
            // parent to give margin layout params.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.top
                params.leftMargin = insets.left
                params.bottomMargin = insets.bottom
                params.rightMargin = insets.right
                view.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
        }

        setSupportActionBar(binding.productsToolbar)
        // These calls run after onCreate returns, and supportActionBar is non-null by then because
        // setSupportActionBar ran just above.
        binding.productsToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "Другие приложения"
        }

        // Tab order matches the AppsFragment categories.
        binding.productsTab.addTab(binding.productsTab.newTab().setText("Тесты"))
        binding.productsTab.addTab(binding.productsTab.newTab().setText("Законы"))
        binding.productsTab.addTab(binding.productsTab.newTab().setText("ПДД"))

        val pager = binding.productsPager
        // The count 3 must match the three tabs, and each position is handed to
        // AppsFragment.newInstance as its category.
        pager.adapter = ProductsPagerAdapter(supportFragmentManager, 3)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.productsTab))
        // Selecting a tab sets currentItem, which fires the page listener; that listener finds the
        // tab already selected, so the two listeners do not loop.
        binding.productsTab.addOnTabSelectedListener(onTabSelectedListener(pager))
        pager.currentItem = 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, and pages
     * farther away may be destroyed and rebuilt through getItem from saved state.
     */
    private inner class ProductsPagerAdapter(fm: FragmentManager, private val pageCount: Int) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment = AppsFragment.newInstance(position)

        override fun getCount(): Int = pageCount
    }

    private fun onTabSelectedListener(pager: ViewPager): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
    }

    /**
     * Set again on every resume and cleared only in onDestroy, so a stopped but still living
     * activity stays published.
     */
    override fun onResume() {
        super.onResume()
        GlobalStatic.staticProductsActivity = this
    }

    override fun onDestroy() {
        super.onDestroy()
        GlobalStatic.staticProductsActivity = null
    }
}
