/*
 * Shows a list of documents read through DBServiceClass and decides what happens when one is
 * tapped. onCreate inflates the layout, applies system-bar insets on newer SDKs, sets up the
 * toolbar, and passes DocAdapter a listener that calls the local openDoc function. Entries of type
 * "DOC_LINK" ask for confirmation before opening a store page, and other entries start
 * OsagoActivity or MaterialActivity. The confirmation dialog is kept in mDialog so that onDestroy
 * can dismiss it.
 */
package ru.valretix.pdd.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.DocAdapter
import ru.valretix.pdd.classes.DocClass
import ru.valretix.pdd.databinding.ActivityDocsBinding
import ru.valretix.pdd.listeners.OnDocClickListener
import ru.valretix.pdd.services.DBServiceClass

class DocsActivity : AppCompatActivity() {
    private lateinit var binding : ActivityDocsBinding
    /**
     * Holds the most recently created confirmation dialog, and each new DOC_LINK tap replaces it,
     * so onDestroy can dismiss whichever one is still showing.
     */
    private var mDialog: AlertDialog? = null
    private lateinit var adapter: DocAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing and the inset listener below apply only at VANILLA_ICE_CREAM or
        // higher, and older versions keep the default window layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) enableEdgeToEdge()
        binding = ActivityDocsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The cast assumes mainLayout sits in a parent with margin layout params. The
                // system-bar sizes become margins so content stays clear of the bars, and
                // returning CONSUMED keeps the insets from reaching child views.
                val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
                mlp.topMargin = systemBars.top
                mlp.leftMargin = systemBars.left
                mlp.bottomMargin = systemBars.bottom
                mlp.rightMargin = systemBars.right
                v.layoutParams = mlp
                WindowInsetsCompat.CONSUMED
            }
        }
        setSupportActionBar(binding.activityToolbar.mainToolbar)
        // Posted to the toolbar's queue so it runs after the current layout pass. The !! depends
        // on setSupportActionBar having installed the bar just above.
        binding.activityToolbar.mainToolbar.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "Дополнительные материалы"
        }

        fun openDoc(doc: DocClass) {
            when (doc.docType) {
                "DOC_LINK" -> {
                    val builder = AlertDialog.Builder(this@DocsActivity, R.style.AppCompatAlertDialogStyle)
                    builder.setMessage("Открыть страницу приложения в магазине Google Play?")
                    builder.setPositiveButton("ДА") { di: DialogInterface, _: Int ->
                        doc.data = DBServiceClass.getDocDataById(applicationContext, doc.id)
                        val uri = Uri.parse("market://details?id=${doc.data}")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        // When no app handles the market: scheme, startActivity throws, and the
                        // fallback opens the same id as a web address instead.
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${doc.data}")))
                        }
                    }
                    builder.setNegativeButton("НЕТ") { _: DialogInterface, _: Int -> }
                    mDialog = builder.create()
                    mDialog?.show()
                }
                else -> {
                    // A document with id 6 opens OsagoActivity. Any other id goes to
                    // MaterialActivity, which receives the id and type as extras.
                    when (doc.id) {
                        6 -> startActivity(Intent(this@DocsActivity.applicationContext, OsagoActivity::class.java))
                        else -> startActivity(Intent(this@DocsActivity.applicationContext, MaterialActivity::class.java).putExtra("MATERIAL_EXTRA", doc.id).putExtra("MATERIAL_TYPE", doc.docType))
                    }
                }
            }
        }

        adapter = DocAdapter(object : OnDocClickListener {
            override fun onDocClick(item: DocClass) = openDoc(item)
        }, DBServiceClass.getAllDocs(applicationContext))
        binding.docsRecyclerView.setHasFixedSize(true)
        binding.docsRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        binding.docsRecyclerView.adapter = adapter
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still open so it does not outlive the activity's window.
        mDialog?.dismiss()
    }
}
