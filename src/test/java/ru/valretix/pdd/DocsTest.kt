/*
 * Robolectric UI tests that reach screens as a user would: start MainActivity, click a drawer row,
 * take the intent it started and build the target activity from that intent. The helpers lay out
 * RecyclerViews at a fixed size so that rows exist to click. They drain the main looper after each
 * action and drive toolbar menus by calling onOptionsItemSelected with the real menu items. The
 * tests cover the documents list and its three document types, text search and font size, OSAGO
 * article tabs and the remembered article, and filtering of region codes.
 */
package ru.valretix.pdd

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.valretix.pdd.activities.CodesActivity
import ru.valretix.pdd.activities.DocsActivity
import ru.valretix.pdd.activities.MainActivity
import ru.valretix.pdd.activities.MaterialActivity
import ru.valretix.pdd.activities.OsagoActivity
import ru.valretix.pdd.services.ServiceClass

@RunWith(RobolectricTestRunner::class)
class DocsTest {
	private val app get() = RuntimeEnvironment.getApplication()

	/**
	 * Runs every task queued on the paused main looper, so posted work finishes before the next
	 * assertion.
	 */
	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	/** Lays out [rv] and clicks the first row whose [textId] view contains [text]. */
	private fun clickRow(rv: RecyclerView, textId: Int, text: String) {
		// Without measure and layout a RecyclerView creates no child views, and a 1080 × 6000 px
		// area leaves room for the rows. If no row contains the text, first throws and the test
		// fails.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
		rv.layout(0, 0, 1080, 6000)
		(0 until rv.childCount).map { rv.getChildAt(it) }
			.first { it.findViewById<TextView>(textId)?.text?.contains(text) == true }.performClick()
		idle()
	}

	/** Starts MainActivity, opens drawer item [item] and builds the started activity. */
	private fun <T : AppCompatActivity> fromDrawer(item: String, cls: Class<T>): T {
		// setup drives the activity through create, start and resume before the click.
		val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		clickRow(main.findViewById(R.id.mainNavigationMenu), R.id.navigationItemText, item)
		return started(main, cls)
	}

	private fun <T : AppCompatActivity> started(from: AppCompatActivity, cls: Class<T>): T {
		// nextStartedActivity takes the oldest recorded intent off the queue. Checking its class
		// confirms that the click opened the expected screen, and building the activity from it
		// passes its extras on.
		val intent = shadowOf(from).nextStartedActivity
		assertEquals(cls.name, intent.component!!.className)
		return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
	}

	private fun docs() = fromDrawer("ДОКУМЕНТАЦИЯ", DocsActivity::class.java)

	private fun openDoc(name: String): MaterialActivity {
		val docs = docs()
		clickRow(docs.findViewById(R.id.docsRecyclerView), R.id.docNameText, name)
		return started(docs, MaterialActivity::class.java)
	}

	/**
	 * Converts an sp size from an integer resource into pixels, the unit of TextView.textSize: a
	 * value n gives n × scaledDensity.
	 */
	private fun sp(sizeRes: Int) = app.resources.getInteger(sizeRes) * app.resources.displayMetrics.scaledDensity

	/** Clicks menu item [id] of the activity's toolbar [toolbarId]. */
	private fun menuClick(a: AppCompatActivity, toolbarId: Int, id: Int) {
		// The handler is called directly with the toolbar's own menu item instead of clicking a
		// menu view. The idle before it lets pending work finish so that the menu is in place.
		idle()
		a.onOptionsItemSelected(a.findViewById<Toolbar>(toolbarId).menu.findItem(id))
		idle()
	}

	/** The text of the OSAGO page shown now (only the current page is resumed). */
	private fun osagoPage(osago: OsagoActivity): TextView =
		osago.supportFragmentManager.fragments.first { it.isResumed }.requireView().findViewById(R.id.osagoText)

