/*
 * Robolectric tests walk from the main screen to SignContentsActivity, open a sign or marking
 * category into SignsActivity, and check its list, search filter, star, info, font, error report,
 * notes and link dialogs. Every list read goes through laid, which gives the RecyclerView a 1080
 * by 30000 px layout so that all rows are bound before their view holders are fetched. Dialogs are
 * looked up by fragment tag only after an idle, because their show transactions commit on the main
 * looper. Notes and favourites are checked in DBServiceClass, the same store the screens write to,
 * and each test opens its own activities from the main screen.
 */
package ru.valretix.pdd

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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
import ru.valretix.pdd.activities.SignContentsActivity
import ru.valretix.pdd.activities.SignsActivity
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

@RunWith(RobolectricTestRunner::class)
class SignsTest {
	private val ctx get() = RuntimeEnvironment.getApplication()

	/**
	 * Runs only tasks already due, without advancing the clock; the work checked in this file must
	 * therefore be posted without delay.
	 */
	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	/** Main screen → sign tile → SignContentsActivity, built from the started intent. */
	private fun openContents(): SignContentsActivity {
		return openFromMain(R.id.signLayoutClick, SignContentsActivity::class.java)
	}

	private fun RecyclerView.laid(): RecyclerView {
		// The 30000 px height must hold every row of a list; if a list outgrew it, row would fail
		// on a null view holder.
		measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30000, MeasureSpec.EXACTLY))
		layout(0, 0, 1080, 30000)
		return this
	}

	private fun RecyclerView.row(i: Int): View = laid().findViewHolderForAdapterPosition(i)!!.itemView

	/** Opens the category at [pos] of the signs (page 0) or markings (page 1) tab. */
	private fun openSigns(page: Int, pos: Int): SignsActivity {
		val contents = openContents()
		// Fragments are taken in the fragment manager's order: page 0 is the signs tab and page 1
		// the markings tab, as the first test asserts.
		val rv = contents.supportFragmentManager.fragments[page].requireView().findViewById<RecyclerView>(R.id.signRecyclerView)
		rv.row(pos).performClick()
		// SignsActivity is built from the intent the category row started, so the category extra
		// arrives as it would on a device.
		val intent = shadowOf(contents).nextStartedActivity
		assertEquals(SignsActivity::class.java.name, intent.component!!.className)
		return Robolectric.buildActivity(SignsActivity::class.java, intent).setup().get().also { idle() }
	}

	private fun SignsActivity.list() = findViewById<RecyclerView>(R.id.signsRecyclerView)

	private fun SignsActivity.rowOf(name: String): View {
		val rv = list().laid()
		for (i in 0 until rv.adapter!!.itemCount) {
			val v = rv.findViewHolderForAdapterPosition(i)!!.itemView
			// The prefix includes the dot so that 1.1 matches "1.1. …" but not "1.14.1" or "1.11".
			if (v.findViewById<TextView>(R.id.textSignName).text.startsWith("$name.")) return v
		}
		// Scanning all positions means a missing row fails with its number in the message instead
		// of a null pointer.
		throw AssertionError("no row $name")
	}

	private fun menu(a: AppCompatActivity, id: Int) {
		// The handler is called with the toolbar's own menu item, so it runs on the real item ids
		// without a click.
		a.onOptionsItemSelected(a.findViewById<Toolbar>(R.id.activitySearch).menu.findItem(id))
		idle()
	}

	/**
	 * The idle first commits a pending DialogFragment show; without it findFragmentByTag returns
	 * null and the cast fails.
	 */
	private fun dialog(a: AppCompatActivity, tag: String): android.app.Dialog {
		idle()
		return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
	}

	private fun images(d: android.app.Dialog): Int {
		val layout = d.findViewById<LinearLayout>(R.id.dataImageLayout)
		// Only ImageView children are counted, so any other child of the layout does not raise the
		// picture count.
		return (0 until layout.childCount).count { layout.getChildAt(it) is ImageView }
	}

	@Test
	fun signContents_listsCategoriesOfBothTabsAndOpensSigns() {
		val contents = openContents()
		val pages = contents.supportFragmentManager.fragments.map { it.requireView() }
		val signs = pages[0].findViewById<RecyclerView>(R.id.signRecyclerView)
		val marks = pages[1].findViewById<RecyclerView>(R.id.signRecyclerView)
		// Eight sign categories and two marking categories are expected in the two tabs.
		assertEquals(8, signs.adapter!!.itemCount)
		assertEquals(2, marks.adapter!!.itemCount)
		assertEquals("1. Предупреждающие знаки", signs.row(0).findViewById<TextView>(R.id.nameSignText).text.toString())
		assertEquals("2. Вертикальная разметка", marks.row(1).findViewById<TextView>(R.id.nameSignText).text.toString())
		assertNotNull(signs.row(7).findViewById<ImageView>(R.id.signView).drawable)
		assertNotNull(marks.row(1).findViewById<ImageView>(R.id.signView).drawable)
		assertTrue(pages[0].findViewById<TextView>(R.id.changesSignText).text.startsWith("Изображения знаков"))
		assertTrue(pages[1].findViewById<TextView>(R.id.changesSignText).text.startsWith("Разметка может быть"))

		signs.row(2).performClick()
		val intent = shadowOf(contents).nextStartedActivity
		assertEquals(SignsActivity::class.java.name, intent.component!!.className)
		// The extra carries the category GUID, so SignsActivity learns the category by id, not by
		// list position.
		assertEquals("08B43612-BA64-5BF3-8E66-87BF6AF1D1F5", intent.getStringExtra(SignsActivity.SIGNS_GUID))
	}

	@Test
	fun signs_listSearchStarInfoFontErrorAndImageDialog() {
		val a = openSigns(0, 0)
		val rv = a.list()
		// first text, signs 1.1, 1.8, 1.22, last text
		assertEquals(5, rv.adapter!!.itemCount)
		assertTrue(rv.row(0).findViewById<TextView>(R.id.advancedSignText).text.startsWith("Предупреждающие знаки информируют"))
		assertTrue(rv.row(4).findViewById<TextView>(R.id.advancedSignText).text.startsWith("Знаки 1.1 – 1.33"))
		val row11 = a.rowOf("1.1")
		assertEquals(1, row11.findViewById<LinearLayout>(R.id.signLinearList).childCount)

		menu(a, R.id.action_sign_search)
		assertEquals(View.VISIBLE, a.findViewById<View>(R.id.searchLayout).visibility)
		a.findViewById<EditText>(R.id.searchText).setText("светофор")
		// No idle follows setText, so the filter must apply from the text listener right away; the
		// word leaves one of the five rows.
		assertEquals(1, rv.adapter!!.itemCount)
		// The first clear press only empties the query and brings back all five rows; a second
		// press on the empty query hides the search layout.
		a.findViewById<View>(R.id.clearButton).performClick()
		assertEquals(5, rv.adapter!!.itemCount)
		a.findViewById<View>(R.id.clearButton).performClick()
		assertEquals(View.GONE, a.findViewById<View>(R.id.searchLayout).visibility)

		a.rowOf("1.1").findViewById<View>(R.id.starSignImage).performClick()
		assertEquals("Знак добавлен в избранное", ShadowToast.getTextOfLatestToast())
		assertTrue(DBServiceClass.isSignFavorite(ctx, "0F813A85-DF1E-591A-BBDA-957673B17AF4"))

		a.rowOf("1.1").findViewById<View>(R.id.infoImage).performClick()
		val info = ShadowDialog.getLatestDialog()
		assertTrue(info.findViewById<TextView>(android.R.id.message).text.startsWith("Устанавливается вне населенных пунктов"))
		info.dismiss()

		menu(a, R.id.action_sign_font)
		pick(2)
		assertEquals(3, ServiceClass.getSharedPrefInt(ctx.getString(R.string.FONT_SIZE_PREF), ctx))
		// textSize is in pixels; dividing by scaledDensity converts it back to sp for comparison
		// with the stored setting, within 0.01.
		assertEquals(ServiceClass.getTextSizeSetting(ctx), a.rowOf("1.1").findViewById<TextView>(R.id.textSignName).textSize / ctx.resources.displayMetrics.scaledDensity, 0.01f)

		menu(a, R.id.action_sign_error)
		// The report is started through a chooser, so the send intent is read from its
		// EXTRA_INTENT.
		val mail = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertEquals(Intent.ACTION_SEND, mail.action)
		// The subject ends with the category name, tying the report to the list it was sent from.
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Предупреждающие знаки"))

		a.rowOf("1.8").performClick()
		val d = dialog(a, "IMAGE_DIALOG_TAG")
		assertEquals("Знак 1.8", d.findViewById<TextView>(R.id.pointImageName).text.toString())
		assertEquals(1, images(d))
		assertEquals(View.GONE, d.findViewById<View>(R.id.noActualTextDialog).visibility)
		d.findViewById<View>(R.id.starImageButton).performClick()
		assertTrue(DBServiceClass.isSignFavorite(ctx, "57A22A0C-F339-51C3-8616-9BFEEAF3EE8C"))
	}

	@Test
	fun imageDialog_notesAddDeleteAllUndoAndShare() {
		val a = openSigns(0, 0)
		a.rowOf("1.22").performClick()
		val d = dialog(a, "IMAGE_DIALOG_TAG")
		val guid = "150459E4-CE04-50BA-881A-9DDC5310DD43"
		d.findViewById<View>(R.id.noteImageButton).performClick()
		// Deleting while no notes exist only shows a toast.
		d.findViewById<View>(R.id.deleteImageButton).performClick()
		assertEquals("Заметок нет", ShadowToast.getTextOfLatestToast())
		// The spaces around the text check that the note is trimmed before it is saved.
		d.findViewById<EditText>(R.id.addTextView).setText("  моя заметка ")
		d.findViewById<View>(R.id.addViewBtn).performClick()
		assertEquals(listOf("моя заметка"), DBServiceClass.getNotesByGuid(ctx, guid, ProgramArticleEnum.SIGN))
		assertTrue(d.findViewById<TextView>(R.id.pointDialogData).text.contains("• моя заметка"))
		// the row's note mark follows
		assertEquals(View.VISIBLE, a.rowOf("1.22").findViewById<View>(R.id.signFavoriteImage).visibility)

		// The delete button toggles: the first press removes the notes, the second restores them,
		// as the counts 0 and then 1 show.
		d.findViewById<View>(R.id.deleteImageButton).performClick()
		assertEquals(0, DBServiceClass.getNoteCount(ctx, guid, ProgramArticleEnum.SIGN))
		d.findViewById<View>(R.id.deleteImageButton).performClick()
		assertEquals("Заметки восстановлены", ShadowToast.getTextOfLatestToast())
		assertEquals(1, DBServiceClass.getNoteCount(ctx, guid, ProgramArticleEnum.SIGN))

		d.findViewById<View>(R.id.shareImageButton).performClick()
		// Sharing also goes through a chooser, and the shared text includes the saved note.
		val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("моя заметка"))
	}

	@Test
	fun signWithCollection_showsEveryPicture() {
		val a = openSigns(0, 4)
		val row = a.rowOf("5.19.1")
		// A sign with a picture collection shows two images both in its row and in its dialog.
		assertEquals(2, row.findViewById<LinearLayout>(R.id.signLinearList).childCount)
		row.performClick()
		assertEquals(2, images(dialog(a, "IMAGE_DIALOG_TAG")))
	}

	@Test
	fun markings_listFromMarksAndMarkingReference() {
		val a = openSigns(1, 0)
		assertEquals(2, a.rowOf("1.14.1").findViewById<LinearLayout>(R.id.signLinearList).childCount)
		// 1.3 refers to M;1.1
		a.rowOf("1.3").findViewById<View>(R.id.linkImage).performClick()
		val d = dialog(a, "IMAGE_DIALOG_TAG")
		assertEquals("Разметка 1.1", d.findViewById<TextView>(R.id.pointImageName).text.toString())
		assertEquals(1, images(d))
		d.findViewById<View>(R.id.starImageButton).performClick()
		// Markings get their own toast wording, which differs from that for signs.
		assertEquals("Разметка добавлена в избранное", ShadowToast.getTextOfLatestToast())
		assertTrue(DBServiceClass.isSignFavorite(ctx, "CF52F4F6-A934-5755-B7EC-28EF5B58ADC2"))
	}

	@Test
	fun notActualSign_isShownExcluded() {
		val a = openSigns(0, 6)
		// 7.5 refers to S;7.17, which is no longer in the rules: not listed, shown excluded
		assertEquals(3, a.list().adapter!!.itemCount)
		a.rowOf("7.5").findViewById<View>(R.id.linkImage).performClick()
		val d = dialog(a, "IMAGE_DIALOG_TAG")
		assertEquals("Знак 7.17", d.findViewById<TextView>(R.id.pointImageName).text.toString())
		val excluded = d.findViewById<TextView>(R.id.noActualTextDialog)
		assertEquals(View.VISIBLE, excluded.visibility)
		// The sign dropped from the rules still opens in a dialog, marked excluded rather than
		// hidden.
		assertEquals("ЗНАК ИСКЛЮЧЁН ИЗ ПДД", excluded.text.toString())
	}

	@Test
	fun linkButton_pointsOpenPointDialog_signsOpenImageDialog() {
		val a = openSigns(0, 1)
		// A row without a link keeps its link panel gone.
		assertEquals(View.GONE, a.rowOf("2.5").findViewById<View>(R.id.linkPanel).visibility)
		a.rowOf("2.1").findViewById<View>(R.id.linkImage).performClick()
		val p = dialog(a, "POINT_DIALOG_TAG")
		assertEquals("Пункт 1.2", p.findViewById<TextView>(R.id.pointDialogName).text.toString())
		p.dismiss()
		// The fragment is also removed with commitNow, so a later lookup by the same tag cannot
		// return this dismissed one.
		a.supportFragmentManager.beginTransaction().remove(a.supportFragmentManager.findFragmentByTag("POINT_DIALOG_TAG")!!).commitNow()

		a.rowOf("2.4").findViewById<View>(R.id.linkImage).performClick()
		val d = dialog(a, "IMAGE_DIALOG_TAG")
		assertEquals("Знаки 2.1 - 2.5", d.findViewById<TextView>(R.id.pointImageName).text.toString())
		assertEquals(2, images(d))
		// A dialog for a group of signs hides its star, since no single sign is shown.
		assertEquals(View.GONE, d.findViewById<View>(R.id.starImageButton).visibility)

		// Further categories are opened as new activities within the same test, each again from
		// the main screen.
		val b = openSigns(0, 2)
		b.rowOf("3.24").findViewById<View>(R.id.linkImage).performClick()
		assertEquals("Пункты 10.1 - 10.3", dialog(b, "POINT_DIALOG_TAG").findViewById<TextView>(R.id.pointDialogName).text.toString())
		val c = openSigns(0, 0)
		c.rowOf("1.22").findViewById<View>(R.id.linkImage).performClick()
		assertEquals("Знаки и разметка", dialog(c, "IMAGE_DIALOG_TAG").findViewById<TextView>(R.id.pointImageName).text.toString())

		// the star of a link's dialog keeps the search filter of the list
		val e = openSigns(0, 4)
		menu(e, R.id.action_sign_search)
		e.findViewById<EditText>(R.id.searchText).setText("переход")
		assertEquals(1, e.list().adapter!!.itemCount)
		e.rowOf("5.19.1").findViewById<View>(R.id.linkImage).performClick()
		dialog(e, "IMAGE_DIALOG_TAG").findViewById<View>(R.id.starImageButton).performClick()
		// If starring rebuilt the list without reapplying the filter, the count would rise above
		// 1.
		assertEquals(1, e.list().adapter!!.itemCount)
	}
}
