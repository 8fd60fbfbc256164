/*
 * Caches the views of a note row: a NoScrollTextView for the note body, a caption, a delete image
 * and a line view. Its bind method makes a tap on the whole row call the listener with its note.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.listeners.OnNotesClickListeners
import ru.valretix.pdd.widgets.NoScrollTextView

class ItemNotesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val noteData: NoScrollTextView = view.findViewById(R.id.noteDataText)
    val noteSmallText: TextView =  view.findViewById(R.id.smallUnderNoteText)
    val deleteImage: ImageView = view.findViewById(R.id.deleteView)
    val line: TextView = view.findViewById(R.id.lineContentView)

    fun bind(item: NoteClass, listener: OnNotesClickListeners?) {
        // Nothing is attached when listener is null.
        listener?.let { l -> itemView.setOnClickListener { l.onItemClick(item) } }
    }
}
