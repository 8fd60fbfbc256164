/*
 * Robolectric's setup drives MainActivity through create, start, resume and visibility, then the
 * main looper is idled so queued work runs before the window's decor view is drawn into a bitmap
 * and saved.
 */
package ru.valretix.pdd

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.valretix.pdd.activities.MainActivity
import java.io.File

/**
 * The start command (not part of the test run):
 * `mvn -B test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts App and MainActivity as the launcher intent does, writes target/screens/main.png and
 * prints the toolbar title and subtitle.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartMain {

	@Test
	fun start() {
		val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
		val activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
		// Without idling, work posted to the main looper during setup would not yet have run when
		// the view is drawn.
		shadowOf(Looper.getMainLooper()).idle()

		val decor = activity.window.decorView
		// At xhdpi one dp is two pixels, so the configured 360dp width gives a 720-pixel-wide
		// bitmap.
		val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
		decor.draw(Canvas(bitmap))
		val file = File("target/screens/main.png")
		file.parentFile!!.mkdirs()
		// PNG is lossless, so the quality argument of 100 has no effect.
		file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

		val toolbar = activity.findViewById<Toolbar>(R.id.activityToolbar)
		println("Title: " + toolbar.title)
		println("Subtitle: " + toolbar.subtitle)
		println("Screen: " + file.absolutePath)
	}
}
