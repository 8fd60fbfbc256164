/*
 * Caches the content header row's TextView, found once at creation, for the adapter to fill.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerText: TextView = view.findViewById(R.id.headerContentText)
}
