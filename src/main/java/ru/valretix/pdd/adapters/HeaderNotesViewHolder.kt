/*
 * Wraps a notes header row: it caches the header text view, and bind makes a tap anywhere on the
 * row report the given note.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.listeners.OnNotesClickListeners

class HeaderNotesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerText: TextView = view.findViewById(R.id.headerNotesText)

    fun bind(item: NoteClass, listener: OnNotesClickListeners?) {
        // When listener is null, no click handler is attached by this call.
        listener?.let { l -> itemView.setOnClickListener { l.onItemClick(item) } }
    }
}
