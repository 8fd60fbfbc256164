/*
 * Caches an app row's two text views and its image, and bind sends a tap anywhere on the row to
 * the listener together with that row's AppClass item.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.AppClass
import ru.valretix.pdd.listeners.OnAppClickListeners

class ItemAppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameApp: TextView = view.findViewById(R.id.minBookText)
    val fullNameApp: TextView = view.findViewById(R.id.maxBookText)
    val appImage: ImageView = view.findViewById(R.id.bookImage)

    fun bind(item: AppClass, listener: OnAppClickListeners) {
        itemView.setOnClickListener { listener.onAppClick(item) }
    }
}
