/*
 * Shows NavigationClass entries in a RecyclerView, with one navigation_item row per entry, read by
 * position. On each bind, the entry's navigationEnum and num choose which of the row's text, image
 * and line views are shown, along with the typeface and the icon. HEAD and LINE entries get no
 * click handler, and all other entries are bound to the listener.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NavigationClass
import ru.valretix.pdd.enums.NavigationEnum
import ru.valretix.pdd.listeners.OnNavigationClickListener

/**
 * context supplies the icon drawables; the default empty list yields an adapter with no rows.
 */
class NavigationAdapter(private var navigationClasses: List<NavigationClass>  = mutableListOf(),
                        private var context: Context,
                        private var listener: OnNavigationClickListener) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.navigation_item,
            parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val nc = navigationClasses[position]

        // Headers and separators are not clickable
        if (nc.navigationEnum != NavigationEnum.HEAD && nc.navigationEnum != NavigationEnum.LINE) {
            holder.bind(nc, listener)
        } else {
            // A recycled row would keep the listener of the entry it showed before.
            holder.itemView.setOnClickListener(null)
        }

        // The name is set on every row, even LINE rows, where the text view is then hidden.
        holder.itemText.text = nc.name
        // Every branch sets the visibility of all three views, because a recycled holder keeps
        // whatever the previous entry left.
        if (nc.navigationEnum == NavigationEnum.LINE) {
            holder.itemText.visibility = View.GONE
            holder.itemImage.visibility = View.GONE
            holder.lineItem.visibility = View.VISIBLE
        } else if (nc.navigationEnum == NavigationEnum.HEAD){
            holder.itemText.visibility = View.VISIBLE
            holder.itemImage.visibility = View.GONE
            holder.lineItem.visibility = View.GONE
            holder.itemText.typeface = Typeface.create("roboto_light", Typeface.NORMAL)
        } else {
            // A num above 0 shows the icon; for example, num 3 shows it and then gets the money
            // drawable below, while 0 or a negative num hides it.
            if (nc.num > 0) {
                holder.itemText.visibility = View.VISIBLE
                holder.itemImage.visibility = View.VISIBLE
                holder.lineItem.visibility = View.GONE
                holder.itemText.typeface = Typeface.create("roboto", Typeface.NORMAL)
            } else {
                holder.itemText.visibility = View.VISIBLE
                holder.itemImage.visibility = View.GONE
                holder.lineItem.visibility = View.GONE
                holder.itemText.typeface = Typeface.create("roboto", Typeface.NORMAL)
            }
        }
        // Only REGULAR entries with num 1 to 7 get a drawable here.
        if (nc.navigationEnum == NavigationEnum.REGULAR && nc.num != 0) {
            when (nc.num) {
                1 -> {
                    holder.itemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.svg_book_navigation))
                }
                2 -> {
                    holder.itemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.svg_road_navigation))
                }
                3 -> {
                    holder.itemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.svg_money_navigation))
                }
                4 -> {
                    holder.itemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.svg_favorite_navigation))
                }
                5 -> {
                    holder.itemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.svg_docs_navigation))
                }
                6 -> {
                    holder.itemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.svg_code_navigation))
                }
                7 -> {
                    holder.itemImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.svg_car))
                }
            }
        }

        // The ads view depends on num alone, so it shows for num 7 whatever the entry's
        // navigationEnum.
        if (nc.num == 7){
            holder.adsItem.visibility = View.VISIBLE
        } else {
            holder.adsItem.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return navigationClasses.size
    }
}
