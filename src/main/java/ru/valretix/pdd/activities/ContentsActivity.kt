/*
 * Shows a list of document sections loaded from the database. The user can open a section in the
 * article screen, mark or unmark it as a favourite, and filter the list by typed or spoken text.
 * onCreate wires up the adapter, the listeners and the search bar. The menu's search item is
 * hidden while the search bar is open and shown again when the bar closes; menuOff covers the case
 * where saved search state is restored before the menu exists. The search bar's visibility and
 * text are saved in onSaveInstanceState and read back in onCreate, and speech results arrive in
 * onActivityResult and go into the search field.
 */
package ru.valretix.pdd.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.DateFormat
import java.util.Date
import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.ContentAdapter
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.databinding.ActivityContentsBinding
import ru.valretix.pdd.listeners.OnContentClickListener
import ru.valretix.pdd.listeners.OnFixClickListener
import ru.valretix.pdd.services.DBServiceClass

/**
 * Deprecation is suppressed because speech input uses startActivityForResult and onActivityResult.
 */
@Suppress("DEPRECATION")
@SuppressLint("SetTextI18n")
class ContentsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityContentsBinding
    /**
     * Stays null until onCreateOptionsMenu runs, and setMenuOn and setMenuOff dereference it with
     * !!, so they throw if called before the menu is built.
     */
    private var contentMenu: Menu? = null
    /**
     * Set when an open search is restored, so that onCreateOptionsMenu hides the search item once
     * the menu is created.
     */
    private var menuOff : Boolean = false
    /**
     * Request code that onActivityResult matches to recognise the speech result.
     */
    private val speechRequestMode: Int = 101
    /**
     * Created in onCreate and then used with !! by every listener.
     */
    private var adapter : ContentAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing and the inset handling below apply only on API 35 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM)
            enableEdgeToEdge()
        binding = ActivityContentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system bar insets into margins on mainLayout and consumes them, so child
            // views do not apply them again; a 24 px status bar, for example, becomes a 24 px top
            // margin.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val marginParams = v.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.topMargin = insets.top
                marginParams.leftMargin = insets.left
                marginParams.bottomMargin = insets.bottom
                marginParams.rightMargin = insets.right
                v.layoutParams = marginParams
                WindowInsetsCompat.CONSUMED
            }
        }

        setSupportActionBar(binding.activitySearch.searchToolbar)
        // The posted block runs after onCreate returns, and supportActionBar!! relies on the
        // setSupportActionBar call above having set it.
        binding.activitySearch.searchToolbar.post {
            val actionBar = supportActionBar!!

            actionBar.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = getString(R.string.content_str)
        }

        try {
            // Any failure here, including a null date hitting date!!, falls back to the shorter
            // text in the catch block.
            val date : Date? = DBServiceClass.getDateUpdate(applicationContext)
            val lastLawDateChange : String? = DBServiceClass.getLastLawDateChange(applicationContext)
            val df = DateFormat.getDateInstance()
            val lawUpdateText = "С последними изменениями от $lastLawDateChange, вступили в силу ${df.format(date!!)}"
            binding.activityContents.changesText.text = lawUpdateText

        } catch (e : Exception) {
            binding.activityContents.changesText.text = "С последними изменениями"

        }


        binding.activityContents.contentsRecyclerView.setHasFixedSize(true)
        binding.activityContents.contentsRecyclerView.layoutManager = LinearLayoutManager(applicationContext)

        //region Click

        val listener : OnContentClickListener = object : OnContentClickListener {
            override fun onItemClick(item: ContentClass) {
                // An id of 0 marks a section that cannot be opened, so a toast is shown instead of
                // starting ArticlesActivity.
                if (item.id != 0) {
                    // Passes the section's id, guid, textNum and name to ArticlesActivity under
                    // the ARTICLE_EXTRA key.
                    val csc = ContentSendClass(item.id, item.guid, item.textNum, item.name)

                    startActivity(
                        Intent(applicationContext, ArticlesActivity::class.java)
                            .putExtra("ARTICLE_EXTRA", csc)
                    )
                }
                else {
                    val toast = Toast.makeText(this@ContentsActivity, "Не удалось открыть раздел", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }

        //endregion

        //адаптер
        adapter = ContentAdapter(listener, applicationContext, DBServiceClass.getContents(applicationContext!!))
        adapter!!.setOnFixClickListener( object : OnFixClickListener {
            override fun onFixItemClick (isFix : Boolean, item: ContentClass) {

                // isFix is the item's current state, so true means it is already a favourite and
                // this click removes it by guid.
                if (isFix) { //удаляем id
                    // The toast appears only when the database call returns true, but the list
                    // below is reloaded either way.
                    if (DBServiceClass.removeFromFixContent(applicationContext, item.guid)) {
                        val toast = Toast.makeText(this@ContentsActivity, "Раздел убран из избранного", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
                else { //добавляем id

                    if (DBServiceClass.addFixContent(applicationContext, item.guid)) {
                        val toast = Toast.makeText(this@ContentsActivity, "Раздел добавлен в избранное", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }

                // The whole list is reloaded after the change; while the search bar is open,
                // swapFilter applies the current trimmed query again so the filter is kept.
                if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) {
                    val searchstr = binding.activitySearch.searchText.text.toString().trim()
                    adapter!!.swapFilter(DBServiceClass.getContents(applicationContext), searchstr)
                }
                else
                    adapter!!.swap(DBServiceClass.getContents(applicationContext))
            }
        })

        binding.activityContents.contentsRecyclerView.adapter = adapter


        binding.activitySearch.searchText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters on every keystroke; when nothing matches, nothingPanel is shown and both
                // the list and changesText are hidden.
                adapter!!.filterData(s.toString())

                if (adapter!!.itemCount > 0) {
                    binding.activityContents.nothingPanel.visibility = View.GONE
                    binding.activityContents.changesText.visibility = View.VISIBLE
                    binding.activityContents.contentsRecyclerView.visibility = View.VISIBLE
                }
                else {
                    binding.activityContents.nothingPanel.visibility = View.VISIBLE
                    binding.activityContents.changesText.visibility = View.GONE
                    binding.activityContents.contentsRecyclerView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {

            }
        })

        //speech
        binding.activitySearch.voiceButton.setOnClickListener {
            // If the device has no speech recogniser, starting the intent throws, and the catch
            // block shows a toast instead.
            try {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                startActivityForResult(intent, speechRequestMode)
            }
            catch (e : Exception) {
                Log.e("PDD", "Ошибка открытия окна Android Speech", e)
                val toast = Toast.makeText(this, getString(R.string.speech_text), Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        binding.activitySearch.clearButton.setOnClickListener {
            // The first tap clears any text. A tap on an empty field, where whitespace alone
            // counts as empty, closes the bar, hides the keyboard and shows the search menu item
            // again.
            if (binding.activitySearch.searchText.text.toString().trim() != "") {
                binding.activitySearch.searchText.text.clear()
            }
            else { //закроем поиск
                binding.activitySearch.searchLayout.visibility = View.GONE
                // Clearing fires onTextChanged, which runs filterData with an empty string before
                // the bar is hidden.
                binding.activitySearch.searchText.text.clear()

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)

                setMenuOn()
            }
        }

        //region search
        var searchText : String? = null
        var menuSearch = false

        // The search is restored only when both the flag and the text were saved, and
        // onSaveInstanceState always writes the two together.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(getString(R.string.SEARCH_TEXT))
            menuSearch = savedInstanceState.getBoolean(getString(R.string.SEARCH_ENABLE), false)
        }

        if (menuSearch) {
            if (searchText != null) {
                // onCreate usually runs before onCreateOptionsMenu, so contentMenu is still null
                // here and the flag lets the menu hide the search item once it is built.
                menuOff = true

                //если меню уже подгрузилось
                if (contentMenu != null) {
                    setMenuOff()
                }

                //установка строки для поиска
                binding.activitySearch.searchText.setText(searchText)
                binding.activitySearch.searchLayout.visibility = View.VISIBLE
            }
        }
        //endregion

    } //onCreate

    private fun setMenuOn() {
        contentMenu!!.findItem(R.id.action_search).isVisible = true
    }

    private fun setMenuOff() {
        contentMenu!!.findItem(R.id.action_search).isVisible = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.contents_menu, menu)
        contentMenu = menu
        // Applies a hide that was requested in onCreate before the menu existed.
        if (menuOff)
            setMenuOff()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.action_advanced -> {
                startActivity(Intent(applicationContext, DocsActivity::class.java))

                return true
            }

            R.id.action_search -> {
                // The search item stays hidden while the bar is open; the clear button shows it
                // again when the bar closes.
                setMenuOff()
                binding.activitySearch.searchLayout.visibility = View.VISIBLE
                // установим фокус на поиск
                if (binding.activitySearch.searchText.requestFocus()) {

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.activitySearch.searchText, InputMethodManager.SHOW_IMPLICIT)
                }
                return true
            }

            android.R.id.home -> {
                // The toolbar's back arrow closes this screen.
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is saved when the search bar is closed, so a recreated screen shows the full
        // list.
        if (binding.activitySearch.searchLayout.visibility == View.VISIBLE) {
            outState.putBoolean(getString(R.string.SEARCH_ENABLE), true)
            val searchstr = binding.activitySearch.searchText.text.toString().trim()
            outState.putString(getString(R.string.SEARCH_TEXT), searchstr)
        }
    }

    //region other
    override fun onDestroy() {
        super.onDestroy()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard in case the search field still had it open.
        imm.hideSoftInputFromWindow(binding.activitySearch.searchText.windowToken, 0)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled results are ignored and only passed to super.
        if (requestCode == speechRequestMode && resultCode == RESULT_OK) {
            try {
                // The first result is used. A null list gives an empty string, while an empty list
                // or null data throws and is caught, which shows the error toast.
                val results : ArrayList<String>? = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val text = results?.get(0) ?: ""

                // Setting the text fires the TextWatcher, so the spoken words filter the list just
                // as typing does.
                text.let { binding.activitySearch.searchText.setText(it) }
            }
            catch (e: Exception) {
                Log.e("PDD", "Ошибка обработки результата Android Speech", e)
                val toast = Toast.makeText(this, getString(R.string.speech_error), Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    //endregion

}
