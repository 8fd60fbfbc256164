/*
 * Shows a version history screen: it reads an HTML file from the app's assets and renders it as
 * styled text in a text view. onCreate sets the content view and, on API 35 and up, turns on
 * edge-to-edge and keeps the layout clear of the system bars. It then sets up the toolbar, loads
 * the asset and hands the wrapped markup to setTextViewHTML. The toolbar's up arrow closes the
 * screen.
 */
package ru.valretix.pdd.activities

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ru.valretix.pdd.R
import ru.valretix.pdd.databinding.ActivityHistoryBinding
import java.io.IOException
import java.io.InputStream

class HistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()  // Включаем edge-to-edge для Android 15+
        }

        binding = ActivityHistoryBinding.inflate(layoutInflater)

        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Обработчик изменения inset'ов
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The cast requires the root's layout params to be MarginLayoutParams, and margins
                // rather than padding move the whole layout inside the system bars.
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = systemBars.top
                layoutParams.leftMargin = systemBars.left
                layoutParams.bottomMargin = systemBars.bottom
                layoutParams.rightMargin = systemBars.right
                v.layoutParams = layoutParams

                // Returning CONSUMED stops the insets from reaching child views, so they do not
                // add the bar sizes a second time.
                WindowInsetsCompat.CONSUMED
            }
        }

        //toolbar
        setSupportActionBar(binding.activityToolbar.mainToolbar)
        // Posting defers the action bar setup until the toolbar has been attached.
        // setSupportActionBar has already run, so supportActionBar is non-null here.
        binding.activityToolbar.mainToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "История версий"
        }

        var historyHTML = ""
        try {
            val inputStream: InputStream = assets.open("history.html")
            // The buffer is sized from available() and filled by one read, and String(buffer)
            // decodes the bytes as UTF-8.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            historyHTML = String(buffer)
        } catch (e: IOException) {
        }

        setTextViewHTML(binding.historyTextView, "<html><meta charset=\"utf-8\"><body>$historyHTML</body></html>")

    }

    private fun setTextViewHTML(text: TextView, html: String) {
        // From API 24 the two-argument fromHtml is used, and FROM_HTML_MODE_LEGACY keeps the older
        // layout, with block elements separated by blank lines.
        var sequence: CharSequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
        text.text = sequence

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {
            finish() // close this activity and return to preview activity (if there is any)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
