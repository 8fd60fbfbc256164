/*
 * Caches the views of one search result row: category label, name, data text, match count,
 * coloured side panel, sign picture and note icon. bind only connects a tap on the row to the
 * listener with the current item, while SearchAdapter fills and styles the views.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.SearchClass
import ru.valretix.pdd.listeners.OnSearchClickListeners
import ru.valretix.pdd.widgets.NoScrollTextView

class SearchViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val itemCategory: TextView = view.findViewById(R.id.categorySearchText)
    val itemName: TextView = view.findViewById(R.id.nameTextView)
    val itemData: NoScrollTextView = view.findViewById(R.id.searchDataText)
    val itemCountRepeat: TextView = view.findViewById(R.id.searchCountUnderText)
    val leftPanel: FrameLayout = view.findViewById(R.id.leftColorPanel)
    val signPic: ImageView = view.findViewById(R.id.signSearchView)
    val notePic: ImageView = view.findViewById(R.id.noteSearchImage)
    /**
     * Setting the listener on each bind replaces the old one, so a recycled row always reports the
     * result it now shows.
     */
    fun bind(item: SearchClass, listener: OnSearchClickListeners) = with(itemView) {
        setOnClickListener { listener.onItemClick(item) }
        }
}
