/*
 * Robolectric tests for the fines screen, reached from the main screen's fines tile. The screen
 * has two pages, main fines and additional ones, each a RecyclerView that the helpers lay out by
 * hand so that every row gets a view holder; rows are then found by their article text. Dialogs
 * are DialogFragments looked up by tag after the looper is drained, and favourites and notes are
 * checked directly through DBServiceClass. The tests cover filtering by category and by search
 * text on both pages, result colours, reference dialogs and the toolbar menus.
 */
package ru.valretix.pdd

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.valretix.pdd.activities.PenaltyActivity
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

@RunWith(RobolectricTestRunner::class)
class PenaltyTest {
	private val ctx get() = RuntimeEnvironment.getApplication()

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	/** Main screen → fines tile → PenaltyActivity, built from the started intent. */
	private fun openPenalty(): PenaltyActivity {
		// The category lives in a static field that building a new activity does not reset, so it
		// is cleared here to stop an earlier choice from narrowing the lists.
		GlobalStatic.penaltyCategoryId = null
		return openFromMain(R.id.penaltyLayoutClick, PenaltyActivity::class.java)
	}

	/** The page's view: 0 main fines, 1 additional ones. */
	private fun PenaltyActivity.page(i: Int): View = supportFragmentManager.fragments[i].requireView()

