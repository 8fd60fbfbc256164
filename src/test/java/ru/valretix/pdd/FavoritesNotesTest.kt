/*
 * Drives the favourites and notes screens under Robolectric against the real databases, copied
 * before each test, and checks list contents, dialogs, menu actions and the database state they
 * change. Every action is followed by idle(), which runs the main looper for half a second so
 * posted work, fragment transactions and dialog shows finish before anything is read. list()
 * forces a measure and layout of a pager page's RecyclerView so that every row has a view holder,
 * and row(), notes(), addNote() and editNote() build on it. Dialogs are found by their fragment
 * tags, except confirmations, which are taken as the latest shown AlertDialog.
 */
package ru.valretix.pdd

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.valretix.pdd.activities.FavoriteActivity
import ru.valretix.pdd.activities.MainActivity
import ru.valretix.pdd.activities.NotesActivity
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

@RunWith(RobolectricTestRunner::class)
class FavoritesNotesTest {
    /**
     * Read through a getter, so it is fetched from Robolectric on every access instead of being
     * stored in the instance.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * Fixed GUIDs passed to the favourite and note calls below; the screens must list the records
     * they refer to.
     */
    private val p11 = "2CBAA394-1596-539C-8E60-3F6B1950BA45"
    private val p12 = "3248C375-9856-5031-84CA-BDAE020845F5"
    private val s21 = "9BC5378B-9D16-561B-B19D-4B5B40BE61CC"
    private val s324 = "3B9EBA4C-55DA-567C-A6A4-6C24B9F0BFA3"
    private val f1292 = "26A33D87-C1ED-5B40-8026-D7B2AED968C4"
    private val f1293 = "057A4E84-756E-5E45-BC20-9ED192DDF4D8"

    /** The databases are copied on first start, as MainActivity does. */
    @Before
    fun firstStart() = DBServiceClass.phantomCreateDb(ctx)

