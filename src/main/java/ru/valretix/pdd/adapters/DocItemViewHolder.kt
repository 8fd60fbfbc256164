/*
 * Holds the title, short text and Google Play icon views of one doc_item row, and routes taps on
 * the whole row to an OnDocClickListener with the bound DocClass.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.DocClass
import ru.valretix.pdd.listeners.OnDocClickListener

class DocItemViewHolder(
    view: View
): RecyclerView.ViewHolder(view) {
    val name: TextView
    val smallText: TextView
    val googlePlay: ImageView

    init {
        name = view.findViewById(R.id.docNameText)
        smallText = view.findViewById(R.id.smallDocText)
        googlePlay = view.findViewById(R.id.googlePlayImage)
    }
    /**
     * Each call replaces the row's click listener, so a recycled row reports the item it currently
     * shows.
     */
    fun bind(item: DocClass, listener: OnDocClickListener) {
        itemView.setOnClickListener {
            listener.onDocClick(item)                  // наш элемент и слушатель, назначаем
        }
    }
}