	/**
	 * Opening search hides the search action, so it cannot be opened twice. pick(2) leads to
	 * preference 3 and the large size, while pick(0) in the OSAGO test leads to 1 and the small
	 * size. The text view takes the new size at once.
	 */
	@Test
	fun documentsListOpensTextMaterialAndChangesFont() {
		val docs = docs()
		val rv = docs.findViewById<RecyclerView>(R.id.docsRecyclerView)
		assertEquals(7, rv.adapter!!.itemCount)
		val material = openDoc("1. Основные положения")
		assertEquals(View.VISIBLE, material.findViewById<View>(R.id.nestedTextScroll).visibility)
		val text = material.findViewById<TextView>(R.id.materialTextView)
		assertTrue(text.text.contains("Механические транспортные средства"))
		assertEquals(sp(R.integer.MEDIUM_TEXT_SIZE), text.textSize, 0.01f)
		val search = material.findViewById<Toolbar>(R.id.activitySearch).menu.findItem(R.id.action_search)
		assertTrue(search.isVisible)
		menuClick(material, R.id.activitySearch, R.id.action_search)
		assertEquals(View.VISIBLE, material.findViewById<View>(R.id.searchLayout).visibility)
		assertFalse(search.isVisible)
		menuClick(material, R.id.activitySearch, R.id.action_material_font)
		pick(2)
		assertEquals(3, ServiceClass.getSharedPrefInt(app.getString(R.string.FONT_SIZE_PREF), app))
		assertEquals(sp(R.integer.LARGE_TEXT_SIZE), text.textSize, 0.01f)
	}

