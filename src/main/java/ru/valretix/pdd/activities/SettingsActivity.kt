/*
 * Shows a settings screen for four options: font size, full screen, sign pictures and exit by
 * double press. ServiceClass reads and writes each one as a shared preference. onCreate reads
 * every stored value once to set up the views, then adds listeners that save each change at once
 * and confirm a switch change with a toast. The font size is chosen from a dialog kept in mDialog
 * so that onDestroy can dismiss it. The toolbar's back arrow finishes the activity.
 */
package ru.valretix.pdd.activities

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ru.valretix.pdd.R
import ru.valretix.pdd.databinding.ActivitySettingsBinding
import ru.valretix.pdd.services.ServiceClass

class SettingsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySettingsBinding
    /**
     * Holds only the most recently created font dialog, since each tap on the font panel replaces
     * it, so onDestroy can dismiss only that one.
     */
    private var mDialog: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing and the inset handling below run only on API 35 and later, where
        // the layout gets no margins from this code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system bar insets into margins on the main layout, so its content sits
            // inside the status and navigation bars. Returning CONSUMED stops the insets from
            // reaching child views. The cast throws if the layout's params are not margin-based.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v: View, insets: WindowInsetsCompat ->
                val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val params: ViewGroup.MarginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = systemBars.top
                params.leftMargin = systemBars.left
                params.bottomMargin = systemBars.bottom
                params.rightMargin = systemBars.right
                v.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
        }
        setSupportActionBar(binding.activityToolbar.mainToolbar)
        // The !! calls rely on setSupportActionBar above having given the activity an action bar
        // before this posted block runs.
        binding.activityToolbar.mainToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "Настройки"
        }
        val size = ServiceClass.getSharedPrefInt(getString(R.string.FONT_SIZE_PREF), applicationContext)
        // Stored values 1, 2 and 3 map to small, medium and large. Any other value, including one
        // never saved, falls to medium, so a stored 3 shows "Большой" and a stored 0 shows
        // "Средний".
        when (size) {
            1 -> binding.fontSettingsView.text = "Мелкий"
            2 -> binding.fontSettingsView.text = "Средний"
            3 -> binding.fontSettingsView.text = "Большой"
            else -> binding.fontSettingsView.text = "Средний"
        }
        binding.fontPanel.setOnClickListener {
            val fontSizes = arrayOf<CharSequence>(
                getString(R.string.small_font),
                getString(R.string.medium_font),
                getString(R.string.large_font)
            )
            val mBuilder = AlertDialog.Builder(this@SettingsActivity, R.style.AppCompatAlertDialogStyle)
            mBuilder.setTitle("Выберите размер")
            // The dialog item index is saved as index plus one, so picking item 0 stores 1. This
            // keeps the dialog in step with the mapping read at onCreate.
            mBuilder.setItems(fontSizes) { _: DialogInterface?, which: Int ->
                when (which) {
                    0 -> {
                        ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 1, applicationContext)
                        binding.fontSettingsView.text = "Мелкий"
                    }
                    1 -> {
                        ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 2, applicationContext)
                        binding.fontSettingsView.text = "Средний"
                    }
                    2 -> {
                        ServiceClass.setSharedPrefInt(getString(R.string.FONT_SIZE_PREF), 3, applicationContext)
                        binding.fontSettingsView.text = "Большой"
                    }
                }
            }
            // A new dialog is built on every tap, and the field is overwritten each time.
            mDialog = mBuilder.create()
            mDialog!!.show()
        }
        val full_screen_preference =
            ServiceClass.getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)
        binding.fullScreenSwitch.isChecked = full_screen_preference
        // The listener is attached after isChecked is set from the stored value. Setting the state
        // first means the initial value neither writes back to preferences nor shows a toast. The
        // same order is used for the two switches below.
        binding.fullScreenSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            ServiceClass.setSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), isChecked, applicationContext)
            if (isChecked) Toast.makeText(this@SettingsActivity, "Полноэкранный режим включен", Toast.LENGTH_SHORT)
                .show()
             else Toast.makeText(this@SettingsActivity, "Полноэкранный режим выключен", Toast.LENGTH_SHORT).show()
        }
        // This switch reads its start value through the InvertDefault getter, unlike the other two
        // switches, while saving goes through the same setter as theirs.
        val picture_preference =
            ServiceClass.getSharedPrefBooleanInvertDefault(getString(R.string.PICTURE_PREF), applicationContext)
        binding.textPictureSwitch.isChecked = picture_preference
        binding.textPictureSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            ServiceClass.setSharedPrefBoolean(getString(R.string.PICTURE_PREF), isChecked, applicationContext)
            if (isChecked) Toast.makeText(this@SettingsActivity, "Отображение знаков включено", Toast.LENGTH_SHORT)
                .show()
             else Toast.makeText(this@SettingsActivity, "Отображение знаков выключено", Toast.LENGTH_SHORT).show()
        }
        val exit_preference = ServiceClass.getSharedPrefBoolean(getString(R.string.EXIT_PREF), applicationContext)
        binding.exitSwitch.isChecked = exit_preference
        binding.exitSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            ServiceClass.setSharedPrefBoolean(getString(R.string.EXIT_PREF), isChecked, applicationContext)
            if (isChecked) Toast.makeText(
                this@SettingsActivity,
                "Выход по двойному нажатию включен",
                Toast.LENGTH_SHORT
            ).show()
             else Toast.makeText(this@SettingsActivity, "Выход по двойному нажатию выключен", Toast.LENGTH_SHORT)
                .show()
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in the posted toolbar block. Every other item
        // goes to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a font dialog that may still be showing, so it is not left attached to the
        // destroyed activity's window.
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }
}
