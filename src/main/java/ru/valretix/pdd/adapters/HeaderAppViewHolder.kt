/*
 * Caches the header row's TextView so an adapter can set its text without repeated lookups.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R

class HeaderAppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerText: TextView = view.findViewById(R.id.headerText)
}
