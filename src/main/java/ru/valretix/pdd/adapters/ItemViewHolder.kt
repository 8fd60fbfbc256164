/*
 * Caches a content row's name text, line view and image; bind makes a tap on the row call the
 * listener with its ContentClass item.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.listeners.OnContentClickListener

class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameContent: TextView = view.findViewById(R.id.nameContentText)
    val lineView: TextView = view.findViewById(R.id.lineContentView)
    val fixImage: ImageView = view.findViewById(R.id.fixView)

    fun bind(item: ContentClass, listener: OnContentClickListener) {
        // The lambda captures item, so each rebind installs a handler for the current entry.
        itemView.setOnClickListener { listener.onItemClick(item) }
    }
}
