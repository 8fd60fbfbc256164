/*
 * Lists DocClass entries in a RecyclerView. Each row shows a numbered title and a short text, and
 * a Google Play icon only for "DOC_LINK" documents. Taps are forwarded to docListener through
 * DocItemViewHolder.bind.
 */
package ru.valretix.pdd.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.DocClass
import ru.valretix.pdd.listeners.OnDocClickListener

class DocAdapter(
    private var docListener: OnDocClickListener,
    private var docClasses: MutableList<DocClass> = mutableListOf(),
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.doc_item, parent, false)
        return DocItemViewHolder(view)
    }

    override fun getItemCount() = docClasses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dc = docClasses[position]
        (holder as DocItemViewHolder).bind(dc, docListener)
        // With num 3 and name "Rules", the title reads "3. Rules".
        val text = "${dc.num}. ${dc.name}"
        holder.name.text = text
        holder.smallText.text = dc.smallText

        // The visibility is set in both cases because holders are recycled. GONE also frees the
        // icon's layout space.
        if (dc.docType == "DOC_LINK") holder.googlePlay.visibility = View.VISIBLE
        else holder.googlePlay.visibility = View.GONE
    }
}
