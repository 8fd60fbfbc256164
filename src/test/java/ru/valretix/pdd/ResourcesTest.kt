/*
 * Smoke tests over the resources: the generated binding classes and PNG files are listed from the
 * source tree on disk, so paths are relative to the module directory the tests run in. Each
 * binding is inflated by reflection, and each picture and font is loaded through the themed
 * context.
 */
package ru.valretix.pdd

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every layout inflates through its view binding; the pictures and fonts the code names load. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
	/**
	 * The context carries the app theme so that appcompat views and theme attributes resolve
	 * during inflation.
	 */
	private val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

	private fun names(dir: String, ext: String) =
		File(dir).listFiles()!!.map { it.name }.filter { it.endsWith(ext) }.map { it.removeSuffix(ext) }.sorted()

	@Test
	fun everyBindingInflatesItsLayout() {
		val bindings = names("src/main/java/ru/valretix/pdd/databinding", "Binding.java")
		// The exact count shows that the listing found every binding, and it must change whenever
		// a layout is added or removed.
		assertEquals(59, bindings.size)
		val inflater = LayoutInflater.from(ctx)
		for (name in bindings) {
			val cls = Class.forName("ru.valretix.pdd.databinding.${name}Binding")
			// inflate(LayoutInflater) is static, so it is invoked with a null receiver.
			val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
			assertNotNull(name, cls.getMethod("getRoot").invoke(binding) as View?)
		}
	}

	@Test
	fun drawablesMipmapsAndFontsLoad() {
		for (type in listOf("drawable", "mipmap")) {
			val files = names("src/main/res/$type", ".png")
			assertTrue(type, files.size > 15)
			for (name in files) {
				// getIdentifier returns 0 for an unknown name, and then getDrawable throws.
				val id = ctx.resources.getIdentifier(name, type, ctx.packageName)
				val d = ContextCompat.getDrawable(ctx, id)
				// A positive intrinsic width shows that the bitmap was decoded, not just resolved.
				assertTrue(name, d != null && d.intrinsicWidth > 0)
			}
		}
		assertNotNull(ResourcesCompat.getFont(ctx, R.font.roboto))
		assertNotNull(ResourcesCompat.getFont(ctx, R.font.roboto_bold))
	}
}
