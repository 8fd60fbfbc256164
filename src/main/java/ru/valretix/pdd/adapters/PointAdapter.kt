/*
 * Shows a list of point entries, each as a card with a heading, its section, a star that shows
 * whether it is a favourite, an optional note marker and body text reduced to paragraph tags. The
 * backing list is changed in place: swap replaces all of its content and swapPointNote edits one
 * entry, and both then redraw every row. Each bind reads the text size setting again, so a changed
 * setting appears on the next rebind. Taps on the card go to the point listener through the
 * holder's bind, and taps on the star go to the optional star listener.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.listeners.OnPointClickListeners
import ru.valretix.pdd.listeners.OnStarClickListeners
import ru.valretix.pdd.services.ServiceClass

/**
 * The list passed in, or the empty default, is the adapter's backing store and is changed in place
 * by swap and swapPointNote, so a list handed in by the caller changes along with it.
 */
class PointAdapter (private val pointListener: OnPointClickListeners,
                    private val context: Context,
                    private val pointClasses: MutableList<PointClass> = ArrayList(),
                    private var starListeners: OnStarClickListeners? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids let RecyclerView match items across notifyDataSetChanged; they come from
        // getItemId, so each item's ids must be unique within the list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.favorite_point_item, parent, false)
        return FavoritePointViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pointClasses.size
    }

    /**
     * Turns the item's ids into the Long id that RecyclerView tracks; two items with the same ids
     * would be treated as one item.
     */
    override fun getItemId(position: Int): Long {
        return pointClasses[position].ids.toLong()
    }

    /**
     * The star listener can be set after construction; until then star taps do nothing, because
     * the click handler calls it with a safe call.
     */
    fun setOnStarClickListeners(value: OnStarClickListeners) {
        starListeners = value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pc  = pointClasses[position]
        val favoritePointViewHolder = holder as FavoritePointViewHolder
        favoritePointViewHolder.bind(pc, pointListener)
        // Read on every bind, so a changed size setting takes effect as soon as rows are rebound.
        val textSize = ServiceClass.getTextSizeSetting(context)
        val pointName = "Пункт ${pc.textNum}"
        favoritePointViewHolder.pointName.text = pointName
        // Both branches set a drawable, so a recycled holder never keeps the star of the item it
        // showed before.
        if (pc.isFavorite) {
            favoritePointViewHolder.favoriteButton
                .setImageDrawable(ResourcesCompat.
                getDrawable(context.resources, R.drawable.svg_star,null))
        }
        else {
            favoritePointViewHolder.favoriteButton
                .setImageDrawable(ResourcesCompat.
                getDrawable(context.resources, R.drawable.svg_star_gray,null))
        }
        // The lambda reads pc.isFavorite when tapped, not when bound; the adapter never flips the
        // flag or the icon itself, so the star changes only after the item is updated and the list
        // redrawn.
        favoritePointViewHolder.favoriteButton.setOnClickListener {
            starListeners?.onStarItemClick(pc.isFavorite, pc)
        }
        // GONE takes the icon out of the layout, so rows without notes leave no space for it.
        if (pc.isNoteExist)
            favoritePointViewHolder.noteImage.visibility = View.VISIBLE
        else
            favoritePointViewHolder.noteImage.visibility = View.GONE
        // Jsoup.clean keeps only p tags and strips all other markup and attributes while keeping
        // their text, before the string reaches the HTML text setter.
        val dataHTML = Jsoup.clean(pc.data, Whitelist().addTags("p"))
        ServiceClass.setUnSpannableTextViewHTML(favoritePointViewHolder.dataText, dataHTML)
        favoritePointViewHolder.dataText.setTextSize(textSize)
        favoritePointViewHolder.smallUnder.setTextSize(textSize)
        val articleName = "Раздел ${pc.articleName}"
        favoritePointViewHolder.headText.text = articleName
    }

    /**
     * Replaces every entry and redraws all rows; an empty list clears the display.
     */
    fun swap(data: List<PointClass>) {
        pointClasses.clear()
        pointClasses.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Only the first entry whose guid matches is updated; if none matches, the list stays the same
     * but all rows are still redrawn.
     */
    fun swapPointNote(guid: String, isNoteExist: Boolean) {
        val pointClass = pointClasses.find { it.guid == guid }
        pointClass?.isNoteExist = isNoteExist
        notifyDataSetChanged()
    }
}
