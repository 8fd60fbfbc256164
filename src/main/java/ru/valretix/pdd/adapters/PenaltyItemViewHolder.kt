/*
 * Holds the views of one penalty row, looked up once when the holder is created. PenaltyAdapter
 * can then set text, images and visibility on each bind without searching the layout again.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.listeners.OnPenaltyClickListener

class PenaltyItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = itemView.findViewById(R.id.articleTextView)
    val data: TextView = itemView.findViewById(R.id.penaltyDataTextView)
    val bottomLayout: FrameLayout = itemView.findViewById(R.id.bottomPenaltyLayout)
    val result: TextView = itemView.findViewById(R.id.resultTextView)
    val starImage: ImageView = itemView.findViewById(R.id.starPenaltyImage)
    val bookImage: ImageView = itemView.findViewById(R.id.bookPenaltyImage)
    val noteImage: ImageView = itemView.findViewById(R.id.notePenaltyImage)

    /**
     * Sets a row-wide click handler on each bind, replacing the one left from the previous item,
     * so taps report the item now shown.
     */
    fun bind(item: PenaltyClass, listener: OnPenaltyClickListener) {
        itemView.setOnClickListener { listener.onItemClick(item) }
    }
}
