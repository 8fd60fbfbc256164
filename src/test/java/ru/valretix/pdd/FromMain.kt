/*
 * Helpers shared by tests that start from the main screen or answer the font size list dialog;
 * both run the main looper after acting, so the caller sees the result.
 */
package ru.valretix.pdd

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.valretix.pdd.activities.MainActivity

/**
 * Main screen → the tile [tileId] → the screen it starts, built from the started intent. Waits
 * for the main screen's background start (the changes badge) before the tap.
 */
fun <T : Activity> openFromMain(tileId: Int, cls: Class<T>): T {
	val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
	val circle = main.findViewById<View>(R.id.countCircle)
	var n = 0
	// Polls at most 50 times, 100 ms apart, about five seconds, and taps even if the badge never
	// shows.
	while (circle.visibility != View.VISIBLE && n++ < 50) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
	main.findViewById<View>(tileId).performClick()
	val intent = shadowOf(main).nextStartedActivity
	assertEquals(cls.name, intent.component!!.className)
	return Robolectric.buildActivity(cls, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** Picks item [i] of the latest list dialog (the font size menus). */
fun pick(i: Int) {
	val lv = (ShadowDialog.getLatestDialog() as AlertDialog).listView
	// performItemClick needs the row view, so the adapter builds one for position i.
	lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
	shadowOf(Looper.getMainLooper()).idle()
}
