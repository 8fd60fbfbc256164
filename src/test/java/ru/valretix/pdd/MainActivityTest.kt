/*
 * Exercises the main screen under Robolectric: startup and database copying, navigation through
 * the drawer, tiles, bottom bar and menu, theme toggling, back handling, rating and store intents,
 * ad purchase state and the update badge. Most tests build MainActivity with start(), which also
 * idles the main looper for one second, then act through click(), press() or onOptionsItemSelected
 * and read the outcome from the intent recorded by the shadow activity or from the latest dialog
 * or toast. Preferences written before start() change what the activity shows, so that order
 * matters. The badge and purchase outcomes arrive later, so those tests sleep or poll with
 * waitFor.
 */
package ru.valretix.pdd

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.valretix.pdd.activities.*
import ru.valretix.pdd.adapters.getNavigationItems
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

	private val ctx: Context get() = RuntimeEnvironment.getApplication()

	/**
	 * Advances the main looper one second of virtual time, running everything posted within it.
	 */
	private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

	private fun start(): MainActivity {
		val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		idle()
		return a
	}

	private fun pref(name: Int) = ctx.getString(name)

	private fun click(a: Activity, id: Int) {
		a.findViewById<View>(id).performClick()
		idle()
	}

	/**
	 * Returns and removes the next recorded start, so successive calls see successive intents.
	 */
	private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

	private fun assertOpens(a: Activity, cls: Class<*>) {
		val i = started(a)
		assertEquals(ComponentName(ctx, cls), i.component)
		// Building the target from the intent checks that the screen really starts with it, not
		// only that the intent names it.
		Robolectric.buildActivity(cls as Class<Activity>, i).setup()
	}

	private fun drawer(a: Activity) = a.findViewById<DrawerLayout>(R.id.mainDrawer)

	// Lets the drawer's slide finish: the frame's computeScroll settles it, the posted idle state marks it open/closed
	private fun settle(a: Activity): DrawerLayout {
		idle()
		drawer(a).computeScroll()
		idle()
		return drawer(a)
	}

	private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

	private fun dialogText(d: AlertDialog, id: Int) = d.findViewById<TextView>(id)?.text?.toString()

	private fun press(d: AlertDialog, which: Int) {
		d.getButton(which).performClick()
		idle()
	}

	private fun clickDrawerItem(a: Activity, num: Int) {
		val rv = a.findViewById<RecyclerView>(R.id.mainNavigationMenu)
		// Laying the menu out 4000 px tall binds every drawer row, so any position has a holder.
		rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
		rv.layout(0, 0, 800, 4000)
		// Positions come from getNavigationItems, the list the menu shows; a num that is absent
		// gives -1, and the !! then fails the test.
		val pos = getNavigationItems(ctx).indexOfFirst { it.num == num }
		rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
		idle()
	}

	private fun waitFor(cond: () -> Boolean): Boolean {
		// Each round idles the looper for one second of virtual time and then sleeps 100 ms of
		// real time, so work finishing elsewhere can post its result; after 50 rounds the
		// condition is checked once more.
		repeat(50) {
			idle()
			if (cond()) return true
			Thread.sleep(100)
		}
		return cond()
	}

	// J1: toolbar title/subtitle, tiles and bottom bar on screen, both databases copied
	@Test
	fun startShowsMainScreenAndCopiesDatabases() {
		val a = start()
		val toolbar = a.findViewById<Toolbar>(R.id.activityToolbar)
		assertEquals("Правила дорожного движения РФ", toolbar.title)
		assertEquals("Версия: 2.1.4", toolbar.subtitle)
		for (id in listOf(R.id.lawLayoutClick, R.id.signLayoutClick, R.id.penaltyLayoutClick, R.id.favoriteLayoutClick,
				R.id.searchBottom, R.id.updatesBottom, R.id.editBottom, R.id.likeBottom))
			assertTrue(a.findViewById<View>(id).isShown)
		assertTrue(ctx.getDatabasePath("pdd.db").exists())
		assertTrue(ctx.getDatabasePath("user.db").exists())
		// Reading the last change date shows pdd.db opens; a value beginning '#error' fails the
		// check.
		assertFalse(DBServiceClass.getLastLawDateChange(ctx).startsWith("#error"))
		assertEquals(3, DBServiceClass.getChanges(ctx).size)
	}

	// J2: drawer items, home tiles and bottom bar open their screens; home and MENU toggle the drawer
	@Test
	fun navigationOpensScreens() {
		val a = start()
		// Drawer entries are keyed by num; here negative nums stand for settings, rating and the
		// ad-free offer.
		val drawerItems = mapOf(1 to ContentsActivity::class.java, 2 to SignContentsActivity::class.java,
			3 to PenaltyActivity::class.java, 4 to FavoriteActivity::class.java, 5 to DocsActivity::class.java,
			6 to CodesActivity::class.java, -1 to SettingsActivity::class.java)
		for ((num, cls) in drawerItems) {
			clickDrawerItem(a, num)
			assertOpens(a, cls)
		}
		val dialogs = mapOf(7 to "Открыть страницу приложение тестирования по актуальным билетам категорий ABM и CD в магазине Google Play?",
			-2 to "Пожалуйста, оцените приложение", -4 to "Версия приложения без рекламы")
		for ((num, text) in dialogs) {
			clickDrawerItem(a, num)
			val d = dialog()
			assertTrue(d.isShowing)
			// Some of these dialogs put their text in the message and others in the title, so
			// either place matches.
			assertTrue(text == dialogText(d, android.R.id.message) || text == dialogText(d, androidx.appcompat.R.id.alertTitle))
			d.dismiss()
		}
		val buttons = mapOf(R.id.lawLayoutClick to ContentsActivity::class.java, R.id.signLayoutClick to SignContentsActivity::class.java,
			R.id.penaltyLayoutClick to PenaltyActivity::class.java, R.id.favoriteLayoutClick to FavoriteActivity::class.java,
			R.id.searchBottom to SearchActivity::class.java, R.id.updatesBottom to UpdateActivity::class.java,
			R.id.editBottom to NotesActivity::class.java)
		for ((id, cls) in buttons) {
			click(a, id)
			assertOpens(a, cls)
		}
		// likeBottom opens the rating dialog, not a screen, so it is checked apart from the map.
		click(a, R.id.likeBottom)
		assertEquals("Пожалуйста, оцените приложение", dialogText(dialog(), androidx.appcompat.R.id.alertTitle))

		// Home and the MENU key each toggle the drawer; settle() follows every toggle because the
		// slide is animated.
		val home = RoboMenuItem(android.R.id.home)
		a.onOptionsItemSelected(home)
		assertTrue(settle(a).isDrawerOpen(Gravity.START))
		a.onOptionsItemSelected(home)
		assertFalse(settle(a).isDrawerOpen(Gravity.START))
		a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
		assertTrue(settle(a).isDrawerOpen(Gravity.START))
		a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
		assertFalse(settle(a).isDrawerOpen(Gravity.START))
	}

	// J3: action_theme flips DARK_THEME_PREF, the night mode and the icon
	@Test
	fun themeToggleFlipsNightMode() {
		val a = start()
		val item = a.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_theme)
		// createdFromResId tells which drawable the icon came from: the moon while light, the sun
		// while dark.
		assertEquals(R.drawable.svg_moon, shadowOf(item.icon).createdFromResId)
		// Each selection flips DARK_THEME_PREF, the default night mode and the icon together.
		a.onOptionsItemSelected(item)
		assertTrue(ServiceClass.getSharedPrefBoolean(pref(R.string.DARK_THEME_PREF), ctx))
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
		assertEquals(R.drawable.svg_sun, shadowOf(item.icon).createdFromResId)
		a.onOptionsItemSelected(item)
		assertFalse(ServiceClass.getSharedPrefBoolean(pref(R.string.DARK_THEME_PREF), ctx))
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
		assertEquals(R.drawable.svg_moon, shadowOf(item.icon).createdFromResId)
	}

	// J4: back closes the drawer, then asks before leaving; with EXIT_PREF a toast, then exit on the second press
	@Test
	fun backClosesDrawerThenExits() {
		val a = start()
		drawer(a).openDrawer(Gravity.START)
		assertTrue(settle(a).isDrawerOpen(Gravity.START))
		// With the drawer open, back only closes it and shows no dialog, which the null latest
		// dialog confirms.
		a.onBackPressedDispatcher.onBackPressed()
		assertFalse(settle(a).isDrawerOpen(Gravity.START))
		assertNull(ShadowDialog.getLatestDialog())
		// The second back, with the drawer closed, asks before leaving; the positive button
		// finishes the activity.
		a.onBackPressedDispatcher.onBackPressed()
		val d = dialog()
		assertEquals("Выйти из приложения?", dialogText(d, androidx.appcompat.R.id.alertTitle))
		press(d, DialogInterface.BUTTON_POSITIVE)
		assertTrue(a.isFinishing)

		// With EXIT_PREF set before b is built, back shows a toast in place of the dialog, and
		// only the second press finishes.
		ServiceClass.setSharedPrefBoolean(pref(R.string.EXIT_PREF), true, ctx)
		val b = start()
		b.onBackPressedDispatcher.onBackPressed()
		idle()
		assertEquals("Нажмите снова, чтобы выйти", ShadowToast.getTextOfLatestToast())
		assertFalse(b.isFinishing)
		b.onBackPressedDispatcher.onBackPressed()
		assertTrue(b.isFinishing)
	}

	// J5: rate, "НЕ ПОНРАВИЛОСЬ" email, exam app and ad-free dialog
	@Test
	fun linksStartIntentsAndDialogs() {
		val a = start()
		click(a, R.id.likeBottom)
		// Positive on the rating dialog starts a store intent for this package.
		press(dialog(), DialogInterface.BUTTON_POSITIVE)
		assertEquals("market://details?id=ru.valretix.pdd", started(a).dataString)

		click(a, R.id.likeBottom)
		// Neutral is the dislike answer: it starts a chooser whose EXTRA_INTENT is an ACTION_SEND
		// mail.
		press(dialog(), DialogInterface.BUTTON_NEUTRAL)
		val chooser = started(a)
		assertEquals(Intent.ACTION_CHOOSER, chooser.action)
		val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertEquals(Intent.ACTION_SEND, mail.action)
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Приложение не понравилось, ПДД РФ"))

		// Without the exam app installed, this dialog's positive button starts a store intent for
		// it instead of launching it.
		click(a, R.id.pddAdsLayout)
		press(dialog(), DialogInterface.BUTTON_POSITIVE)
		assertEquals("market://details?id=ru.valretix.pddexam", started(a).dataString)

		a.onOptionsItemSelected(a.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_noads))
		idle()
		val d = dialog()
		assertTrue(d.isShowing)
		assertEquals("Версия приложения без рекламы", dialogText(d, androidx.appcompat.R.id.alertTitle))
		assertTrue(dialogText(d, android.R.id.message)!!.contains("RuStore"))
	}

	// J6: "disable ads" with no store leaves the app unpaid
	@Test
	fun purchaseWithoutStoreStaysUnpaid() {
		val a = start()
		// With no store to buy from, ADS_PURCHASE is never written and ads stay enabled, with
		// their menu and drawer offers.
		click(a, R.id.disableAd)
		// A real sleep gives the purchase attempt time to end before idling delivers its outcome.
		Thread.sleep(500)
		idle()
		assertFalse(a.getSharedPreferences("SharedPref", Context.MODE_PRIVATE).contains(pref(R.string.ADS_PURCHASE)))
		assertTrue(ServiceClass.isAdsEnable(ctx))
		assertTrue(a.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_noads).isVisible)
		assertTrue(getNavigationItems(ctx).any { it.num == -4 })
	}

	// J7: the badge shows for an unseen update date; tapping updates stores the date and hides it
	@Test
	fun badgeShowsUntilUpdatesSeen() {
		val a = start()
		val circle = a.findViewById<View>(R.id.countCircle)
		// The badge shows only after start's background work, so it is polled for.
		assertTrue(waitFor { circle.visibility == View.VISIBLE })
		click(a, R.id.updatesBottom)
		// Tapping updates stores the database update time in CHANGES_PREF and hides the badge.
		assertEquals(DBServiceClass.getDateUpdate(ctx)!!.time, ServiceClass.getSharedPrefLong(pref(R.string.CHANGES_PREF), ctx))
		assertEquals(View.GONE, circle.visibility)
		assertEquals(ComponentName(ctx, UpdateActivity::class.java), started(a).component)
	}

	// The badge stays hidden once the date is seen, and tapping updates then leaves the stored date alone
	@Test
	fun badgeHiddenWhenDateSeen() {
		// Storing the current update time before start marks it as already seen.
		val seen = DBServiceClass.getDateUpdate(ctx)!!.time
		ServiceClass.setSharedPrefLong(pref(R.string.CHANGES_PREF), seen, ctx)
		val a = start()
		// The real sleep and idle give the badge check time to run, so GONE reflects its result
		// and not a check still pending.
		Thread.sleep(1000)
		idle()
		assertEquals(View.GONE, a.findViewById<View>(R.id.countCircle).visibility)
		click(a, R.id.updatesBottom)
		assertEquals(seen, ServiceClass.getSharedPrefLong(pref(R.string.CHANGES_PREF), ctx))
	}

	// A stored dark theme is applied by App at start (and left as is when already set); the menu shows the sun
	@Test
	fun storedDarkThemeAppliedAtStart() {
		// AppCompat keeps earlier tests' activities in a static set and would recreate them on a mode change
		AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.let { (it.get(null) as MutableCollection<*>).clear() }
		// Written before onCreate, so App sees the stored dark theme.
		ServiceClass.setSharedPrefBoolean(pref(R.string.DARK_THEME_PREF), true, ctx)
		(ctx as App).onCreate()
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
		(ctx as App).onCreate()
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
		val a = start()
		val item = a.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_theme)
		assertEquals(R.drawable.svg_sun, shadowOf(item.icon).createdFromResId)
		// From the dark state the toggle goes back to MODE_NIGHT_NO.
		a.onOptionsItemSelected(item)
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
	}

	// Once ads are bought: no ad-free drawer entry or menu item, and "disable ads" says they are off already
	@Test
	fun paidAppHidesAdOffers() {
		// ADS_PURCHASE stored as false still hides the ad offers, so the checks follow the key's
		// presence, not its value.
		ServiceClass.setSharedPrefBoolean(pref(R.string.ADS_PURCHASE), false, ctx)
		val a = start()
		assertFalse(getNavigationItems(ctx).any { it.num == -4 })
		assertFalse(a.findViewById<Toolbar>(R.id.activityToolbar).menu.findItem(R.id.action_noads).isVisible)
		click(a, R.id.disableAd)
		assertEquals("Реклама уже отключена", ShadowToast.getTextOfLatestToast())
	}

	// With the exam app installed its launch intent is started; "НЕТ" and "Нет" start or end nothing
	@Test
	fun examAppInstalledAndDialogsDeclined() {
		// Registering a launcher activity for the exam package makes it look installed, so the
		// dialog offers to open the app itself.
		val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("ru.valretix.pddexam")
		shadowOf(ctx.packageManager).addResolveInfoForIntent(launch, ResolveInfo().apply {
			activityInfo = ActivityInfo().apply { packageName = "ru.valretix.pddexam"; name = "ru.valretix.pddexam.Main"
				applicationInfo = ApplicationInfo().apply { packageName = "ru.valretix.pddexam" } }
		})
		val a = start()
		click(a, R.id.pddAdsLayout)
		assertEquals("Открыть приложение тестирования по актуальным билетам категорий ABM и CD?", dialogText(dialog(), android.R.id.message))
		// The negative button starts nothing.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE)
		assertNull(shadowOf(a).nextStartedActivity)
		click(a, R.id.pddAdsLayout)
		press(dialog(), DialogInterface.BUTTON_POSITIVE)
		assertEquals(ComponentName("ru.valretix.pddexam", "ru.valretix.pddexam.Main"), started(a).component)

		// Back now shows the exit dialog; its negative button keeps the activity running.
		a.onBackPressedDispatcher.onBackPressed()
		press(dialog(), DialogInterface.BUTTON_NEGATIVE)
		assertFalse(a.isFinishing)
	}

	// A second press after leaving and coming back only shows the toast again
	@Test
	fun exitPressResetOnResume() {
		ServiceClass.setSharedPrefBoolean(pref(R.string.EXIT_PREF), true, ctx)
		// The controller is kept so the same activity can be paused and resumed between the
		// presses.
		val c = Robolectric.buildActivity(MainActivity::class.java).setup()
		idle()
		c.get().onBackPressedDispatcher.onBackPressed()
		// Pausing and resuming clears the first-press state, so the next press again shows only
		// the toast.
		c.pause().resume()
		ShadowToast.reset()
		c.get().onBackPressedDispatcher.onBackPressed()
		assertEquals("Нажмите снова, чтобы выйти", ShadowToast.getTextOfLatestToast())
		assertFalse(c.get().isFinishing)
	}

	// The overflow menu opens the other apps, version history and about screens
	@Test
	fun menuOpensOtherScreens() {
		val a = start()
		val menu = a.findViewById<Toolbar>(R.id.activityToolbar).menu
		for ((id, cls) in mapOf(R.id.action_apps to ProductsActivity::class.java, R.id.action_history to HistoryActivity::class.java,
				R.id.action_about to AboutActivity::class.java)) {
			// onOptionsItemSelected must report each of these items as handled.
			assertTrue(a.onOptionsItemSelected(menu.findItem(id)))
			assertOpens(a, cls)
		}
	}

	// Drawer rows: separators show only a line, headers are not clickable, entries 1..7 have icons, 7 the ads marker
	@Test
	fun drawerRowKinds() {
		val a = start()
		val rv = a.findViewById<RecyclerView>(R.id.mainNavigationMenu)
		rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
		rv.layout(0, 0, 800, 4000)
		val items = getNavigationItems(ctx)
		assertEquals(items.size, rv.adapter!!.itemCount)
		fun row(pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView
		fun shown(pos: Int, id: Int) = row(pos).findViewById<View>(id).visibility == View.VISIBLE
		// An item with an empty name is a separator row, showing its line and no text.
		val line = items.indexOfFirst { it.name.isEmpty() }
		assertTrue(shown(line, R.id.lineItem)); assertFalse(shown(line, R.id.navigationItemText))
		val head = items.indexOfFirst { it.name == "Дополнительно" }
		assertTrue(shown(head, R.id.navigationItemText)); assertFalse(shown(head, R.id.navigationImage))
		// Header rows have no click listener, so tapping them does nothing.
		assertFalse(row(head).hasOnClickListeners())
		val exam = items.indexOfFirst { it.num == 7 }
		assertTrue(shown(exam, R.id.navigationImage)); assertTrue(shown(exam, R.id.adsItemText))
		val settings = items.indexOfFirst { it.num == -1 }
		// Settings shows neither an icon nor the ads marker.
		assertFalse(shown(settings, R.id.navigationImage)); assertFalse(shown(settings, R.id.adsItemText))
		assertEquals("Настройки", row(settings).findViewById<TextView>(R.id.navigationItemText).text.toString())
	}

	// Databases: a valid user.db is kept on the next start, a pdd.db failing its check is copied again
	@Test
	fun databasesKeptOrCopiedAgain() {
		start()
		// The favourite goes to user.db, which must survive the second start.
		assertTrue(DBServiceClass.setFavoritePoint(true, ctx, "guid-kept"))
		ctx.openOrCreateDatabase(ctx.getDatabasePath("pdd.db").path, Context.MODE_PRIVATE, null).use {
			// Breaking the check value in pdd.db makes the next start copy the database again.
			it.execSQL("UPDATE LAW_INFO SET CHECK_DATA = 'BROKEN' WHERE _ID = 1")
		}
		start()
		assertTrue(DBServiceClass.isPointFavorite(ctx, "guid-kept"))
		// After the second start the check row reads SUCCESS again, so pdd.db was replaced while
		// user.db kept its favourite.
		ctx.openOrCreateDatabase(ctx.getDatabasePath("pdd.db").path, Context.MODE_PRIVATE, null).use { db ->
			db.rawQuery("SELECT CHECK_DATA FROM LAW_INFO WHERE _ID = 1", null).use { c -> c.moveToFirst(); assertEquals("SUCCESS", c.getString(0)) }
		}
	}
}
