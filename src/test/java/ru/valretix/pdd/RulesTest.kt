/*
 * Robolectric tests for the law text: the contents list with pinning, search and speech input; the
 * section pager with linked points, signs and sections; the right drawer of points with its filter
 * and stars; and the point dialog with its notes, ranges and state across recreation. Screens are
 * reached as a user would reach them, and ActivityControllers are returned so tests can recreate
 * activities. The drawer points load asynchronously behind a progress bar, so waitPoints must run
 * after each open, tab switch or recreate and before the drawer list is read.
 */
package ru.valretix.pdd

import android.content.Intent
import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.speech.RecognizerIntent
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.valretix.pdd.activities.ArticlesActivity
import ru.valretix.pdd.activities.ContentsActivity
import ru.valretix.pdd.activities.DocsActivity
import ru.valretix.pdd.activities.MainActivity
import ru.valretix.pdd.adapters.HeaderViewHolder
import ru.valretix.pdd.adapters.ItemViewHolder
import ru.valretix.pdd.adapters.PointViewHolder
import ru.valretix.pdd.classes.ContentSendClass
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import java.text.DateFormat
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RulesTest {
	private val ctx get() = RuntimeEnvironment.getApplication()
	/**
	 * Key of section 2, as the contents test checks against the sent extra.
	 */
	private val sec2 = "1F95592B-854C-5572-9B0C-B3C1B88D79D8"
	/**
	 * Key of point 2.1.1, used for the favourite and note checks.
	 */
	private val p211 = "BC38E045-AE1D-5445-9A8D-03A3A3670E68"

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	private fun RecyclerView.lay(): RecyclerView {
		// 20000 px is tall enough to lay out every row of these lists, so row() finds a holder for
		// each position.
		measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
		layout(0, 0, 1080, 20000)
		return this
	}

	/**
	 * !! throws if position i has no laid-out holder.
	 */
	private fun RecyclerView.row(i: Int): RecyclerView.ViewHolder = lay().findViewHolderForAdapterPosition(i)!!

	/** Main screen → law tile → ContentsActivity. */
	private fun contents(): ActivityController<ContentsActivity> {
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		main.findViewById<View>(R.id.lawLayoutClick).performClick()
		val intent = shadowOf(main).nextStartedActivity
		assertEquals(ContentsActivity::class.java.name, intent.component!!.className)
		// The controller is returned, not the activity, so callers can recreate it.
		return Robolectric.buildActivity(ContentsActivity::class.java, intent).setup().also { idle() }
	}

	private fun openContents() = contents().get()

	/** Contents row [row] tapped → ArticlesActivity, waiting for the drawer points. */
	private fun openArticles(row: Int): ArticlesActivity = articles(row).get()

	private fun articles(row: Int): ActivityController<ArticlesActivity> {
		val c = openContents()
		c.findViewById<RecyclerView>(R.id.contentsRecyclerView).row(row).itemView.performClick()
		// The intent started by tapping the contents row carries the section extra that
		// ArticlesActivity reads.
		return Robolectric.buildActivity(ArticlesActivity::class.java, shadowOf(c).nextStartedActivity).setup().also { waitPoints(it.get()) }
	}

	private fun waitPoints(a: ArticlesActivity) {
		idle()
		var n = 0
		// Polls at most 200 times at 50 ms, about 10 s, draining the looper each time so the
		// loaded result is delivered; the assertion fails if the progress bar is still shown.
		while (a.findViewById<View>(R.id.progressBarPoint).visibility == View.VISIBLE && n++ < 200) {
			Thread.sleep(50); idle()
		}
		assertEquals(View.GONE, a.findViewById<View>(R.id.progressBarPoint).visibility)
	}

	/**
	 * Only fragments with a view are checked, and the first article text that starts with head is
	 * returned.
	 */
	private fun page(a: ArticlesActivity, head: String): TextView = a.supportFragmentManager.fragments
		.mapNotNull { it.view?.findViewById<TextView>(R.id.articleText) }.first { it.text.startsWith(head) }

	private fun link(tv: TextView, label: String) {
		val s = tv.text as Spanned
		// The span is picked by the exact text it covers and clicked directly, since Robolectric
		// does not deliver touches to spans.
		s.getSpans(0, s.length, ClickableSpan::class.java)
			.first { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString() == label }.onClick(tv)
		idle()
	}

	private fun dialog(a: ArticlesActivity, tag: String): AlertDialog =
		(a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

	private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

	private fun menu(a: ArticlesActivity, id: Int) {
		// Draining before and after makes pending work finish before the item is looked up and
		// lets its effect apply before the caller asserts.
		idle()
		a.onOptionsItemSelected(a.findViewById<Toolbar>(R.id.articlesToolbar).menu.findItem(id)); idle()
	}

	private fun chooserText(a: Activity, extra: String): String? =
		(shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(extra)

	/** Runs the drawer's slide to its end (Robolectric does not draw, so nothing calls computeScroll). */
	private fun settle(d: DrawerLayout) = repeat(3) {
		// Each round advances the clock by 400 ms and calls computeScroll, so three rounds move
		// the drawer fully open or closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); d.computeScroll(); idle()
	}

	/**
	 * The resource the image's drawable was created from, which shows the filled or grey star.
	 */
	private fun resId(v: ImageView) = shadowOf(v.drawable).createdFromResId

	@Test
	fun j8_contents() {
		val c = openContents()
		// The expected line uses the default date format, so the test does not depend on the
		// locale's date pattern.
		val df = DateFormat.getDateInstance()
		val sql = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
		assertEquals("С последними изменениями от ${df.format(sql.parse("2022-10-24")!!)}, вступили в силу ${df.format(sql.parse("2023-03-01")!!)}",
			c.findViewById<TextView>(R.id.changesText).text.toString())
		val rv = c.findViewById<RecyclerView>(R.id.contentsRecyclerView)
		// Five rows: one header and four sections.
		assertEquals(5, rv.adapter!!.itemCount)
		assertEquals("Разделы:", (rv.row(0) as HeaderViewHolder).headerText.text.toString())
		assertEquals("10. Скорость движения", (rv.row(4) as ItemViewHolder).nameContent.text.toString())

		// pin section 10: it moves first under its own header and is kept in user.db
		(rv.row(4) as ItemViewHolder).fixImage.performClick()
		assertEquals("Раздел добавлен в избранное", ShadowToast.getTextOfLatestToast())
		assertEquals("Избранные разделы:", (rv.row(0) as HeaderViewHolder).headerText.text.toString())
		assertEquals("10. Скорость движения", (rv.row(1) as ItemViewHolder).nameContent.text.toString())
		assertEquals("Разделы:", (rv.row(2) as HeaderViewHolder).headerText.text.toString())
		// The pin is stored in the database, not just on screen.
		assertTrue(DBServiceClass.getContents(ctx).first { it.textNum == "10" }.isFixed)
		(rv.row(1) as ItemViewHolder).fixImage.performClick()
		assertEquals("Раздел убран из избранного", ShadowToast.getTextOfLatestToast())
		assertFalse(DBServiceClass.getContents(ctx).any { it.isFixed })
		assertEquals("Разделы:", (rv.row(0) as HeaderViewHolder).headerText.text.toString())

		// search bar: filter, clear text, then close
		val menu = c.findViewById<Toolbar>(R.id.activitySearch).menu
		c.onOptionsItemSelected(menu.findItem(R.id.action_search))
		assertEquals(View.VISIBLE, c.findViewById<View>(R.id.searchLayout).visibility)
		assertFalse(menu.findItem(R.id.action_search).isVisible)
		c.findViewById<EditText>(R.id.searchText).setText("скор")
		// "скор" leaves the header and the one matching section.
		assertEquals(2, rv.adapter!!.itemCount)
		assertEquals("10. Скорость движения", (rv.row(1) as ItemViewHolder).nameContent.text.toString())
		c.findViewById<View>(R.id.clearButton).performClick()
		assertEquals("", c.findViewById<EditText>(R.id.searchText).text.toString())
		assertEquals(5, rv.adapter!!.itemCount)
		c.findViewById<View>(R.id.clearButton).performClick()
		assertEquals(View.GONE, c.findViewById<View>(R.id.searchLayout).visibility)
		assertTrue(menu.findItem(R.id.action_search).isVisible)

		// speech input with no recogniser installed
		shadowOf(ctx).checkActivities(true)
		c.findViewById<View>(R.id.voiceButton).performClick()
		assertEquals(c.getString(R.string.speech_text), ShadowToast.getTextOfLatestToast())
		// Checking is switched off again so that the later starts are recorded as usual.
		shadowOf(ctx).checkActivities(false)

		c.onOptionsItemSelected(menu.findItem(R.id.action_advanced))
		// The advanced menu item opens DocsActivity.
		assertEquals(DocsActivity::class.java.name, shadowOf(c).nextStartedActivity.component!!.className)

		// Row 2 is section 2, which is sent as a ContentSendClass extra with its key and number.
		rv.row(2).itemView.performClick()
		val next = shadowOf(c).nextStartedActivity
		assertEquals(ArticlesActivity::class.java.name, next.component!!.className)
		val sent = next.getSerializableExtra(ArticlesActivity.ARTICLE_EXTRA) as ContentSendClass
		assertEquals(sec2, sent.guid)
		assertEquals("2", sent.textNum)
	}

	@Test
	fun j9_articles() {
		val a = openArticles(2)
		val tabs = a.findViewById<TabLayout>(R.id.articlesTab)
		val pager = a.findViewById<ViewPager>(R.id.articlesPager)
		assertEquals(4, tabs.tabCount)
		// Section 2 opens on tab index 1 of four tabs.
		assertEquals(1, tabs.selectedTabPosition)
		assertEquals("Раздел 2", a.supportActionBar!!.title)

		// the neighbouring page of section 1: pictures inline, links to a point and to signs
		val p1 = page(a, "1. Общие положения")
		val s = p1.text as Spanned
		// The neighbouring page has already been built, with four inline pictures.
		assertEquals(4, s.getSpans(0, s.length, ImageSpan::class.java).size)
		link(p1, "пункта 10.1")
		val pd = dialog(a, "POINT_DIALOG_TAG")
		assertEquals("Пункт 10.1", pd.text(R.id.pointDialogName))
		// Each dialog is dismissed and the looper drained before the next link, so the tag lookup
		// finds the new dialog.
		pd.dismiss(); idle()
		link(p1, "знаков 2.1 и 2.4")
		assertEquals("Знаки 2.1 - 2.4", dialog(a, "IMAGE_DIALOG_TAG").text(R.id.pointImageName))
		dialog(a, "IMAGE_DIALOG_TAG").dismiss(); idle()

		// a link to another section moves to its tab
		link(page(a, "3. "), "раздела 10")
		// Moving to another section loads its drawer points again, so the test waits before
		// checking.
		waitPoints(a)
		// Tab 3 is section 10, and the title follows the current page.
		assertEquals(3, pager.currentItem)
		assertEquals(3, tabs.selectedTabPosition)
		assertEquals("Раздел 10", a.supportActionBar!!.title)

		// right drawer: the section's points, filter, stars
		val drawer = a.findViewById<DrawerLayout>(R.id.articlesDrawer)
		menu(a, R.id.action_right_menu)
		settle(drawer)
		assertTrue(drawer.isDrawerOpen(GravityCompat.END))
		val rv = a.findViewById<RecyclerView>(R.id.articlesNavigationRecycler)
		// Section 10 has five points; "км/ч" leaves two, each showing its match count.
		assertEquals(5, rv.adapter!!.itemCount)
		a.findViewById<EditText>(R.id.searchArticleText).setText("км/ч")
		assertEquals(2, rv.adapter!!.itemCount)
		assertEquals("Пункт 10.2", (rv.row(0) as PointViewHolder).upText.text.toString())
		assertEquals("Совпадений: 2", (rv.row(0) as PointViewHolder).underText.text.toString())
		a.findViewById<View>(R.id.clearArticleButton).performClick()
		// Clearing the filter restores all five points.
		assertEquals(5, rv.adapter!!.itemCount)
		(rv.row(0) as PointViewHolder).favoriteButton.performClick()
		assertEquals("Пункт добавлен в избранное", ShadowToast.getTextOfLatestToast())
		assertTrue(DBServiceClass.isPointFavorite(ctx, "532D9C34-8228-56F1-997A-C735D89FBE93"))
		// Starring from the drawer stores the favourite and switches to the filled star.
		assertEquals(R.drawable.svg_star, resId((rv.row(0) as PointViewHolder).favoriteButton))

		// font size
		menu(a, R.id.action_article_font)
		val fd = ShadowDialog.getLatestDialog() as AlertDialog
		// Index 2 stores font size 3, which is 20 sp on the current page.
		fd.listView.performItemClick(null, 2, 2L); idle()
		assertEquals(3, ServiceClass.getSharedPrefInt(a.getString(R.string.FONT_SIZE_PREF), ctx))
		val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, a.resources.displayMetrics)
		assertEquals(px, page(a, "10. ").textSize, 0.01f)

		// error e-mail
		menu(a, R.id.action_error)
		val mail = shadowOf(a).nextStartedActivity
		assertEquals(Intent.ACTION_CHOOSER, mail.action)
		val inner = mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertEquals("message/rfc822", inner.type)
		// The subject ends with the section number and its key in brackets.
		assertTrue(inner.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("раздел - 10 [6B639137-9AF4-5C5B-9A83-9F6FD6FFDADC]"))

		// leaving: back closes the drawer, then finishes with no ad loaded
		a.onBackPressedDispatcher.onBackPressed()
		settle(drawer)
		assertFalse(drawer.isDrawerOpen(GravityCompat.END))
		// The first back press only closes the drawer, and the second one finishes the activity.
		assertFalse(a.isFinishing)
		a.onBackPressedDispatcher.onBackPressed()
		assertTrue(a.isFinishing)
	}

	@Test
	fun j10_pointDialog() {
		val a = openArticles(2)
		val rv = a.findViewById<RecyclerView>(R.id.articlesNavigationRecycler)
		// Drawer row 1 of section 2 is point 2.1.1.
		rv.row(1).itemView.performClick(); idle()
		val d = dialog(a, "POINT_DIALOG_TAG")
		assertEquals("Пункт 2.1.1", d.text(R.id.pointDialogName))

		// star / unstar, the drawer star follows
		d.findViewById<View>(R.id.starImageButton)!!.performClick()
		assertEquals("Пункт добавлен в избранное", ShadowToast.getTextOfLatestToast())
		assertTrue(DBServiceClass.isPointFavorite(ctx, p211))
		// The drawer star follows the star in the dialog both ways.
		assertEquals(R.drawable.svg_star, resId((rv.row(1) as PointViewHolder).favoriteButton))
		d.findViewById<View>(R.id.starImageButton)!!.performClick()
		assertFalse(DBServiceClass.isPointFavorite(ctx, p211))
		assertEquals(R.drawable.svg_star_gray, resId((rv.row(1) as PointViewHolder).favoriteButton))

		// notes: empty refused, add, list
		d.findViewById<View>(R.id.noteImageButton)!!.performClick()
		assertEquals("Мои заметки", d.text(R.id.pointDialogName))
		val edit = d.findViewById<EditText>(R.id.addTextView)!!
		// Text of spaces only is refused, so no note is stored.
		edit.setText("   ")
		d.findViewById<View>(R.id.addViewBtn)!!.performClick()
		assertEquals(0, DBServiceClass.getNoteCount(ctx, p211, ProgramArticleEnum.LAW))
		edit.setText("Проверить полис")
		d.findViewById<View>(R.id.addViewBtn)!!.performClick()
		assertEquals("Новая заметка добавлена", ShadowToast.getTextOfLatestToast())
		assertEquals(1, DBServiceClass.getNoteCount(ctx, p211, ProgramArticleEnum.LAW))
		// The new note is listed with a bullet, and the drawer row shows the note icon.
		assertEquals("• Проверить полис", d.text(R.id.pointDialogData).trim())
		assertEquals(View.VISIBLE, (rv.row(1) as PointViewHolder).noteImage.visibility)

		// share the notes shown
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
		assertEquals("• Проверить полис", chooserText(a, Intent.EXTRA_TEXT)!!.trim())

		// delete all, then undo
		d.findViewById<View>(R.id.deleteImageButton)!!.performClick()
		assertEquals("Заметки удалены", ShadowToast.getTextOfLatestToast())
		assertEquals(0, DBServiceClass.getNoteCount(ctx, p211, ProgramArticleEnum.LAW))
		assertEquals(View.VISIBLE, d.findViewById<View>(R.id.nothingPanelPoint)!!.visibility)
		// A second delete press restores the deleted notes.
		d.findViewById<View>(R.id.deleteImageButton)!!.performClick()
		assertEquals("Заметки восстановлены", ShadowToast.getTextOfLatestToast())
		assertEquals(1, DBServiceClass.getNoteCount(ctx, p211, ProgramArticleEnum.LAW))
		// Back returns to the point view, where the counter shows one note.
		d.findViewById<View>(R.id.backImageButton)!!.performClick()
		assertEquals("Пункт 2.1.1", d.text(R.id.pointDialogName))
		assertEquals("1", d.text(R.id.numberTextView))
		d.dismiss(); idle()

		// range mode from the link "пунктов 2.1 – 2.1.2": read-only, shared as text
		link(page(a, "2. "), "пунктов 2.1 – 2.1.2")
		val r = dialog(a, "POINT_DIALOG_TAG")
		assertEquals("Пункты 2.1 - 2.1.2", r.text(R.id.pointDialogName))
		// Range mode hides the star and note buttons, and sharing sends every point in the range.
		assertEquals(View.GONE, r.findViewById<View>(R.id.starImageButton)!!.visibility)
		assertEquals(View.GONE, r.findViewById<View>(R.id.noteImageButton)!!.visibility)
		assertTrue(r.text(R.id.pointDialogData).contains("2.1.2."))
		r.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
		val shared = chooserText(a, Intent.EXTRA_TEXT)!!
		assertTrue(shared.contains("2.1.1.") && shared.contains("2.1.2."))
	}

	@Test
	fun pointDialogStarKeepsItsStateAcrossRotation() {
		val ctl = articles(2)
		ctl.get().findViewById<RecyclerView>(R.id.articlesNavigationRecycler).row(1).itemView.performClick(); idle()
		dialog(ctl.get(), "POINT_DIALOG_TAG").findViewById<View>(R.id.starImageButton)!!.performClick()
		// recreate() destroys the activity and builds it again; the restored dialog must know the
		// point is starred, so its next press removes the favourite.
		val a = ctl.recreate().get()
		waitPoints(a)
		dialog(a, "POINT_DIALOG_TAG").findViewById<View>(R.id.starImageButton)!!.performClick()
		assertEquals("Пункт убран из избранного", ShadowToast.getTextOfLatestToast())
		assertFalse(DBServiceClass.isPointFavorite(ctx, p211))
	}

	@Test
	fun picturesOffAndMarkLink() {
		// Pictures are turned off before the articles are opened, so they are never added to the
		// text.
		ServiceClass.setSharedPrefBoolean(ctx.getString(R.string.PICTURE_PREF), false, ctx)
		val a = openArticles(1)
		// Section 1 opens on tab 0.
		assertEquals(0, a.findViewById<TabLayout>(R.id.articlesTab).selectedTabPosition)
		val p1 = page(a, "1. Общие положения")
		val s = p1.text as Spanned
		assertEquals(0, s.getSpans(0, s.length, ImageSpan::class.java).size)
		// The text around the removed pictures is still there.
		assertTrue(s.toString().contains("1.5."))
		link(p1, "разметки 1.1 и 1.3")
		// A link to markings still opens the image dialog.
		assertEquals("Разметка 1.1 - 1.3", dialog(a, "IMAGE_DIALOG_TAG").text(R.id.pointImageName))
	}

	@Test
	fun noExtraFullScreenAndRecreateKeepSection() {
		ServiceClass.setSharedPrefBoolean(ctx.getString(R.string.FULL_SCREEN_PREF), true, ctx)
		// An intent without the section extra opens section 1.
		val ctl = Robolectric.buildActivity(ArticlesActivity::class.java, Intent(ctx, ArticlesActivity::class.java)).setup()
		var a = ctl.get()
		waitPoints(a)
		assertEquals("Раздел 1", a.supportActionBar!!.title)
		assertEquals(5, a.findViewById<RecyclerView>(R.id.articlesNavigationRecycler).adapter!!.itemCount)
		// The full-screen flag is set because the preference was on before the activity was
		// created.
		assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
		a.findViewById<TabLayout>(R.id.articlesTab).getTabAt(3)!!.select()
		waitPoints(a)
		// After recreation, the pager stays on tab 3 and the drawer holds section 10's points.
		a = ctl.recreate().get()
		waitPoints(a)
		assertEquals(3, a.findViewById<ViewPager>(R.id.articlesPager).currentItem)
		assertEquals("Раздел 10", a.supportActionBar!!.title)
		assertEquals(5, a.findViewById<RecyclerView>(R.id.articlesNavigationRecycler).adapter!!.itemCount)
	}

	@Test
	fun recreateOnFirstSectionAfterOpeningAnotherLoadsIt() {
		val ctl = articles(2)
		// Moving back to the first section before recreation must still leave section 1 loaded
		// afterwards.
		ctl.get().findViewById<TabLayout>(R.id.articlesTab).getTabAt(0)!!.select()
		waitPoints(ctl.get())
		val a = ctl.recreate().get()
		waitPoints(a)
		assertEquals("Раздел 1", a.supportActionBar!!.title)
		assertEquals(5, a.findViewById<RecyclerView>(R.id.articlesNavigationRecycler).adapter!!.itemCount)
	}

	@Test
	fun contentsSearchWithPinnedSpeechAndRecreate() {
		val ctl = contents()
		var c = ctl.get()
		val rv = c.findViewById<RecyclerView>(R.id.contentsRecyclerView)
		(rv.row(2) as ItemViewHolder).fixImage.performClick()
		idle()
		c.onOptionsItemSelected(c.findViewById<Toolbar>(R.id.activitySearch).menu.findItem(R.id.action_search))
		c.findViewById<View>(R.id.voiceButton).performClick()
		// The voice button starts a speech request for a result; the result is fed back with one
		// recognised string.
		val speech = shadowOf(c).nextStartedActivityForResult
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
		shadowOf(c).receiveResult(speech.intent, Activity.RESULT_OK,
			Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("общ")))
		// The recognised text goes into the search field and filters the list.
		assertEquals("общ", c.findViewById<EditText>(R.id.searchText).text.toString())
		val heads = listOf("Избранные разделы:", "2. Общие обязанности водителей", "Разделы:", "1. Общие положения")
		// Matches are split into a pinned group and the rest, each under its own header.
		assertEquals(heads, (0 until rv.adapter!!.itemCount).map { rowText(rv, it) })

		// After recreation, the search bar stays open and the filtered, grouped list is rebuilt.
		c = ctl.recreate().get()
		idle()
		val rv2 = c.findViewById<RecyclerView>(R.id.contentsRecyclerView)
		assertEquals(View.VISIBLE, c.findViewById<View>(R.id.searchLayout).visibility)
		assertFalse(c.findViewById<Toolbar>(R.id.activitySearch).menu.findItem(R.id.action_search).isVisible)
		assertEquals(heads, (0 until rv2.adapter!!.itemCount).map { rowText(rv2, it) })
	}

	private fun rowText(rv: RecyclerView, i: Int) = when (val h = rv.row(i)) {
		is HeaderViewHolder -> h.headerText.text.toString()
		else -> (h as ItemViewHolder).nameContent.text.toString()
	}

	@Test
	fun textTypedBeforeDrawerPointsLoadIsApplied() {
		// The lifecycle is driven by hand, without setup() or idle(), so the points are not loaded
		// yet when the text is typed.
		val a = Robolectric.buildActivity(ArticlesActivity::class.java, Intent(ctx, ArticlesActivity::class.java))
			.create().start().postCreate(null).resume().get()
		a.findViewById<EditText>(R.id.searchArticleText).setText("водител")
		waitPoints(a)
		// The text typed early is applied once the points arrive, leaving one match.
		assertEquals(1, a.findViewById<RecyclerView>(R.id.articlesNavigationRecycler).adapter!!.itemCount)
	}

	@Test
	fun drawerFilterKeptAcrossSectionsAndHighlightedInDialog() {
		val a = openArticles(2)
		val rv = a.findViewById<RecyclerView>(R.id.articlesNavigationRecycler)
		a.findViewById<EditText>(R.id.searchArticleText).setText("водител")
		// "водител" matches four points in section 2.
		assertEquals(4, rv.adapter!!.itemCount)
		a.findViewById<TabLayout>(R.id.articlesTab).getTabAt(2)!!.select()
		waitPoints(a)
		// The filter stays in force after moving to section 3, where it leaves three points.
		assertEquals(3, rv.adapter!!.itemCount)
		assertEquals("Пункт 3.1", (rv.row(0) as PointViewHolder).upText.text.toString())
		rv.row(0).itemView.performClick(); idle()
		val d = dialog(a, "POINT_DIALOG_TAG")
		assertEquals("Пункт 3.1", d.text(R.id.pointDialogName))
		val data = d.findViewById<TextView>(R.id.pointDialogData)!!.text as Spanned
		// In the dialog, the match is highlighted with one ForegroundColorSpan.
		assertEquals(1, data.getSpans(0, data.length, ForegroundColorSpan::class.java).size)
		d.dismiss(); idle()
		a.findViewById<EditText>(R.id.searchArticleText).setText("эвакуатор")
		// A filter with no match shows the empty panel and hides the points list.
		assertEquals(View.VISIBLE, a.findViewById<View>(R.id.nothingSearchPoint).visibility)
		assertEquals(View.GONE, a.findViewById<View>(R.id.pointsFrameLayout).visibility)
	}
}
