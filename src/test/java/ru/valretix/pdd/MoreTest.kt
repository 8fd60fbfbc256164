/*
 * Robolectric UI tests that drive the app's screens end to end: each test builds MainActivity or
 * another activity, simulates taps, takes the intent that activity started from its shadow, and
 * builds the target activity from that intent. Every helper that clicks or builds calls idle()
 * afterwards, so work posted to the paused main looper runs before anything is asserted.
 * Preferences written through ServiceClass persist for the rest of a test, so activities built
 * later in the same test see values set earlier, and the order of steps matters. The ad tests read
 * private activity fields by reflection.
 */
package ru.valretix.pdd

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.valretix.pdd.activities.AboutActivity
import ru.valretix.pdd.activities.ArticlesActivity
import ru.valretix.pdd.activities.CodesActivity
import ru.valretix.pdd.activities.ContentsActivity
import ru.valretix.pdd.activities.HistoryActivity
import ru.valretix.pdd.activities.MainActivity
import ru.valretix.pdd.activities.OsagoActivity
import ru.valretix.pdd.activities.ProductsActivity
import ru.valretix.pdd.activities.SettingsActivity
import ru.valretix.pdd.activities.UpdateActivity
import ru.valretix.pdd.services.ServiceClass

@RunWith(RobolectricTestRunner::class)
class MoreTest {
	/**
	 * A getter rather than a stored value, so each access returns the application of the test that
	 * is running.
	 */
	private val app get() = RuntimeEnvironment.getApplication()

	/**
	 * In Robolectric's paused looper mode, posted tasks run only when asked, so this drains every
	 * task queued on the main looper.
	 */
	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	/**
	 * setup() runs the lifecycle through resume and makes the window visible; idle() then flushes
	 * work posted during startup, such as list updates.
	 */
	private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

