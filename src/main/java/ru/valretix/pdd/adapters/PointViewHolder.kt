/*
 * Holds the text views, star button and note icon of one point row, looked up once when the holder
 * is created. bind only wires a tap on the whole row to the listener with the given item; filling
 * the views is left to the caller.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.listeners.OnPointClickListeners
import ru.valretix.pdd.widgets.NoScrollTextView

class PointViewHolder (view: View): RecyclerView.ViewHolder(view) {
    val nameContent: NoScrollTextView = view.findViewById(R.id.pointText)
    val favoriteButton: ImageButton = view.findViewById(R.id.favoriteButton)
    val underText: TextView = view.findViewById(R.id.smallUnderText)
    val upText: TextView = view.findViewById(R.id.smallUpText)
    val noteImage: ImageView = view.findViewById(R.id.noteExistImage)
    /**
     * Each call replaces the row's previous click listener, so after recycling a tap reports the
     * item bound last.
     */
    fun bind(item: PointClass, listener: OnPointClickListeners) = with(itemView) {
        setOnClickListener { listener.onItemClick(item) }
    }
}
