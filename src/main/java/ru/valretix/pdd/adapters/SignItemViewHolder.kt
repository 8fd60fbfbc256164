/*
 * Holds one sign row of a RecyclerView. The constructor looks up every child view once by id, so
 * an adapter can set text, images and visibility through these public fields without repeated
 * lookups. bind then attaches the row's click handling for a given SignClass item.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.SignClass
import ru.valretix.pdd.listeners.OnSignClickListeners

// ViewHolder описывающий структуру отдельной строки в адаптере
class SignItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each lookup runs once per holder, and a missing id fails at construction because the fields
     * have non-null types.
     */
    val signLinearList: LinearLayout = view.findViewById(R.id.signLinearList)
    val starButton: ImageView = view.findViewById(R.id.starSignImage)
    val name: TextView = view.findViewById(R.id.textSignName)
    val advancedInfoText: TextView = view.findViewById(R.id.advancedSignText)
    val noActualTextView: TextView = view.findViewById(R.id.noActualText)
    val infoButton: ImageView = view.findViewById(R.id.infoImage)
    val linkButton: ImageView = view.findViewById(R.id.linkImage)
    val infoPanelView: RelativeLayout = view.findViewById(R.id.infoPanel)
    val linkPanelView: RelativeLayout = view.findViewById(R.id.linkPanel)
    val topLayout: RelativeLayout = view.findViewById(R.id.topPanelLayout)
    val bottomLayout: LinearLayout = view.findViewById(R.id.bottomPanelLayout)
    val noteImage: ImageView = view.findViewById(R.id.signFavoriteImage)

    fun bind(
        item: SignClass,
        listener: OnSignClickListeners
    ) { //Внутри себя иниализирует поведение разных элементов
        // Each bind replaces the previous listener, so a recycled row reports only the item it was
        // last bound to.
        itemView.setOnClickListener {
            listener.onItemClick(item)
        } //Нажатие на всю строку передаётся слушателю
    }
}