	/**
	 * The default intent just names cls; callers pass a captured intent when the extras set by the
	 * starting activity matter.
	 */
	private fun <T : AppCompatActivity> build(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
		Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

	/** Takes the activity [from] started, checks its class and builds it. */
	private fun <T : AppCompatActivity> started(from: AppCompatActivity, cls: Class<T>): T {
		// nextStartedActivity removes the intent from the shadow's queue, so a second call for the
		// same click sees the next intent or null.
		val intent = shadowOf(from).nextStartedActivity
		// component!! throws if the started intent is implicit, so only explicit intents pass this
		// check.
		assertEquals(cls.name, intent.component!!.className)
		return build(cls, intent)
	}

	/**
	 * Robolectric never runs a layout pass by itself, so the list is measured and laid out at a
	 * fixed 1080 x 6000 px; only rows that fit in that height become children and are returned.
	 */
	private fun layout(rv: RecyclerView): List<View> {
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
		rv.layout(0, 0, 1080, 6000)
		return (0 until rv.childCount).map { rv.getChildAt(it) }
	}

	private fun clickRow(rv: RecyclerView, textId: Int, text: String) {
		// first() throws NoSuchElementException when no laid-out row's textId view contains text;
		// the ?. skips rows, such as headers, that lack that view.
		layout(rv).first { it.findViewById<TextView>(textId)?.text?.contains(text) == true }.performClick()
		idle()
	}

	/**
	 * Returns the text of every laid-out drawer row; a row without navigationItemText makes the
	 * non-null call throw.
	 */
	private fun drawerItems(main: MainActivity) =
		layout(main.findViewById(R.id.mainNavigationMenu)).map { it.findViewById<TextView>(R.id.navigationItemText).text.toString() }

	private fun <T : AppCompatActivity> fromDrawer(item: String, cls: Class<T>): T {
		val main = main()
		clickRow(main.findViewById(R.id.mainNavigationMenu), R.id.navigationItemText, item)
		return started(main, cls)
	}

	private fun <T : AppCompatActivity> fromMenu(id: Int, cls: Class<T>): T {
		val main = main()
		// Calls the menu handler directly with the toolbar's item instead of tapping it, so the
		// item must exist in the inflated menu, because findItem returns null otherwise.
		main.onOptionsItemSelected(main.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(id))
		return started(main, cls)
	}

	/**
	 * The cast fails if the latest dialog is a platform dialog rather than the appcompat
	 * AlertDialog.
	 */
	private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

	private fun yes() {
		// Confirmation dialogs start their intent only on the positive button, so the caller
		// asserts after this returns.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		idle()
	}

	/**
	 * Collects every TextView's text under v depth-first, in child order; buttons and edit fields
	 * are TextViews too, so they are included.
	 */
	private fun texts(v: View): List<String> = when (v) {
		is TextView -> listOf(v.text.toString())
		is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
		else -> emptyList()
	}

	/**
	 * getDeclaredField looks only at the concrete class, so a field declared in a superclass
	 * throws NoSuchFieldException here.
	 */
	private fun field(o: Any, name: String): Any? = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

	/**
	 * Preference keys are kept as string resources; this resolves the key text that ServiceClass
	 * is called with.
	 */
	private fun pref(id: Int) = app.getString(id)

	/**
	 * Converts an integer resource given in sp into pixels, the unit TextView.textSize reports;
	 * for example, 20 with scaledDensity 1.5 gives 30f.
	 */
	private fun sp(sizeRes: Int) = app.resources.getInteger(sizeRes) * app.resources.displayMetrics.scaledDensity

	/** Clicks the link with [linkText] in the first change that has it. */
	private fun clickLink(update: UpdateActivity, linkText: String) {
		val list = update.findViewById<LinearLayout>(R.id.changesLinearList)
		// The change entry is found by substring, but the span below must match linkText exactly.
		val tv = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.dataChangeText) }
			.first { it.text.contains(linkText) }
		val s = tv.text as Spanned
		// onClick is called on the span directly because Robolectric does not route touches into
		// text spans.
		s.getSpans(0, s.length, ClickableSpan::class.java)
			.first { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString() == linkText }.onClick(tv)
		idle()
	}

	private fun updates(): UpdateActivity {
		val main = main()
		// Opens the updates screen through the bottom button of the main screen.
		main.findViewById<View>(R.id.updatesBottom).performClick()
		return started(main, UpdateActivity::class.java)
	}

	private fun dialogFragment(a: AppCompatActivity, tag: String) =
		a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

	/** The texts of the dialog fragment [tag], which is then closed. */
	private fun closeDialog(a: AppCompatActivity, tag: String): List<String> {
		val f = dialogFragment(a, tag)
		// Texts are read before dismiss() tears the window down; idle() then commits the removal,
		// so the next dialog with the same tag is looked up fresh.
		return texts(f.requireDialog().window!!.decorView).also { f.dismiss(); idle() }
	}

	@Test
	fun recentChangesShowLinksAndFont() {
		val update = updates()
		val list = update.findViewById<LinearLayout>(R.id.changesLinearList)
		val heads = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.headChangeText).text.toString() }
		// Change headings are listed newest first.
		assertEquals(listOf("Изменения с 1 марта 2023 года", "Изменения с 1 января 2022 года", "Изменения с 1 января 2021 года"), heads)
		clickLink(update, "пункт 2.1.1")
		// A point link opens the point dialog, whose text holds the point number.
		assertTrue(closeDialog(update, "POINT_DIALOG_TAG").any { it.contains("2.1.1") })
		clickLink(update, "пункты 10.1 – 10.3")
		assertTrue(closeDialog(update, "POINT_DIALOG_TAG").any { it.contains("10.1 - 10.3") })
		clickLink(update, "6.4 и 5.19.1")
		// A link to signs opens the image dialog instead of the point dialog.
		assertTrue(closeDialog(update, "IMAGE_DIALOG_TAG").any { it.contains("6.4") })
		// The search action is hidden on this screen.
		assertFalse(update.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_search).isVisible)
		update.onOptionsItemSelected(update.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_material_font))
		// As the next assertion shows, the font choice at index 2 stores the value 3.
		pick(2)
		assertEquals(3, ServiceClass.getSharedPrefInt(pref(R.string.FONT_SIZE_PREF), app))
		// The rows already shown are restyled to the large size without rebuilding the activity.
		assertEquals(sp(R.integer.LARGE_TEXT_SIZE), list.getChildAt(0).findViewById<TextView>(R.id.headChangeText).textSize, 0.01f)
		// Restyling leaves the same three entries, with no duplicates.
		assertEquals(3, list.childCount)
	}

	@Test
	fun historyShowsTheAsset() {
		val history = fromMenu(R.id.action_history, HistoryActivity::class.java)
		val text = history.findViewById<TextView>(R.id.historyTextView).text.toString()
		// The history text is checked at both ends, the earliest and the latest version.
		assertTrue(text.contains("Версия 1.0.0"))
		assertTrue(text.contains("Версия 2.1.4"))
	}

	@Test
	fun settingsAreStoredAndShown() {
		val settings = fromDrawer("Настройки", SettingsActivity::class.java)
		// This is the label shown before any font was chosen.
		assertEquals("Средний", settings.findViewById<TextView>(R.id.fontSettingsView).text.toString())
		settings.findViewById<View>(R.id.fontPanel).performClick()
		// The font choice at index 0 stores the value 1, per the next assertions.
		pick(0)
		assertEquals("Мелкий", settings.findViewById<TextView>(R.id.fontSettingsView).text.toString())
		assertEquals(1, ServiceClass.getSharedPrefInt(pref(R.string.FONT_SIZE_PREF), app))
		// Turning full screen on gives immediate feedback through a toast.
		settings.findViewById<View>(R.id.fullScreenSwitch).performClick()
		assertEquals("Полноэкранный режим включен", ShadowToast.getTextOfLatestToast())
		settings.findViewById<View>(R.id.textPictureSwitch).performClick()
		settings.findViewById<View>(R.id.exitSwitch).performClick()
		assertTrue(ServiceClass.getSharedPrefBoolean(pref(R.string.FULL_SCREEN_PREF), app))
		// The picture preference is read with an inverted default, so after one toggle from the
		// default it reads false.
		assertFalse(ServiceClass.getSharedPrefBooleanInvertDefault(pref(R.string.PICTURE_PREF), app))
		assertTrue(ServiceClass.getSharedPrefBoolean(pref(R.string.EXIT_PREF), app))
		// A fresh SettingsActivity shows the stored values, which shows they are read back from
		// preferences on creation.
		val again = build(SettingsActivity::class.java)
		assertEquals("Мелкий", again.findViewById<TextView>(R.id.fontSettingsView).text.toString())
		assertTrue(again.findViewById<CompoundButton>(R.id.fullScreenSwitch).isChecked)
		assertFalse(again.findViewById<CompoundButton>(R.id.textPictureSwitch).isChecked)
		assertTrue(again.findViewById<CompoundButton>(R.id.exitSwitch).isChecked)
	}

	@Test
	fun aboutButtonsStartTheirIntents() {
		val about = fromMenu(R.id.action_about, AboutActivity::class.java)
		val shadow = shadowOf(about)
		// A local helper that clicks and then drains the looper, so the intent is already queued
		// when asserted.
		fun click(id: Int) = about.findViewById<View>(id).performClick().also { idle() }
		click(R.id.emailButton)
		// The e-mail intent is wrapped in a chooser; the address is read from the inner intent's
		// EXTRA_EMAIL array.
		val email = shadow.nextStartedActivity
		assertEquals(Intent.ACTION_CHOOSER, email.action)
		assertEquals("support@mail.example", (email.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL))!![0])
		click(R.id.rateButton)
		// Store links are started only after the confirmation dialog's positive button is pressed.
		yes()
		assertEquals("market://details?id=ru.valretix.pdd", shadow.nextStartedActivity.dataString)
		click(R.id.productsButton)
		// The products button starts ProductsActivity by an explicit intent, with no confirmation.
		assertEquals(ProductsActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
		click(R.id.noadsButton)
		yes()
		assertEquals("market://details?id=ru.valretix.pddnoads", shadow.nextStartedActivity.dataString)
		click(R.id.internetButton)
		assertEquals("http://pravo.gov.ru", shadow.nextStartedActivity.dataString)
		click(R.id.privacyButton)
		assertEquals(app.getString(R.string.privacy_link), shadow.nextStartedActivity.dataString)
		click(R.id.developerButton)
		assertEquals(app.getString(R.string.developer_link), shadow.nextStartedActivity.dataString)
		// With ads enabled, which is the default, the no-ads text is visible; adsOffAfterPurchase
		// checks the opposite.
		assertEquals(View.VISIBLE, about.findViewById<View>(R.id.noadsText).visibility)
	}

	@Test
	fun otherAppsTabsAndStorePage() {
		val products = fromMenu(R.id.action_apps, ProductsActivity::class.java)
		val tabs = products.findViewById<TabLayout>(R.id.productsTab)
		// Tab labels appear in their displayed order.
		assertEquals(listOf("Тесты", "Законы", "ПДД"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
		// The pager keeps several page fragments, and the resumed one is the current page; it is
		// queried again after each tab switch.
		fun page() = products.supportFragmentManager.fragments.first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.appsRecyclerView)
		// The first tab lists six apps.
		assertEquals(6, page().adapter!!.itemCount)
		val row = layout(page()).first { it.findViewById<TextView>(R.id.minBookText)?.text == "Тестирование частной охраны" }
		assertNotNull(row.findViewById<ImageView>(R.id.bookImage).drawable)
		row.performClick()
		idle()
		// Opening an app's store page needs confirmation, like the other store links.
		yes()
		assertEquals("market://details?id=com.example.dev.securitytestsmobile", shadowOf(products).nextStartedActivity.dataString)
		// Selecting tab 2 resumes a different page fragment, which page() then finds.
		tabs.getTabAt(2)!!.select()
		idle()
		assertEquals(3, page().adapter!!.itemCount)
	}

	@Test
	fun adsAreRequestedWhileEnabledAndFailQuietly() {
		// While ads are enabled, the drawer offers the no-ads version.
		assertTrue(drawerItems(main()).contains("Версия без рекламы"))
		val codes = build(CodesActivity::class.java)
		// Building the codes screen creates a banner ad object, and the activity keeps running
		// even though no ad can load in a test.
		assertNotNull(field(codes, "bannerAd"))
		assertFalse(codes.isFinishing)
		assertEquals(6, codes.findViewById<RecyclerView>(R.id.codesRecyclerView).adapter!!.itemCount)
		val update = updates()
		// The interstitial loader exists, but no interstitial has arrived.
		assertNotNull(field(update, "interstitialAdLoader"))
		assertNull(field(update, "interstitialAd"))
		val interval = pref(R.string.SAVE_ADS_INTERVAL)
		// Leaving the updates screen records a time under SAVE_ADS_INTERVAL, and it still finishes
		// without an ad.
		update.onBackPressedDispatcher.onBackPressed()
		assertTrue(update.isFinishing)
		val tried = ServiceClass.getSharedPrefLong(interval, app)
		assertTrue(tried > 0)
		val second = build(UpdateActivity::class.java)
		second.onBackPressedDispatcher.onBackPressed()
		assertTrue(second.isFinishing)
		// A second back press right after the first leaves the stored time unchanged.
		assertEquals(tried, ServiceClass.getSharedPrefLong(interval, app))
	}

	@Test
	fun differentLinkOpensUpdateDialog() {
		val update = updates()
		// The link in the newest change opens the update dialog rather than a point dialog.
		clickLink(update, "Подробнее об изменениях")
		val dialog = dialogFragment(update, "UPDATE_DIALOG_TAG").requireDialog() as AlertDialog
		assertEquals("Изменения от 01.03.2023", dialog.findViewById<TextView>(R.id.updateDialogName)!!.text.toString())
		assertTrue(dialog.findViewById<TextView>(R.id.updateDialogData)!!.text.contains("пункты 10.1 – 10.3"))
		// Sharing starts a chooser whose inner text includes the dialog title.
		dialog.findViewById<View>(R.id.shareImageButton)!!.performClick()
		val share = shadowOf(update).nextStartedActivity
		assertEquals(Intent.ACTION_CHOOSER, share.action)
		assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Изменения от 01.03.2023"))
		// The positive button closes the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		idle()
		assertFalse(dialog.isShowing)
	}

	/** Opens "Общие положения" from the main screen and counts the inline pictures of its text. */
	private fun rulePictures(main: MainActivity): Int {
		// Each call starts a new chain from the main screen, so the picture setting is read again
		// whenever the article text is built.
		main.findViewById<View>(R.id.lawLayoutClick).performClick()
		val contents = started(main, ContentsActivity::class.java)
		clickRow(contents.findViewById(R.id.contentsRecyclerView), R.id.nameContentText, "Общие положения")
		val articles = started(contents, ArticlesActivity::class.java)
		// The pager holds several article fragments; the first one with a view whose text contains
		// the section name is used.
		val text = articles.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<TextView>(R.id.articleText) }
			.first { it.text.contains("Общие положения") }.text as Spanned
		// Inline pictures are ImageSpans in the article text, so the count is 0 when pictures are
		// switched off.
		return text.getSpans(0, text.length, ImageSpan::class.java).size
	}

	/**
	 * Infix "and" binds tighter than "!=", so this tests whether the FLAG_FULLSCREEN bit is set in
	 * the window flags.
	 */
	private fun fullScreen(a: AppCompatActivity) = a.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

	@Test
	fun eachSettingIsReadWhereItIsUsed() {
		val main = main()
		// By default, pictures appear inline in the rule text.
		assertTrue(rulePictures(main) > 0)
		// By default, a new activity does not set the full-screen flag.
		assertFalse(fullScreen(build(OsagoActivity::class.java)))
		val settings = build(SettingsActivity::class.java)
		settings.findViewById<View>(R.id.fontPanel).performClick()
		pick(2)
		settings.findViewById<View>(R.id.fullScreenSwitch).performClick()
		settings.findViewById<View>(R.id.textPictureSwitch).performClick()
		settings.findViewById<View>(R.id.exitSwitch).performClick()
		// A newly built UpdateActivity reads the large font setting stored above.
		val update = build(UpdateActivity::class.java)
		val head = update.findViewById<LinearLayout>(R.id.changesLinearList).getChildAt(0).findViewById<TextView>(R.id.headChangeText)
		assertEquals(sp(R.integer.LARGE_TEXT_SIZE), head.textSize, 0.01f)
		// The full-screen flag is applied only to activities created after the switch.
		assertTrue(fullScreen(build(OsagoActivity::class.java)))
		// The same main activity is reused; the new articles screen reads the picture setting that
		// is now off.
		assertEquals(0, rulePictures(main))
		// With exit confirmation on, the first back press shows a toast and does not finish.
		main.onBackPressedDispatcher.onBackPressed()
		assertEquals("Нажмите снова, чтобы выйти", ShadowToast.getTextOfLatestToast())
		main.onBackPressedDispatcher.onBackPressed()
		assertTrue(main.isFinishing)
	}

	@Test
	fun adsOffAfterPurchase() {
		// Writing false to ADS_PURCHASE switches ads off, as every following assertion shows.
		ServiceClass.setSharedPrefBoolean(pref(R.string.ADS_PURCHASE), false, app)
		val codes = build(CodesActivity::class.java)
		// No banner object is created at all.
		assertNull(field(codes, "bannerAd"))
		val update = build(UpdateActivity::class.java)
		// No interstitial loader is created either.
		assertNull(field(update, "interstitialAdLoader"))
		update.onBackPressedDispatcher.onBackPressed()
		// Leaving the screen records no ad attempt, so the stored time stays at its default of 0.
		assertEquals(0L, ServiceClass.getSharedPrefLong(pref(R.string.SAVE_ADS_INTERVAL), app))
		val main = main()
		// Every no-ads offer is removed: the drawer row, the toolbar item and the About text.
		assertFalse(drawerItems(main).contains("Версия без рекламы"))
		assertFalse(main.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_noads).isVisible)
		assertEquals(View.GONE, build(AboutActivity::class.java).findViewById<View>(R.id.noadsText).visibility)
	}
}
