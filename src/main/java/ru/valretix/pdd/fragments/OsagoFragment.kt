/*
 * Shows one OSAGO record as HTML in a text view and resizes that text whenever a local
 * "updateOsagoFont" broadcast arrives. newFragment stores the record's GUID in the arguments and
 * onCreate reads it back. onCreateView loads the record from the database, wraps its data in an
 * HTML page and registers the font receiver, which onDestroy unregisters. The attached context is
 * cached between onAttach and onDetach.
 */
package ru.valretix.pdd.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.CustomMovementMethod
import ru.valretix.pdd.classes.GlobalStatic
import ru.valretix.pdd.classes.OsagoClass
import ru.valretix.pdd.services.DBServiceClass
import ru.valretix.pdd.services.ServiceClass

class OsagoFragment : Fragment() {
    /**
     * Null until onCreate copies it from the arguments.
     */
    private var osagoGuid: String? = null
    private var privateContext: Context? = null
    private var mainText: TextView? = null

    // Falls back to the activity's or the static OSAGO activity's application context while detached
    private fun getFragmentContext(): Context {
        return privateContext ?: activity?.applicationContext ?: GlobalStatic.staticOsagoActivity!!.applicationContext!!
    }

    private fun getFragmentActivity(): FragmentActivity {
        return activity ?: GlobalStatic.staticOsagoActivity!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, so instances should come from
        // newFragment.
        osagoGuid = requireArguments().getString(GUID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_osago, container, false)
        // This registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getFragmentContext()).registerReceiver(updateFontReceiver, IntentFilter("updateOsagoFont"))
        // A missing GUID is looked up as an empty string, and the result is null when no record
        // matches.
        var currentOsago: OsagoClass? = DBServiceClass.getOsagoClass(getFragmentContext(), osagoGuid ?: "")
        val mainHTMLText = StringBuilder()
        mainHTMLText.append("<html><meta charset=\"utf-8\"><body>")
        mainHTMLText.append(currentOsago?.data)
        mainHTMLText.append("</body></html>")
        mainText = v.findViewById<View>(R.id.osagoText) as TextView
        // Uses the same size setting that updateFontReceiver reapplies later.
        mainText!!.setTextSize(ServiceClass.getTextSizeSetting(getFragmentContext()))
        mainText!!.movementMethod = CustomMovementMethod()
        ServiceClass.setUnSpannableTextViewHTML(mainText!!, mainHTMLText.toString())
        return v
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
        // onDestroy runs before onDetach, so privateContext is normally still set here.
        LocalBroadcastManager.getInstance(getFragmentContext()).unregisterReceiver(updateFontReceiver)
    }

    private val updateFontReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // mainText is null until the first onCreateView, so a broadcast arriving earlier is
            // skipped.
            if (mainText != null) mainText!!.setTextSize(ServiceClass.getTextSizeSetting(getFragmentContext()))
        }
    }

    companion object {
        private const val GUID = "GUID"

        /**
         * Puts osagoGuid under the GUID key that onCreate reads.
         */
        fun newFragment(osagoGuid: String): OsagoFragment {
            val fragment = OsagoFragment()
            val args = Bundle()
            args.putString(GUID, osagoGuid)
            fragment.arguments = args
            return fragment
        }
    }
}