    /**
     * Runs the main-looper tasks due within the next 500 ms of virtual clock time, so posted work
     * is done before the next read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Builds MainActivity, clicks the view [id] and returns the started intent. */
    private fun fromMain(id: Int): Intent {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and accept clicks.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(id).performClick()
        idle()
        // nextStartedActivity returns and removes the oldest recorded start, so each call of
        // fromMain sees only its own click's intent.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * The reified T lets the default intent target T itself, so tests that don't come from the
     * main screen can write open<FavoriteActivity>().
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent(ctx, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }

    /** The list of pager page [page], laid out tall enough to hold every row. */
    private fun list(act: FragmentActivity, page: Int, id: Int): RecyclerView {
        // Pager fragments are told apart by their PAGER_INDEX argument; the default -1 keeps a
        // fragment without it from matching page 0. first throws if no fragment carries that
        // index.
        val f = act.supportFragmentManager.fragments.first { it.arguments?.getInt("PAGER_INDEX", -1) == page }
        val rv = f.requireView().findViewById<RecyclerView>(id)
        val w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        // An exact 1080 x 20000 size makes the list lay out every row at once, so
        // findViewHolderForAdapterPosition finds any position and not only those that fit the
        // default height.
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return rv
    }

    /**
     * The !! turns a position without a bound holder into a NullPointerException that fails the
     * test.
     */
    private fun row(rv: RecyclerView, pos: Int): View = rv.findViewHolderForAdapterPosition(pos)!!.itemView

    /** Texts of the notes list: headers and notes, the empty row left out. */
    private fun notes(act: FragmentActivity, page: Int): List<String> {
        val rv = list(act, page, R.id.notesRecyclerView)
        // Each row is read from whichever of the two text views it holds; a row with neither gives
        // null and mapNotNull drops it, which is how the empty row is skipped. Example: one global
        // note plus one point note gives header, note, header, note.
        return (0 until rv.adapter!!.itemCount).mapNotNull {
            val v = row(rv, it)
            listOf(R.id.headerNotesText, R.id.noteDataText).firstNotNullOfOrNull { v.findViewById<TextView?>(it) }?.text?.toString()
        }
    }

    /**
     * The cast and !! fail the test if no DialogFragment was shown with that tag or its dialog
     * isn't created.
     */
    private fun dialog(act: FragmentActivity, tag: String) =
        (act.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!

    /**
     * Presses the positive button of the most recently shown dialog, the confirmation that clear
     * and delete actions ask for.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The FAB's AddDialog: types [text] and presses its save button. */
    private fun addNote(act: FragmentActivity, text: String): AlertDialog {
        act.findViewById<View>(R.id.addFloatButton).performClick()
        idle()
        val add = dialog(act, "ADD_DIALOG_TAG") as AlertDialog
        add.findViewById<EditText>(R.id.noteAddData)!!.setText(text)
        // The neutral button is the save button in both note dialogs; returning the dialog lets a
        // caller check it stayed open after a refused save.
        add.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        return add
    }

    /** Opens the note in row 1 of the first tab in NoteDialog, types [text] and presses save. */
    private fun editNote(act: FragmentActivity, text: String) {
        // Row 0 of the first tab is a header, so row 1 is the first note under it.
        row(list(act, 0, R.id.notesRecyclerView), 1).performClick()
        idle()
        val edit = dialog(act, "NOTE_DIALOG_TAG") as AlertDialog
        edit.findViewById<EditText>(R.id.noteEditText)!!.setText(text)
        edit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
    }

    /**
     * Selecting the tab switches the pager page, and idle lets its fragment come up before list()
     * looks for it.
     */
    private fun selectTab(act: Activity, tabs: Int, pos: Int) {
        act.findViewById<TabLayout>(tabs).getTabAt(pos)!!.select()
        idle()
    }

    // J14: favourites tile -> FavoriteActivity; rows of the points tab open, unstar, font.
    @Test
    fun favouritesJob() {
        // Two point favourites give exactly the two rows counted on the points tab below.
        DBServiceClass.setFavoritePoint(true, ctx, p11)
        DBServiceClass.setFavoritePoint(true, ctx, p12)
        val intent = fromMain(R.id.favoriteLayoutClick)
        assertEquals(FavoriteActivity::class.java.name, intent.component!!.className)
        val act = open<FavoriteActivity>(intent)

        var rv = list(act, 0, R.id.favoriteRecyclerView)
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("Пункт 1.1", row(rv, 0).findViewById<TextView>(R.id.pointTextView).text.toString())
        row(rv, 0).performClick()
        idle()
        assertTrue(dialog(act, "POINT_DIALOG_TAG").isShowing)

        // The star turns the favourite off; the list is fetched and laid out again because the
        // adapter has changed.
        row(rv, 0).findViewById<View>(R.id.starPointImage).performClick()
        idle()
        rv = list(act, 0, R.id.favoriteRecyclerView)
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("Пункт 1.2", row(rv, 0).findViewById<TextView>(R.id.pointTextView).text.toString())
        assertFalse(DBServiceClass.isPointFavorite(ctx, p11))

        // The font menu opens a list dialog; picking index 2 is expected to store 3 in
        // FONT_SIZE_PREF.
        shadowOf(act).clickMenuItem(R.id.action_favorite_font)
        pick(2)
        assertEquals(3, ServiceClass.getSharedPrefInt(act.getString(R.string.FONT_SIZE_PREF), ctx))
    }

    // Clearing the fines tab leaves the points and signs favourites.
    @Test
    fun clearingOneTabLeavesTheOthers() {
        DBServiceClass.setFavoritePoint(true, ctx, p11)
        DBServiceClass.setFavoriteSign(true, ctx, s21)
        DBServiceClass.setFavoritePenalty(true, ctx, f1292)
        val act = open<FavoriteActivity>()
        // Tab index 2 is the fines page, so the clear action below runs with that page selected.
        selectTab(act, R.id.favoriteTab, 2)
        assertEquals(1, list(act, 2, R.id.favoriteRecyclerView).adapter!!.itemCount)

        shadowOf(act).clickMenuItem(R.id.action_favorite_clear)
        confirm()
        // An emptied page hides its list and shows nothingFavoritePanel in its place.
        assertEquals(View.GONE, list(act, 2, R.id.favoriteRecyclerView).visibility)
        // getInt without a default gives 0 for a fragment lacking the argument, yet page 2 still
        // matches only its own fragment.
        val f = act.supportFragmentManager.fragments.first { it.arguments?.getInt("PAGER_INDEX") == 2 }
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.nothingFavoritePanel).visibility)
        assertTrue(DBServiceClass.getAllFavoritePenalty(ctx).isEmpty())
        assertEquals(1, DBServiceClass.getAllFavoritePoints(ctx).size)
        // Page 1 still lists the one favourite sign, so clearing touched only the fines.
        assertEquals(1, list(act, 1, R.id.favoriteRecyclerView).adapter!!.itemCount)
    }