	/**
	 * The OSAGO screen shows one tab per article, and its font choice both resizes the current
	 * page and is saved to the shared preference.
	 */
	@Test
	fun osagoShowsArticleTabsAndChangesFont() {
		val docs = docs()
		clickRow(docs.findViewById(R.id.docsRecyclerView), R.id.docNameText, "Закон об ОСАГО")
		val osago = started(docs, OsagoActivity::class.java)
		val tabs = osago.findViewById<TabLayout>(R.id.osagoTab)
		assertEquals(listOf("Статья 1", "Статья 2", "Статья 3"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
		assertTrue(osagoPage(osago).text.contains("Статья 1. Основные понятия"))
		menuClick(osago, R.id.toolBar, R.id.action_osago_font)
		pick(0)
		assertEquals(sp(R.integer.SMALL_TEXT_SIZE), osagoPage(osago).textSize, 0.01f)
		assertEquals(1, ServiceClass.getSharedPrefInt(app.getString(R.string.FONT_SIZE_PREF), app))
	}

	/**
	 * Filtering narrows six codes to one. The clear button works in two steps: with text present
	 * it empties the field and restores the list, and on an empty field it closes search and shows
	 * the search action again.
	 */
	@Test
	fun regionCodesListFilterClearAndSpeech() {
		val codes = fromDrawer("КОДЫ РЕГИОНОВ", CodesActivity::class.java)
		val rv = codes.findViewById<RecyclerView>(R.id.codesRecyclerView)
		assertEquals(6, rv.adapter!!.itemCount)
		menuClick(codes, R.id.activitySearch, R.id.action_code_search)
		assertEquals(View.VISIBLE, codes.findViewById<View>(R.id.searchLayout).visibility)
		val search = codes.findViewById<TextView>(R.id.searchText)
		search.text = "татар"
		assertEquals(1, rv.adapter!!.itemCount)
		codes.findViewById<View>(R.id.clearButton).performClick()
		assertEquals("", search.text.toString())
		assertEquals(6, rv.adapter!!.itemCount)
		codes.findViewById<View>(R.id.clearButton).performClick()
		assertEquals(View.GONE, codes.findViewById<View>(R.id.searchLayout).visibility)
		assertTrue(codes.findViewById<Toolbar>(R.id.activitySearch).menu.findItem(R.id.action_code_search).isVisible)
		// checkActivities(true) makes an intent that no activity handles fail as it would on a
		// device. The voice button then shows speech_text as a toast.
		shadowOf(app).checkActivities(true)
		codes.findViewById<View>(R.id.voiceButton).performClick()
		assertEquals(app.getString(R.string.speech_text), ShadowToast.getTextOfLatestToast())
	}

	@Test
	fun threeDocumentTypes() {
		// DOC_LINK: asks, then starts the store page of its package
		val docs = docs()
		clickRow(docs.findViewById(R.id.docsRecyclerView), R.id.docNameText, "Экзамен ПДД")
		(ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		idle()
		val store = shadowOf(docs).nextStartedActivity
		assertEquals(Intent.ACTION_VIEW, store.action)
		assertEquals("market://details?id=ru.valretix.pddexam", store.dataString)
		// DOC_IMAGE: pictures from assets pics/ with captions, rows with INFO = 0 left out
		val pics = openDoc("Опознавательные знаки").findViewById<LinearLayout>(R.id.picImageLayout)
		val views = (0 until pics.childCount).map { pics.getChildAt(it) }
		// Only image views that received a drawable are counted, so a picture that failed to load
		// would lower the count.
		assertEquals(4, views.count { it is ImageView && it.drawable != null })
		val texts = views.filterIsInstance<TextView>().map { it.text.toString() }
		assertTrue(texts.contains("3.1. «Автопоезд»"))
		assertTrue(texts.contains("3.3. «Ограничение скорости»"))
		assertTrue(texts.none { it.startsWith("3.4") })
		// DOC_TEXT: a restored search shows the highlighted matches and their count
		val intent = Intent(app, MaterialActivity::class.java).putExtra(MaterialActivity.MATERIAL_EXTRA, 2).putExtra(MaterialActivity.MATERIAL_TYPE, "DOC_TEXT")
		val saved = Bundle().apply { putBoolean(app.getString(R.string.SEARCH_ENABLE), true); putString(app.getString(R.string.SEARCH_TEXT), "тормоз") }
		// setup(saved) hands the Bundle to the activity as restored state, as after recreation, so
		// search reopens with the saved text without any typing.
		val material = Robolectric.buildActivity(MaterialActivity::class.java, intent).setup(saved).get()
		idle()
		assertEquals(View.VISIBLE, material.findViewById<View>(R.id.searchLayout).visibility)
		val count = material.findViewById<TextView>(R.id.countSearchText)
		assertEquals(View.VISIBLE, count.visibility)
		// The count text must name a positive number, and the ForegroundColorSpans below mark the
		// matches.
		assertTrue(count.text.toString().matches(Regex("Совпадений поиска: [1-9]\\d*")))
		val text = material.findViewById<TextView>(R.id.materialTextView).text as Spanned
		assertTrue(text.getSpans(0, text.length, ForegroundColorSpan::class.java).isNotEmpty())
	}

	/**
	 * Selecting tab 2 and then destroying the activity saves that article's GUID. The preference
	 * may be written after destroy returns, so the loop polls it up to 50 × 100 ms = 5 s before
	 * checking. A new activity then opens on page 2 with the third article.
	 */
	@Test
	fun osagoReopensTheLastArticle() {
		val controller = Robolectric.buildActivity(OsagoActivity::class.java).setup()
		val tabs = controller.get().findViewById<TabLayout>(R.id.osagoTab)
		tabs.getTabAt(2)!!.select()
		idle()
		controller.pause().stop().destroy()
		val pref = app.getString(R.string.OSAGO_GUID_PREF)
		for (i in 0 until 50) {
			if (ServiceClass.getSharedPrefString(pref, app) != null) break
			Thread.sleep(100)
		}
		assertEquals("01F9322C-BFFE-5A42-94A9-C2194E4EEF69", ServiceClass.getSharedPrefString(pref, app))
		val again = Robolectric.buildActivity(OsagoActivity::class.java).setup().get()
		idle()
		assertEquals(2, again.findViewById<ViewPager>(R.id.osagoPager).currentItem)
		assertTrue(osagoPage(again).text.contains("Статья 3. Основные принципы"))
	}

	/**
	 * Text set directly on searchText filters at once. A code filter with no match empties the
	 * adapter, shows nothingPanel and hides the list, and a text search with no match reports a
	 * count of 0.
	 */
	@Test
	fun filtersThatMatchNothing() {
		val codes = Robolectric.buildActivity(CodesActivity::class.java).setup().get()
		codes.findViewById<TextView>(R.id.searchText).text = "нет такого региона"
		assertEquals(0, codes.findViewById<RecyclerView>(R.id.codesRecyclerView).adapter!!.itemCount)
		assertEquals(View.VISIBLE, codes.findViewById<View>(R.id.nothingPanel).visibility)
		assertEquals(View.GONE, codes.findViewById<View>(R.id.codesRecyclerView).visibility)
		val intent = Intent(app, MaterialActivity::class.java).putExtra(MaterialActivity.MATERIAL_EXTRA, 1).putExtra(MaterialActivity.MATERIAL_TYPE, "DOC_TEXT")
		val material = Robolectric.buildActivity(MaterialActivity::class.java, intent).setup().get()
		material.findViewById<TextView>(R.id.searchText).text = "нет такого текста"
		assertEquals("Совпадений поиска: 0", material.findViewById<TextView>(R.id.countSearchText).text.toString())
	}
}
