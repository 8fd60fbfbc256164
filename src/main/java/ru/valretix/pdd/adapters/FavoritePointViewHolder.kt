/*
 * Holds the views of one favourite point row, which are looked up once when the holder is created.
 * These are the point name, star and note images, a NoScrollTextView for data, a header and a
 * small caption below it. Text and images are filled in elsewhere, while bind only wires taps on
 * the whole row to an OnPointClickListeners.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.listeners.OnPointClickListeners
import ru.valretix.pdd.widgets.NoScrollTextView

class FavoritePointViewHolder(
    view: View
): RecyclerView.ViewHolder(view) {
    val pointName: TextView
    val favoriteButton: ImageView
    val noteImage: ImageView
    val dataText: NoScrollTextView
    val headText: TextView
    val smallUnder: TextView

    init {
        pointName = view.findViewById(R.id.pointTextView)
        favoriteButton = view.findViewById(R.id.starPointImage)
        noteImage = view.findViewById(R.id.noteFavoriteImage)
        dataText = view.findViewById(R.id.pointFavoriteDataText)
        headText = view.findViewById(R.id.headFavoritePoint)
        smallUnder = view.findViewById(R.id.smallUnderFavoriteText)
    }
    /**
     * The click listener is replaced on every bind, so taps always report the PointClass currently
     * bound to this row.
     */
    fun bind(item: PointClass, listener: OnPointClickListeners) {
        itemView.setOnClickListener {
            listener.onItemClick(item)                  // наш элемент и слушатель, назначаем
        }
    }
}
