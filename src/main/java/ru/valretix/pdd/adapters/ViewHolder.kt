package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NavigationClass
import ru.valretix.pdd.listeners.OnNavigationClickListener

// ViewHolder описывающий структуру отдельной строки в адаптере
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * All four views, including lineItem and adsItemText, must exist in the layout; a missing id
     * throws when the holder is created.
     */
    val itemText : TextView = view.findViewById(R.id.navigationItemText)
    val lineItem: TextView = view.findViewById(R.id.lineItem)
    val itemImage : ImageView = view.findViewById(R.id.navigationImage)
    val adsItem : TextView = view.findViewById(R.id.adsItemText)

    fun bind(item: NavigationClass, listener: OnNavigationClickListener){ //Внутри себя иниализирует поведение разных элементов
        // Each bind overwrites the old listener, so a reused row passes only its current item.
        itemView.setOnClickListener { listener.onItemClick(item) } //Нажатие на всю строку передаётся слушателю
    }
}