    // The fines tab's book icon opens the sign dialog, whose star works there; a sign's link
    // icon opens its point.
    @Test
    fun bookAndLinkIconsOpenTheirDialogs() {
        DBServiceClass.setFavoriteSign(true, ctx, s21)
        DBServiceClass.setFavoritePenalty(true, ctx, f1293)
        val act = open<FavoriteActivity>()
        selectTab(act, R.id.favoriteTab, 2)
        // The book icon on the fine row opens an IMAGE_DIALOG_TAG dialog; the asserts below show
        // its star and note act on the sign s324, reached from the fine f1293.
        row(list(act, 2, R.id.favoriteRecyclerView), 0).findViewById<View>(R.id.bookPenaltyImage).performClick()
        idle()
        val sign = dialog(act, "IMAGE_DIALOG_TAG")
        sign.findViewById<View>(R.id.starImageButton).performClick()
        sign.findViewById<View>(R.id.noteImageButton).performClick()
        sign.findViewById<EditText>(R.id.addTextView).setText("Знак у школы")
        // The note button comes first, then the text is typed and saved with addViewBtn.
        sign.findViewById<View>(R.id.addViewBtn).performClick()
        idle()
        assertTrue(DBServiceClass.isSignFavorite(ctx, s324))
        assertEquals(listOf("Знак у школы"), DBServiceClass.getNotesByGuid(ctx, s324, ProgramArticleEnum.SIGN))
        // Starring a sign from inside the fines tab leaves that tab's single row as it was.
        assertEquals(1, list(act, 2, R.id.favoriteRecyclerView).adapter!!.itemCount)

        selectTab(act, R.id.favoriteTab, 1)
        // Tab 1 holds s21, the only favourite sign, so row 0 is its row and carries the link icon.
        row(list(act, 1, R.id.favoriteRecyclerView), 0).findViewById<View>(R.id.linkImage).performClick()
        idle()
        assertTrue(dialog(act, "POINT_DIALOG_TAG").isShowing)
    }

    // J15: edit button -> NotesActivity; add a global note by the FAB, edit it, delete a note.
    @Test
    fun notesJob() {
        // A LAW note on p11 shows in the first tab under its point header.
        DBServiceClass.saveNote(ctx, "Проверить", ProgramArticleEnum.LAW, p11, null)
        val intent = fromMain(R.id.editBottom)
        assertEquals(NotesActivity::class.java.name, intent.component!!.className)
        val act = open<NotesActivity>(intent)
        assertEquals(listOf("Пункт 1.1", "• Проверить"), notes(act, 0))

        addNote(act, "Купить аптечку")
        // Global notes come first, under their own header, ahead of the point notes.
        assertEquals(listOf("Общие заметки", "• Купить аптечку", "Пункт 1.1", "• Проверить"), notes(act, 0))

        // editNote edits row 1, which is now the global note just added, not the point note.
        editNote(act, "Купить огнетушитель")
        assertEquals("• Купить огнетушитель", notes(act, 0)[1])

        // Row 3 is the note under the point header; once it is deleted the point header goes too,
        // leaving only the global group.
        row(list(act, 0, R.id.notesRecyclerView), 3).findViewById<View>(R.id.deleteView).performClick()
        idle()
        confirm()
        assertEquals(listOf("Общие заметки", "• Купить огнетушитель"), notes(act, 0))
    }

