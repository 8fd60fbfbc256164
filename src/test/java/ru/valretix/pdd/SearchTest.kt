/*
 * Robolectric tests drive SearchActivity through its real views: they type a query, fire the
 * keyboard search action, then poll until the progress bar is hidden and the result label is
 * shown. Rows are read only after a forced full-size layout. The helpers fix that order: search
 * always ends in await, and rows always goes through list, so every row's view holder exists
 * before it is read. The tests cover opening from MainActivity, word and number modes, the empty
 * panel, clearing, speech input, result dialogs and state kept across recreate.
 */
package ru.valretix.pdd

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import ru.valretix.pdd.activities.MainActivity
import ru.valretix.pdd.activities.SearchActivity
import ru.valretix.pdd.services.ServiceClass

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * This is a getter, so each read returns the application of the current Robolectric
     * environment rather than one captured when the class was built.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * Advances the paused main looper by 300 ms of simulated time, running posted and delayed
     * tasks that fall due in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /**
     * The controller is returned rather than the activity, so stateKeptAcrossRecreate can call
     * recreate on it. The extra idle lets posted start-up work finish before any view is touched.
     */
    private fun open(): ActivityController<SearchActivity> =
        Robolectric.buildActivity(SearchActivity::class.java).setup().also { idle() }

    /** Types [query] into the search field, presses the keyboard's search action, waits for the list. */
    private fun search(act: SearchActivity, query: String) {
        val edit = act.findViewById<EditText>(R.id.editTextView)
        edit.setText(query)
        // Calls the field's editor-action path directly, as the keyboard would, so the activity's
        // search handler runs without a real IME.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        await(act)
    }

    /**
     * Polls at most 100 times, each round advancing 300 ms of looper time and sleeping 50 ms of
     * real time, so a search off the main thread gets about 5 s of wall time. On timeout it
     * returns silently and leaves the following assertions to fail.
     */
    private fun await(act: SearchActivity) {
        val bar = act.findViewById<View>(R.id.progressBarSearch)
        val label = act.findViewById<View>(R.id.searchSmallText)
        for (i in 0 until 100) {
            idle()
            if (bar.visibility != View.VISIBLE && label.visibility == View.VISIBLE) return
            Thread.sleep(50)
        }
    }

    /**
     * A measure and layout of 1080 by 50000 px makes RecyclerView bind every row at once;
     * otherwise findViewHolderForAdapterPosition returns null for rows never laid out.
     */
    private fun list(act: SearchActivity): RecyclerView {
        val rv = act.findViewById<RecyclerView>(R.id.searchRecyclerView)
        val w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 50000)
        return rv
    }

    private fun rows(act: SearchActivity): List<View> {
        val rv = list(act)
        // The !! makes a missing adapter, or a row beyond the 50000 px layout, fail at once.
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    // J16: search button -> SearchActivity; a typed word lists points, signs and fines with
    // their strip colour and highlighted words; the font menu changes the size.
    @Test
    fun searchJob() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.searchBottom).performClick()
        idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        // The activity is built from the intent MainActivity actually started, so any extras reach
        // SearchActivity as they would on a device.
        val act = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        idle()

        search(act, "Дорог")
        assertEquals("«Дорог»", act.findViewById<TextView>(R.id.searchSmallText).text.toString())
        val rows = rows(act)
        // first throws if the word yields no row of some kind, so this query must match all three
        // sections.
        val kinds = mapOf("Раздел: «ПРАВИЛА»" to R.color.blueLightColor,
            "Раздел: «ЗНАКИ»" to R.color.greenLightColor, "Раздел: «ШТРАФЫ»" to R.color.redLightColor)
        kinds.forEach { (kind, colour) ->
            val row = rows.first { it.text(R.id.categorySearchText) == kind }
            val strip = row.findViewById<View>(R.id.leftColorPanel).background as android.graphics.drawable.ColorDrawable
            assertEquals(ctx.getColor(colour), strip.color)
            assertTrue(row.text(R.id.searchCountUnderText).startsWith("Совпадений: "))
            val data = row.findViewById<TextView>(R.id.searchDataText).text as Spanned
            // Any span at all counts as the highlighting; the span type is not checked.
            assertTrue(data.getSpans(0, data.length, Any::class.java).isNotEmpty())
        }
        assertTrue(rows.any { it.text(R.id.nameTextView) == "Знак 2.1" })

        // The assertion expects choice 0 of the font menu to be stored as preference value 1.
        shadowOf(act).clickMenuItem(R.id.action_search_font)
        pick(0)
        assertEquals(1, ServiceClass.getSharedPrefInt(act.getString(R.string.FONT_SIZE_PREF), ctx))
    }

    // "Поиск по номеру" matches point, sign and marking numbers.
    @Test
    fun searchByNumber() {
        val act = open().get()
        act.findViewById<Spinner>(R.id.spinnerSearch).setSelection(1)
        idle()
        assertEquals("Введите №...", act.findViewById<EditText>(R.id.editTextView).hint.toString())
        search(act, "1.1")
        val rows = rows(act)
        val names = rows.map { it.text(R.id.nameTextView) }
        // containsAll allows other matches; Разметка 1.11 being listed for 1.1 shows that number
        // mode is not limited to exact equality.
        assertTrue(names.containsAll(listOf("Пункт 1.1", "Знак 1.1", "Разметка 1.1", "Разметка 1.11")))
        assertTrue(rows.all { it.text(R.id.searchCountUnderText) == "Номер совпадает" })
    }

    // A query that matches nothing shows the "nothing" panel; the clear button empties the query;
    // speech input without a recogniser shows the toast.
    @Test
    fun nothingFoundClearAndSpeech() {
        val act = open().get()
        search(act, "абракадабра")
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.nothingSearch).visibility)
        // With no matches the list is left without an adapter rather than given an empty one.
        assertNull(act.findViewById<RecyclerView>(R.id.searchRecyclerView).adapter)

        search(act, "обгон")
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.searchRecyclerView).visibility)
        act.findViewById<View>(R.id.closeViewBtn).performClick()
        assertEquals("", act.findViewById<EditText>(R.id.editTextView).text.toString())
        assertEquals(View.GONE, act.findViewById<View>(R.id.searchRecyclerView).visibility)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.nothingSearch).visibility)

        // checkActivities(true) makes starting an unresolvable intent throw
        // ActivityNotFoundException, as on a device without a recogniser; the activity must then
        // show the speech toast.
        shadowOf(ctx).checkActivities(true)
        act.findViewById<View>(R.id.voiceViewBtn).performClick()
        assertEquals(act.getString(R.string.speech_text), ShadowToast.getTextOfLatestToast())
    }

    // A point, a sign and a fine result each open their own dialog.
    @Test
    fun eachKindOfResultOpensItsDialog() {
        val act = open().get()
        search(act, "дорог")
        val tags = mapOf("Раздел: «ПРАВИЛА»" to "POINT_DIALOG_TAG",
            "Раздел: «ЗНАКИ»" to "IMAGE_DIALOG_TAG", "Раздел: «ШТРАФЫ»" to "PENALTY_DIALOG_TAG")
        tags.forEach { (kind, tag) ->
            rows(act).first { it.text(R.id.categorySearchText) == kind }.performClick()
            idle()
            val dialog = act.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
            assertTrue(dialog.dialog!!.isShowing)
            // Dismissing and idling before the next kind keeps the next row click from being
            // blocked by a showing dialog.
            dialog.dismiss()
            idle()
        }
    }

    // The query, the mode and the results survive a recreate.
    @Test
    fun stateKeptAcrossRecreate() {
        val controller = open()
        controller.get().findViewById<Spinner>(R.id.spinnerSearch).setSelection(1)
        idle()
        search(controller.get(), "1.1")
        val before = rows(controller.get()).map { it.text(R.id.nameTextView) }

        // recreate saves the instance state, destroys the activity and builds a new one from the
        // bundle; controller.get() then returns the new instance.
        controller.recreate()
        val act = controller.get()
        // Wait, idle and wait again give a search restarted from the saved state time to begin and
        // finish before the rows are read.
        await(act)
        idle()
        await(act)
        assertEquals("1.1", act.findViewById<EditText>(R.id.editTextView).text.toString())
        assertEquals(1, act.findViewById<Spinner>(R.id.spinnerSearch).selectedItemPosition)
        // Comparing names in order shows that the results themselves are restored, not only the
        // query and the mode.
        assertEquals(before, rows(act).map { it.text(R.id.nameTextView) })
        assertTrue(rows(act).all { it.text(R.id.searchCountUnderText) == "Номер совпадает" })
    }
}
