/*
 * Screen with support and app-info actions: feedback email, a rating prompt, a list of other apps,
 * a switch to the separate no-ads package, and several external links. onCreate inflates the view
 * binding, applies system-bar insets on Android 15 and later, configures the toolbar, and wires
 * one click listener per button. The no-ads button and likeOrNot each build an AlertDialog and
 * store it in the shared dialog field, which onDestroy dismisses. Store links try the market
 * scheme first and fall back to a web page when that launch throws.
 */
package ru.valretix.pdd.activities

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Locale
import ru.valretix.pdd.R
import ru.valretix.pdd.databinding.ActivityAboutBinding
import ru.valretix.pdd.services.ServiceClass

class AboutActivity: AppCompatActivity() {
    /**
     * Holds only the most recently created dialog from either the no-ads button or the rating
     * prompt. Each new dialog overwrites the reference, so onDestroy can dismiss just that one.
     */
    private var dialog: AlertDialog? = null
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge drawing and the inset listener below are both limited to API 35 and later,
        // so older versions keep the default window layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // System bar sizes become margins on the root layout, so its content stays clear
                // of the status and navigation bars. Returning CONSUMED keeps child views from
                // applying the same insets again.
                v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = innerPadding.top
                    leftMargin = innerPadding.left
                    bottomMargin = innerPadding.bottom
                    rightMargin = innerPadding.right
                }
                WindowInsetsCompat.CONSUMED
            }
        }

        setSupportActionBar(binding.activityToolbar.mainToolbar)
        val self = this
        // The action bar is set up in a posted block, after setSupportActionBar has attached the
        // toolbar. The !! relies on that call having installed an action bar.
        binding.activityToolbar.mainToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "О приложении"
        }

        //отправить отзыв
        binding.emailButton.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            // The rfc822 MIME type limits the chooser mostly to email apps.
            emailIntent.type = "message/rfc822"

            val recipients = arrayOf("support@mail.example")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
            val subject = String.format(Locale.getDefault(), "Сообщение, ${self.getString(R.string.app_name)}, версия - 2.1.4")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The chooser shows the app picker every time. If no activity can take the intent, a
            // short toast reports it and nothing else happens.
            try {
                startActivity(Intent.createChooser(emailIntent, "Отправить email..."))
            } catch (ex: ActivityNotFoundException) {
                val toast = Toast.makeText(self, "Не удалось отправить email", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        //оценить приложение
        binding.rateButton.setOnClickListener {
            self.likeOrNot()
        }
        //просмотреть другие приложения
        binding.productsButton.setOnClickListener {
            val intent = Intent(applicationContext, ProductsActivity::class.java)
            startActivity(intent)
        }
        binding.noadsButton.setOnClickListener {
            val pkgId = "ru.valretix.pddnoads"
            val pkgManager = self.packageManager
            // Returns null when the no-ads package is not installed or has no launcher activity.
            // That result picks the dialog branch: open the installed app, or offer its store
            // page.
            val launchIntent = pkgManager.getLaunchIntentForPackage(pkgId)
            val alert = AlertDialog.Builder(self, R.style.AppCompatAlertDialogStyle)
            if (launchIntent != null) {
                alert.setMessage("Открыть приложение Правила дорожного движения и штрафы (без рекламы)?")
                alert.setPositiveButton("ДА") {
                        _: DialogInterface?, _: Int -> self.startActivity(launchIntent)
                }
                alert.setNegativeButton("НЕТ") {
                     _: DialogInterface?, _: Int -> {}
                }
            }
            else{
                alert.setMessage("Открыть страницу приложения Правила дорожного движения и штрафы (без рекламы) в магазине Google Play?")
                alert.setPositiveButton("ДА") {
                        // The market scheme is handled by the store app. If that launch throws,
                        // the same package page is opened over HTTP in a browser instead.
                        _: DialogInterface?, _: Int -> val playIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkgId"))
                    // NO_HISTORY keeps the store screen out of the back stack, so returning from
                    // it lands back here.
                    playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                    try {
                        self.startActivity(playIntent)
                    } catch (anfe: Exception) {
                        self.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$pkgId")))
                    }
                }
                alert.setNegativeButton("НЕТ") {
                     _: DialogInterface?, _: Int -> {}
                }
            }
            dialog = alert.create()
            if (dialog != null) {
                dialog!!.show()
            }
        }
        //ссылка на портал правовой информации
        binding.internetButton.setOnClickListener {
            val intentBrowser = Intent(Intent.ACTION_VIEW, Uri.parse("http://pravo.gov.ru"))
            startActivity(intentBrowser)
        }
        //ссылка на политику
        binding.privacyButton.setOnClickListener {
            val intentBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(applicationContext.getString(R.string.privacy_link)))
            startActivity(intentBrowser)
        }
        //ссылка на разработчика
        binding.developerButton.setOnClickListener {
            val intentBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(applicationContext.getString(R.string.developer_link)))
            startActivity(intentBrowser)
        }
        // Whether ads are enabled decides only if the no-ads hint text is shown; the button works
        // either way.
        if (ServiceClass.isAdsEnable(applicationContext)){
            binding.noadsText.visibility = View.VISIBLE
        }
        else {
            binding.noadsText.visibility = View.GONE
        }
    }

    /**
     * Rating prompt with two paths: the positive button opens this app's store listing, with the
     * same market-then-web fallback, and the neutral button sends a feedback email with a
     * different subject. There is no negative button, so back or an outside tap closes the dialog.
     */
    private fun likeOrNot() {
        val self = this
        val alert = AlertDialog.Builder(self, R.style.AppCompatAlertDialogStyle)
        alert.setTitle("Пожалуйста, оцените приложение")
        alert.setMessage("Нам очень важно Ваше мнение! Если приложение не понравилось, напишите почему, если приложение Вам понравилось, поставьте пожалуйста оценку")
        alert.setPositiveButton("ОЦЕНИТЬ") { _: DialogInterface?, _: Int ->
            val packageId = "ru.valretix.pdd"
            val playIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageId"))
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            try {
                self.startActivity(playIntent)
            } catch (anfe: Exception) {
                self.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageId")))
            }
        }
        alert.setNeutralButton("НЕ ПОНРАВИЛОСЬ") { _: DialogInterface?, _: Int ->
            //отправить отзыв
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "message/rfc822"

            val recipients = arrayOf("support@mail.example")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients)
            val subject = String.format(Locale.getDefault(), "Приложение не понравилось, ${self.getString(R.string.app_name)}, версия - 2.1.4")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(Intent.createChooser(emailIntent, "Отправить email..."))
            } catch (ex: ActivityNotFoundException) {
                val toast = Toast.makeText(self, "Не удалось отправить email", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        dialog = alert.create()
        if (dialog != null) {
            dialog!!.show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a still-visible dialog from leaking its window once the activity
        // is gone.
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            // The toolbar's up arrow closes this screen, and returning true marks the event as
            // handled. Any other item goes to the default handling.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