    // Search filters the tab; deleting all notes of the signs tab leaves the points tab; a
    // header opens its point.
    @Test
    fun notesSearchDeleteAllAndHeader() {
        // The third argument picks the tab: 0 puts a global note in the first tab, 1 in the
        // second, the signs tab.
        DBServiceClass.saveGlobalNote(ctx, "Аптечка", 0, null)
        DBServiceClass.saveGlobalNote(ctx, "Огнетушитель", 0, null)
        DBServiceClass.saveNote(ctx, "Проверить", ProgramArticleEnum.LAW, p11, null)
        DBServiceClass.saveGlobalNote(ctx, "Знак у дома", 1, null)
        val act = open<NotesActivity>()

        shadowOf(act).clickMenuItem(R.id.action_search_notes)
        // 'апт' matches 'Аптечка', so the filter is a substring match that ignores case, and the
        // point group with no match disappears.
        act.findViewById<EditText>(R.id.searchText).setText("апт")
        idle()
        assertEquals(listOf("Общие заметки", "• Аптечка"), notes(act, 0))
        // Clearing the search restores the full list before the tab switch.
        act.findViewById<EditText>(R.id.searchText).setText("")
        idle()

        selectTab(act, R.id.notesTab, 1)
        // action_delete_all runs with tab 1 selected and empties only that tab.
        shadowOf(act).clickMenuItem(R.id.action_delete_all)
        confirm()
        assertEquals(emptyList<String>(), notes(act, 1))
        // Both sides are sorted, so only the set of rows is compared, not their order.
        assertEquals(listOf("Общие заметки", "• Аптечка", "• Огнетушитель", "Пункт 1.1", "• Проверить")
            .sorted(), notes(act, 0).sorted())

        // With two global notes, row 3 is the point header, and a header click opens the point
        // dialog.
        row(list(act, 0, R.id.notesRecyclerView), 3).performClick()
        idle()
        assertTrue(dialog(act, "POINT_DIALOG_TAG").isShowing)
    }

    // An empty note is refused by AddDialog and by NoteDialog with a toast; nothing is stored.
    @Test
    fun emptyNoteRefused() {
        DBServiceClass.saveGlobalNote(ctx, "Аптечка", 0, null)
        val act = open<NotesActivity>()
        // Whitespace-only text counts as empty: the save is refused with a toast and AddDialog
        // stays open.
        val add = addNote(act, "   ")
        assertEquals("Текст заметки пуст", ShadowToast.getTextOfLatestToast())
        assertTrue(add.isShowing)
        add.dismiss()

        // Clearing the toast record makes the next assert see only NoteDialog's toast.
        ShadowToast.reset()
        editNote(act, "")
        assertEquals("Текст заметки пуст", ShadowToast.getTextOfLatestToast())
        // The stored note is unchanged after the refused edit.
        assertEquals(listOf("Общие заметки", "• Аптечка"), notes(act, 0))
    }

    // The FAB hides while the notes list scrolls down and shows again when it scrolls up.
    @Test
    fun fabHidesOnScrollDownAndShowsOnScrollUp() {
        // Forty notes make the list taller than its screen, so it can scroll both ways.
        repeat(40) { DBServiceClass.saveGlobalNote(ctx, "Заметка $it", 0, null) }
        val act = open<NotesActivity>()
        val fab = act.findViewById<FloatingActionButton>(R.id.addFloatButton)
        // Not passed through list(), so the list keeps the activity's own height, which must be
        // above zero for scrollBy to move it.
        val f = act.supportFragmentManager.fragments.first { it.arguments?.getInt("PAGER_INDEX") == 0 }
        val rv = f.requireView().findViewById<RecyclerView>(R.id.notesRecyclerView)
        assertTrue(rv.height > 0)
        assertEquals(View.VISIBLE, fab.visibility)

        fun scroll(dy: Int) {
            // Starting and stopping a touch nested scroll around scrollBy sends the move through
            // the nested scrolling callbacks, not only as a content shift.
            rv.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            rv.scrollBy(0, dy)
            rv.stopNestedScroll(ViewCompat.TYPE_TOUCH)
            idle()
        }
        scroll(300)
        // Compared against VISIBLE instead of a fixed hidden value, so either INVISIBLE or GONE
        // passes.
        assertNotEquals(View.VISIBLE, fab.visibility)
        scroll(-300)
        assertEquals(View.VISIBLE, fab.visibility)
    }
}
