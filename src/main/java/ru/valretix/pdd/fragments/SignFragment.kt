/*
 * Shows one type of sign content as a scrolling list, with a note for that type in a text view.
 * The type is passed in the argument bundle that newInstance builds and is read in onCreate.
 * onCreateView then hands it both to the DBServiceClass content query and to the adapter, and uses
 * it again to fetch the note. Tapping a row opens SignsActivity. Every Context used here comes
 * from fragmentContext, which prefers the one stored between onAttach and onDetach.
 */
package ru.valretix.pdd.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.valretix.pdd.R
import ru.valretix.pdd.activities.SignsActivity
import ru.valretix.pdd.adapters.SignContentAdapter
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.listeners.OnContentClickListener
import ru.valretix.pdd.services.DBServiceClass

class SignFragment : Fragment() {

    private var typeText: String? = null
    private var adapter: SignContentAdapter? = null
    private var privateContext: Context? = null
    /**
     * Returns the Context stored by onAttach. Before attach or after detach, it falls back to the
     * activity's application context, then to the application context of
     * GlobalStatic.staticSignContentActivity, where the !! throws if that is null too.
     */
    fun fragmentContext(): Context {
        return if (privateContext == null) {
            val context = activity?.applicationContext ?: GlobalStatic.staticSignContentActivity!!.applicationContext
            checkNotNull(context)
        } else {
            privateContext as Context}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, so create it through
        // newInstance. The type is null if the bundle lacks TYPE.
        typeText = requireArguments().getString(TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_sign_content, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.signRecyclerView)
        val noteText = view.findViewById<TextView>(R.id.changesSignText)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(fragmentContext())
        adapter = SignContentAdapter(object : OnContentClickListener {
            override fun onItemClick(item: ContentClass) {
                // The tapped row's guid goes to SignsActivity as the SIGNS_GUID extra.
                startActivity(Intent(fragmentContext(), SignsActivity::class.java)
                        .putExtra("SIGNS_GUID", item.guid))
            }
        }, fragmentContext(), DBServiceClass.getSignContent(fragmentContext(), typeText), typeText)
        recyclerView.adapter = adapter
        noteText.text = DBServiceClass.getSignNoteByType(fragmentContext(), typeText)

        return view
    }

    override fun onAttach(inputContext: Context) {
        super.onAttach(inputContext)
        // Kept until onDetach, so fragmentContext returns the host context while attached.
        privateContext = inputContext
    }

    override fun onDetach() {
        super.onDetach()
        privateContext = null
    }

    companion object {

        private const val TYPE = "TYPE"

        fun newInstance(type: String): SignFragment {
            val fragment = SignFragment()
            val args = Bundle()
            args.putString(TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }
}
