/*
 * Shows the apps of one category in a RecyclerView. The category comes in through the argument
 * bundle that newInstance builds, and onCreate reads it before the view exists. Tapping an item
 * opens a dialog asking whether to open the item's store page. On "ДА" the fragment tries a
 * market: URI first and falls back to the web store URL. The context comes from onAttach while the
 * fragment is attached, and the last dialog shown is dismissed in onDestroy.
 */
package ru.valretix.pdd.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.valretix.pdd.R
import ru.valretix.pdd.adapters.AppsAdapter
import ru.valretix.pdd.classes.AppClass
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.listeners.OnAppClickListeners

class AppsFragment : Fragment() {

    private var category: Int = 0
    private var adapter: AppsAdapter? = null
    private var dialog: AlertDialog? = null

    private var privateContext: Context? = null

    /**
     * Falls back in order: the context from onAttach, then the activity's application context,
     * then GlobalStatic.staticProductsActivity, where !! throws if that is null.
     */
    private val fragmentContext: Context
        get() {
            var c = privateContext
            if (c == null) {
                c = activity?.applicationContext
                if (c == null) c = GlobalStatic.staticProductsActivity!!.applicationContext
            }
            return c!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was built without an argument bundle; a bundle
        // without the key yields 0.
        requireArguments().let {
            category = it.getInt(CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_apps, container, false)
        val rvList: RecyclerView = view.findViewById(R.id.appsRecyclerView)
        rvList.setHasFixedSize(true)
        rvList.layoutManager = LinearLayoutManager(fragmentContext)
        adapter = AppsAdapter(object: OnAppClickListeners {
            override fun onAppClick(item: AppClass) {
                val builder = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                builder.setMessage("Открыть страницу приложения в магазине Google Play?")
                builder.setPositiveButton("ДА") { dialog, which ->
                    val marketUri = Uri.parse("market://details?id=" + item.link)
                    val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                    marketIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    // startActivity throws when no app handles market: URIs, and the catch then
                    // opens the same page as a web URL.
                    try {
                        startActivity(marketIntent)
                    } catch (e: Exception) {
                        val webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + item.link)
                        val webIntent = Intent(Intent.ACTION_VIEW, webUri)
                        startActivity(webIntent)
                    }
                }
                builder.setNegativeButton("НЕТ") { dialog, which -> }
                // Kept in a field so that onDestroy can dismiss it; a second tap replaces the
                // reference with the new dialog.
                dialog = builder.create()
                dialog?.show()
            }
        }, fragmentContext, category)
        rvList.adapter = adapter
        return view
    }

    override fun onAttach(inputContext: Context) {
        super.onAttach(inputContext)
        privateContext = inputContext
    }

    override fun onDetach() {
        super.onDetach()
        privateContext = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the last dialog shown, so it does not outlive the fragment.
        dialog?.dismiss()
    }

    companion object {
        private const val CATEGORY = "CATEGORY"
        /**
         * Stores the category under CATEGORY, which onCreate reads back.
         */
        fun newInstance(type: Int) = AppsFragment().apply {
            arguments = Bundle().apply {
                putInt(CATEGORY, type)
            }
        }
    }
}
