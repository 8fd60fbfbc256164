/*
 * Shows a screen with two tabs whose pages are SignFragment instances, one built with the
 * R.string.SIGN_TYPE string and one with R.string.MARK_TYPE. The tab strip and the ViewPager are
 * linked both ways, so a swipe moves the tab indicator and a tab tap moves the pager. On Android
 * 15 and later the window is drawn edge to edge and the system bar insets are applied as margins
 * on the main layout. The toolbar's up arrow closes the screen. While resumed, the activity is
 * stored in GlobalStatic; it is cleared only in onDestroy.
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
import ru.valretix.pdd.databinding.ActivitySignContentsBinding
import ru.valretix.pdd.fragments.SignFragment

class SignContentsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySignContentsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }

        binding = ActivitySignContentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Runs only on the same Android 15+ branch as enableEdgeToEdge, so on older versions
            // the layout keeps its XML margins.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = insets.top
                params.leftMargin = insets.left
                params.bottomMargin = insets.bottom
                params.rightMargin = insets.right
                view.layoutParams = params
                // Returning CONSUMED stops the insets from reaching child views, so they are not
                // applied a second time inside the layout.
                WindowInsetsCompat.CONSUMED
            }
        }

        setSupportActionBar(binding.signContentsToolbar)

        // The action bar setup is queued on the toolbar to run on a later main-thread pass; each
        // !! throws if no support action bar is set by then.
        binding.signContentsToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = getString(R.string.sign_content_string)
        }

        binding.signContentsTab.addTab(binding.signContentsTab.newTab().setText("Знаки"))
        binding.signContentsTab.addTab(binding.signContentsTab.newTab().setText("Разметка"))

        val pager = binding.signContentsPager
        // The page count of 2 must match the two tabs added above, or tab positions and pages fall
        // out of step.
        val adapter = SignPagerAdapter(supportFragmentManager, 2)
        pager.adapter = adapter
        // This listener carries pager swipes to the tabs; the listener added below carries tab
        // taps to the pager.
        pager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                binding.signContentsTab
            )
        )

        binding.signContentsTab.addOnTabSelectedListener(onTabSelectedListener(pager))
        binding.signContentsPager.currentItem = 0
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
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
     * RESUMED. The class is inner so getItem can read strings from the activity.
     */
    private inner class SignPagerAdapter(fm: FragmentManager, private val pageCount: Int) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Position 0 gives SIGN_TYPE; every other position, which here can only be 1, gives
            // MARK_TYPE.
            val id = if (position == 0) R.string.SIGN_TYPE else R.string.MARK_TYPE

            return SignFragment.newInstance(this@SignContentsActivity.getString(id))
        }

        override fun getCount(): Int {
            return pageCount
        }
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

    override fun onResume() {
        super.onResume()
        // Set again on each resume and not cleared in onPause, so the reference stays while the
        // screen is paused or stopped.
        GlobalStatic.staticSignContentActivity = this
    }

    override fun onDestroy() {
        super.onDestroy()
        GlobalStatic.staticSignContentActivity = null
    }
}
