/*
 * Holds a content row with a title and an image, each looked up once per holder. bind replaces the
 * row's click listener, so a tap reports the ContentClass item most recently bound to this
 * recycled view.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.listeners.OnContentClickListener

class SignViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemText: TextView = view.findViewById(R.id.nameSignText)
    val itemImage: ImageView = view.findViewById(R.id.signView)

    fun bind(
        item: ContentClass,
        listener: OnContentClickListener
    ) { //Внутри себя иниализирует поведение разных элементов
        itemView.setOnClickListener {
            listener.onItemClick(item)
        } //Нажатие на всю строку передаётся слушателю
    }
}