	/**
	 * A height of 30000 px lets every row of these short lists be laid out, which row() needs,
	 * because findViewHolderForAdapterPosition returns null for positions that are not laid out.
	 */
	private fun PenaltyActivity.list(i: Int): RecyclerView = page(i).findViewById<RecyclerView>(R.id.penaltyRecyclerView).apply {
		measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30000, MeasureSpec.EXACTLY))
		layout(0, 0, 1080, 30000)
	}

	private fun PenaltyActivity.count(i: Int) = list(i).adapter!!.itemCount

	/**
	 * A linear scan for exact article text, which throws AssertionError naming the row when it is
	 * absent.
	 */
	private fun PenaltyActivity.row(i: Int, name: String): View {
		val rv = list(i)
		for (p in 0 until rv.adapter!!.itemCount) {
			val v = rv.findViewHolderForAdapterPosition(p)!!.itemView
			if (v.findViewById<TextView>(R.id.articleTextView).text.toString() == name) return v
		}
		throw AssertionError("no row $name")
	}

	private fun PenaltyActivity.menu(id: Int) {
		// The menu handler is called directly with the item from the activitySearch toolbar, then
		// the looper is drained.
		onOptionsItemSelected(findViewById<Toolbar>(R.id.activitySearch).menu.findItem(id))
		idle()
	}

	private fun PenaltyActivity.dialog(tag: String): Dialog {
		// Draining first commits the pending show() transaction, so the tag lookup finds the
		// fragment and its dialog exists.
		idle()
		return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
	}

	private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

	/**
	 * The cast fails if a background is anything other than a plain colour.
	 */
	private fun color(v: View) = (v.background as ColorDrawable).color

	@Test
	fun penalty_tabsDialogStarNotesAndMenus() {
		val a = openPenalty()
		// Without a filter, there are eight main fines and three additional ones.
		assertEquals(8, a.count(0))
		assertEquals(3, a.count(1))
		assertTrue(a.page(0).findViewById<TextView>(R.id.changesPenaltyText).text.startsWith("Информация актуальна на "))
		// Rows keep a fixed order, with 12.9 ч.2 first.
		assertEquals("12.9 ч.2", a.list(0).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.articleTextView).text.toString())
		// The call throws if the additional page lacks this row.
		a.row(1, "12.37 ч.2")

		a.row(0, "12.18").performClick()
		val d = a.dialog("PENALTY_DIALOG_TAG")
		assertEquals("Статья 12.18", d.text(R.id.penaltyDialogHead))
		// A fine range is shown as the two amounts joined by an en dash.
		assertEquals("1500 – 2500 ₽", d.text(R.id.panelTextPenalty))
		assertTrue(d.text(R.id.penaltyNameDialog).startsWith("Невыполнение требования"))
		assertTrue(d.text(R.id.penaltyDataDialog).startsWith("Административный штраф в размере от одной тысячи пятисот"))

		// The star adds the article to favourites, and its list row switches to the filled star
		// icon.
		d.findViewById<View>(R.id.starImageButton).performClick()
		assertEquals("Штраф добавлен в избранное", ShadowToast.getTextOfLatestToast())
		assertEquals(listOf("12.18"), DBServiceClass.getAllFavoritePenalty(ctx).map { it.name })
		val star = a.row(0, "12.18").findViewById<ImageView>(R.id.starPenaltyImage).drawable
		assertEquals(R.drawable.svg_star, shadowOf(star).createdFromResId)

		// This is the key under which the notes of article 12.18 are stored.
		val guid = "9118E41E-EFF0-5D0B-81A7-EB9772DB0F10"
		// The note button switches the dialog to note mode; adding stores one note and shows the
		// note icon on the row.
		d.findViewById<View>(R.id.noteImageButton).performClick()
		d.findViewById<EditText>(R.id.addTextView).setText("проверить знак")
		d.findViewById<View>(R.id.addViewBtn).performClick()
		assertEquals(1, DBServiceClass.getNoteCount(ctx, guid, ProgramArticleEnum.PENALTY))
		assertEquals(View.VISIBLE, a.row(0, "12.18").findViewById<View>(R.id.notePenaltyImage).visibility)
		// The first delete press removes all notes and hides the row icon; the second one brings
		// them back, as the count of 1 shows.
		d.findViewById<View>(R.id.deleteImageButton).performClick()
		assertEquals(0, DBServiceClass.getNoteCount(ctx, guid, ProgramArticleEnum.PENALTY))
		assertEquals(View.GONE, a.row(0, "12.18").findViewById<View>(R.id.notePenaltyImage).visibility)
		d.findViewById<View>(R.id.deleteImageButton).performClick()
		assertEquals(1, DBServiceClass.getNoteCount(ctx, guid, ProgramArticleEnum.PENALTY))
		(d as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
		val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("• проверить знак"))
		d.dismiss()

		a.menu(R.id.action_info_penalty)
		// The info menu item shows a dialog fragment under INFO_DIALOG_TAG.
		assertNotNull(a.dialog("INFO_DIALOG_TAG"))

		// The KoAP menu item asks for confirmation, and the positive button opens that app's store
		// page.
		a.menu(R.id.action_koap_penalty)
		(ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
		idle()
		assertEquals("market://details?id=com.example.zakonkoap", shadowOf(a).nextStartedActivity.data.toString())

		a.menu(R.id.action_font_penalty)
		// Index 0 stores font size 1.
		pick(0)
		assertEquals(1, ServiceClass.getSharedPrefInt(ctx.getString(R.string.FONT_SIZE_PREF), ctx))
		val small = ctx.resources.getInteger(R.integer.SMALL_TEXT_SIZE).toFloat()
		// textSize is in px, so dividing by scaledDensity gives back the small size in sp.
		assertEquals(small, a.row(0, "12.18").findViewById<TextView>(R.id.resultTextView).textSize / ctx.resources.displayMetrics.scaledDensity, 0.01f)

		a.menu(R.id.action_error_penalty)
		// The error report is a chooser that wraps an ACTION_SEND intent whose subject ends with
		// the table's name.
		val mail = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertEquals(Intent.ACTION_SEND, mail.action)
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("таблица штрафов"))
	}

	@Test
	fun categoryFilter_narrowsBothPagesAndClears() {
		val a = openPenalty()
		a.menu(R.id.action_categories_penalty)
		val pick = ShadowDialog.getLatestDialog() as AlertDialog
		// The first entry clears the filter, and the categories follow it in alphabetical order.
		val names = (0 until pick.listView.adapter.count).map { pick.listView.adapter.getItem(it).toString() }
		assertEquals(listOf("Все категории", "Документы и страхование", "Знаки и разметка", "Пешеходы", "Ремни и шлемы", "Скорость"), names)
		// Position 5, passed with id 5 and no view, picks the last category; both pages narrow to
		// three and one rows.
		pick.listView.performItemClick(null, 5, 5)
		idle()
		assertEquals(3, a.count(0))
		assertEquals(1, a.count(1))
		// The category panel shows on both pages and quotes the chosen name.
		assertEquals(View.VISIBLE, a.page(1).findViewById<View>(R.id.categoryPenaltyPanel).visibility)
		assertEquals("«Скорость»", a.page(0).findViewById<TextView>(R.id.categoryPenaltyText).text.toString())

		// The remove button on a page clears the filter for both pages.
		a.page(0).findViewById<View>(R.id.removePenaltyFilter).performClick()
		assertEquals(8, a.count(0))
		assertEquals(3, a.count(1))
		assertEquals(View.GONE, a.page(0).findViewById<View>(R.id.categoryPenaltyPanel).visibility)

		a.menu(R.id.action_categories_penalty)
		(ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 4)
		assertEquals(1, a.count(0))
		assertEquals(0, a.count(1))
		assertEquals(View.VISIBLE, a.page(1).findViewById<View>(R.id.nothingPanel).visibility)
		a.menu(R.id.action_categories_penalty)
		(ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
		assertEquals(8, a.count(0))
		assertEquals(View.GONE, a.page(1).findViewById<View>(R.id.categoryPenaltyPanel).visibility)
	}

	@Test
	fun search_filtersBothPagesAndClears() {
		val a = openPenalty()
		a.menu(R.id.action_search_penalty)
		assertEquals(View.VISIBLE, a.findViewById<View>(R.id.searchLayout).visibility)
		// Matching ignores case: an upper-case query still finds the pedestrian fine.
		a.findViewById<EditText>(R.id.searchText).setText("ПЕШЕХОД")
		assertEquals(1, a.count(0))
		assertEquals(0, a.count(1))
		assertEquals(View.VISIBLE, a.page(1).findViewById<View>(R.id.nothingPanel).visibility)
		// Article numbers are matched too: 12.9 leaves three main rows and one additional row.
		a.findViewById<EditText>(R.id.searchText).setText("12.9")
		assertEquals(3, a.count(0))
		assertEquals(1, a.count(1))
		// The first clear empties the text and restores all rows; the second one closes the search
		// bar.
		a.findViewById<View>(R.id.clearButton).performClick()
		assertEquals(8, a.count(0))
		assertEquals(3, a.count(1))
		a.findViewById<View>(R.id.clearButton).performClick()
		assertEquals(View.GONE, a.findViewById<View>(R.id.searchLayout).visibility)
	}

	@Test
	fun resultColour_softGreenHardRed() {
		val a = openPenalty()
		val green = ContextCompat.getColor(ctx, R.color.disableGreenColor)
		val red = ContextCompat.getColor(ctx, R.color.disableRedColor)
		// Per the test name, soft results are green and hard ones red; the dialog panel uses the
		// same colour as the row.
		assertEquals(green, color(a.row(0, "12.9 ч.2").findViewById(R.id.bottomPenaltyLayout)))
		assertEquals(red, color(a.row(0, "12.9 ч.4").findViewById(R.id.bottomPenaltyLayout)))
		a.row(0, "12.9 ч.4").performClick()
		assertEquals(red, color(a.dialog("PENALTY_DIALOG_TAG").findViewById(R.id.panelTextPenalty)))
		a.dialog("PENALTY_DIALOG_TAG").dismiss()
		idle()
		a.row(1, "12.16 ч.4").performClick()
		assertEquals(green, color(a.dialog("PENALTY_DIALOG_TAG").findViewById(R.id.panelTextPenalty)))
	}

	@Test
	fun bookIcon_pointsOrSignsAndMarkings() {
		val a = openPenalty()
		// The book icon opens a point dialog for rule points, and a single point is titled in the
		// singular.
		a.row(0, "12.9 ч.2").findViewById<View>(R.id.bookPenaltyImage).performClick()
		assertEquals("Пункты 10.1 - 10.3", a.dialog("POINT_DIALOG_TAG").text(R.id.pointDialogName))
		a.dialog("POINT_DIALOG_TAG").dismiss()
		idle()
		a.row(0, "12.9 ч.4").findViewById<View>(R.id.bookPenaltyImage).performClick()
		assertEquals("Пункт 10.1", a.dialog("POINT_DIALOG_TAG").text(R.id.pointDialogName))

		// For signs and markings it opens the image dialog, with one ImageView for each picture.
		a.row(0, "12.15 ч.4").findViewById<View>(R.id.bookPenaltyImage).performClick()
		val d = a.dialog("IMAGE_DIALOG_TAG")
		assertEquals("Знаки и разметка", d.text(R.id.pointImageName))
		val images = d.findViewById<LinearLayout>(R.id.dataImageLayout)
		assertEquals(3, (0 until images.childCount).count { images.getChildAt(it) is ImageView })
		d.dismiss()
		idle()
		a.row(0, "12.9 ч.3").findViewById<View>(R.id.bookPenaltyImage).performClick()
		assertEquals("Знак 3.24", a.dialog("IMAGE_DIALOG_TAG").text(R.id.pointImageName))
		// Rows that reference nothing hide the book icon.
		assertEquals(View.GONE, a.row(1, "12.37 ч.2").findViewById<View>(R.id.bookPenaltyImage).visibility)
	}

	@Test
	fun voiceSearch_withoutRecogniser_showsToast() {
		val a = openPenalty()
		// checkActivities(true) makes starting an intent that no activity handles throw, so the
		// voice button falls back to the speech toast.
		shadowOf(ctx).checkActivities(true)
		a.menu(R.id.action_search_penalty)
		a.findViewById<View>(R.id.voiceButton).performClick()
		assertEquals(ctx.getString(R.string.speech_text), ShadowToast.getTextOfLatestToast())
	}
}
