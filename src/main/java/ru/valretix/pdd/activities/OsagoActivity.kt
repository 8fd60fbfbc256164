/*
 * Shows the articles of the OSAGO law as swipeable pages, with one tab per article, and remembers
 * the last article viewed by its guid in shared preferences. onCreate loads the article list, and
 * its order fixes the indexes, so tab N, page N and osagoClasses[N] are the same article. Pager
 * and tab listeners keep the two in step. Selecting a tab, including through a swipe, updates
 * osagoGuid, and onPause writes it back on a background thread. The options menu stores a font
 * size choice and applies it to the page views that exist. The activity registers itself in
 * GlobalStatic from onResume until onDestroy.
 */
package ru.valretix.pdd.activities

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.doAsync
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.OsagoClass
import ru.valretix.pdd.databinding.ActivityOsagoBinding
import ru.valretix.pdd.fragments.OsagoFragment
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

class OsagoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOsagoBinding
    /**
     * Held so a font dialog that is still open can be dismissed in onResume and onDestroy.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Guid of the article on screen. It is read from preferences in onCreate, replaced on each tab
     * selection and saved in onPause.
     */
    private var osagoGuid: String? = null
    private var osagoClasses: List<OsagoClass> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge() // Включаем edge-to-edge для Android 15+
        }

        binding = ActivityOsagoBinding.inflate(layoutInflater)

        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Обработчик изменения inset'ов
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = systemBars.top
                layoutParams.leftMargin = systemBars.left
                layoutParams.bottomMargin = systemBars.bottom
                layoutParams.rightMargin = systemBars.right
                v.layoutParams = layoutParams

                WindowInsetsCompat.CONSUMED
            }
        }

        //если показ в полном экране
        var fullscreenPrefName = getString(R.string.FULL_SCREEN_PREF)
        // When the full-screen preference is set, the window hides the status bar but keeps an
        // action bar.
        if(ServiceClass.getSharedPrefBoolean(fullscreenPrefName, applicationContext))
        {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        //toolbar
        setSupportActionBar(binding.toolBar)
        binding.toolBar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "Закон об ОСАГО"
        }

        //получение guid из предпочтений
        val osagoGuidPref = getString(R.string.OSAGO_GUID_PREF)
        osagoGuid = ServiceClass.getSharedPrefString(osagoGuidPref, applicationContext)

        //список статей ОСАГО
        osagoClasses = DBServiceClass.getOsagoContents(applicationContext)
        //индекс статьи для отображения
        var startPosition = 0
        //если сохранён guid - ищем его статью
        if(!osagoGuid.isNullOrEmpty()){
            startPosition = osagoClasses.indexOfFirst { it.guid == osagoGuid }
        }

        //все кнопки-заголовки
        for (article in osagoClasses)
            // Tabs are added in list order and labelled with each article's textNum, so tab
            // positions match list indexes.
            binding.osagoTab.addTab(binding.osagoTab.newTab().setText("Статья ${article.textNum}"))

        //установка адаптера
        binding.osagoPager.adapter = ArticlePagerAdapter(supportFragmentManager, osagoClasses.size)
        // A page change selects the matching tab. That fires onTabSelected, so a swipe also
        // updates osagoGuid.
        binding.osagoPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.osagoTab))
        // A tab tap moves the pager and records the guid.
        binding.osagoTab.addOnTabSelectedListener(onTabSelectedListener(binding.osagoPager))
        binding.osagoPager.currentItem = if(startPosition > 0) startPosition else 0


    }

    /**
     * The page count is fixed when the adapter is created. getItem builds a fresh OsagoFragment
     * from the guid at that index, and BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the
     * fragment on screen.
     */
    private inner class ArticlePagerAdapter(fm: FragmentManager, private val pageCount: Int)
        : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return OsagoFragment.newFragment(osagoClasses[position].guid)
        }
        override fun getCount(): Int {
            return pageCount
        }
    }

    //слушатель изменений выбора закладки
    private fun onTabSelectedListener(pager: ViewPager): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            /**
             * tab.position indexes osagoClasses directly, which relies on the tabs being built in
             * list order.
             */
            override fun onTabSelected(tab: TabLayout.Tab) {
                //чтобы сохранить в sharepref текущий guid
                osagoGuid = osagoClasses[tab.position].guid
                //смена фрагмента
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.osago_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> { // = 16908332, this id is also used when the button is pushed
                finish() // close this activity and return to preview activity (if there is any)
                return true
            }

            R.id.action_osago_font -> {
                val items = arrayOf<CharSequence>(getString(R.string.small_font),
                                                    getString(R.string.medium_font),
                                                    getString(R.string.large_font))
                val mBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                mBuilder.setTitle("Выберите размер")
                // The dialog index which (0 to 2) is stored as 1 to 3 and paired with the matching
                // integer resource. For example, choosing the medium item (which = 1) stores 2 and
                // applies MEDIUM_TEXT_SIZE.
                mBuilder.setItems(items) { dialogInterface, which ->
                    when (which) {
                        0 -> {
                            val textSizePref = getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(textSizePref, 1, applicationContext)
                            refreshTextViews(resources.getInteger(R.integer.SMALL_TEXT_SIZE).toFloat())
                        }
                        1 -> {
                            val textSizePref = getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(textSizePref, 2, applicationContext)
                            refreshTextViews(resources.getInteger(R.integer.MEDIUM_TEXT_SIZE).toFloat())
                        }
                        2 -> {
                            val textSizePref = getString(R.string.FONT_SIZE_PREF)
                            ServiceClass.setSharedPrefInt(textSizePref, 3, applicationContext)
                            refreshTextViews(resources.getInteger(R.integer.LARGE_TEXT_SIZE).toFloat())
                        }
                    }
                }
                mDialog = mBuilder.create()
                mDialog?.show()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    //обновить размер текстов на страницах
    private fun refreshTextViews(size: Float){
        // Only the pager's current child views are resized, which are the page on screen and the
        // neighbouring pages it keeps attached.
        val count = binding.osagoPager.childCount

        for (i in 0 until count) {
            val view: View? = binding.osagoPager.getChildAt(i)
            if (view != null) {
                // Each page root must be a NestedScrollView whose first child is a TextView, or
                // the cast throws ClassCastException.
                val textView = (view as NestedScrollView).getChildAt(0) as TextView
                textView.textSize = size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the static reference while the activity is in front, and onDestroy clears it.
        GlobalStatic.staticOsagoActivity = this
        // Closes any font dialog still showing when the activity comes back to the front.
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GlobalStatic.staticOsagoActivity = null
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()

        // Saving on pause keeps the position even if the activity is later killed without
        // onDestroy.
        saveOsagoGuid()
    }

    //сохранение в настройках guid ОСАГО
    private fun saveOsagoGuid() {
        // doAsync runs the block off the main thread, and any exception is only logged. osagoGuid
        // is read when the block runs, and a null or empty value writes nothing, which keeps the
        // previously stored guid.
        doAsync {
            try {
                if(applicationContext != null) {
                    if(!osagoGuid.isNullOrEmpty()) {
                        //сохраним guid
                        val osagoGuidPref = applicationContext.getString(R.string.OSAGO_GUID_PREF)
                        ServiceClass.setSharedPrefString(osagoGuidPref, osagoGuid ?: "", applicationContext)
                    }
                }
            } catch (ex: Exception) {
                Log.e("PDD", "Ошибка сохранения состояния ОСАГО")
            }
        }
    }

}
