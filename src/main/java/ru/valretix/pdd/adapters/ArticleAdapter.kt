/*
 * Feeds a RecyclerView with PointClass rows and supports a text search over them. It keeps two
 * lists holding the same item objects: originalPointClasses is the full set, and pointClasses is
 * what is shown. filterData rebuilds the shown list from the full set by counting plain-text
 * matches, then sorts it by that count. While a search is active, binding strips the HTML,
 * highlights the query and starts the text near the first match. swapFilter replaces both lists,
 * and swapFavoriteOrNote updates one item's flags; star taps go to an optional listener.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import org.apache.commons.lang3.StringUtils
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Whitelist
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PointClass
import ru.valretix.pdd.listeners.OnPointClickListeners
import ru.valretix.pdd.listeners.OnStarClickListeners
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.NoScrollTextView
import java.util.Locale

class ArticleAdapter(
    private val pointListener: OnPointClickListeners,
    private val context: Context,
    private var pointClasses: MutableList<PointClass> = ArrayList(),
    private var starListeners: OnStarClickListeners? = null,
    private var originalPointClasses: MutableList<PointClass> = ArrayList()
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * An empty value means no search is active. It is set only by filterData and decides how rows
     * are rendered in onBindViewHolder.
     */
    private var searchText = ""

    init {
        // Items flagged isEmpty are dropped, as swapFilter does later, so neither list ever holds
        // them.
        pointClasses = pointClasses.filter { item -> !item.isEmpty }.toMutableList()
        originalPointClasses.addAll(pointClasses)
        // Stable ids come from each item's ids field, so those values must be unique within the
        // list.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.point_item, parent, false)
        return PointViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return pointClasses[position].ids.toLong()
    }

    override fun getItemCount(): Int {
        return pointClasses.size
    }

    fun setOnStarClickListeners(value: OnStarClickListeners) {
        starListeners = value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pc = pointClasses[position]
        holder as PointViewHolder
        holder.bind(pc, pointListener)

        val textSize = ServiceClass.getTextSizeSetting(context)
        holder.nameContent.setTextSize(textSize)
        holder.underText.setTextSize(textSize)

        // With no search, only <b> tags survive cleaning. During a search every tag is removed, so
        // the highlight and the cut-off position work on plain text.
        if (searchText == "") {
            setTextView(holder.nameContent, Jsoup.clean(pc.data, Whitelist().addTags("b")), searchText)
        } else {
            setTextView(holder.nameContent, Jsoup.clean(pc.data, Whitelist.none()), searchText)
        }
        // A mathCount of -1 marks a row that is not a search result and hides the match and point
        // labels; filterData sets real counts.
        if (pc.mathCount != -1) {
            val underText = "Совпадений: " + pc.mathCount
            val upText = "Пункт " + pc.textNum
            holder.underText.setText(underText)
            holder.upText.setText(upText)
            holder.underText.setVisibility(View.VISIBLE)
            holder.upText.setVisibility(View.VISIBLE)
        } else {
            holder.underText.setText(context.getString(R.string.ellipse_text))
            holder.underText.setVisibility(View.GONE)
            holder.upText.setVisibility(View.GONE)
        }
        if (pc.isFavorite) {
            holder.favoriteButton.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.svg_star,
                    null
                )
            )
        } else {
            holder.favoriteButton.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.svg_star_gray,
                    null
                )
            )
        }
        if (pc.isNoteExist) {
            holder.noteImage.setVisibility(View.VISIBLE)
        } else {
            holder.noteImage.setVisibility(View.GONE)
        }
        // The lambda captures this row's item, and the listener gets its current favourite state,
        // which swapFavoriteOrNote may flip later.
        holder.favoriteButton.setOnClickListener {
            if (starListeners != null) {
                starListeners?.onStarItemClick(pc.isFavorite, pc)
            }
        }
    }

    private fun setTextView(textView: NoScrollTextView, text: String, search: String) {
        if (search == "") {
            ServiceClass.setUnSpannableTextViewHTML(textView, text)
        } else {
            // Show the text starting 20 characters before the first match
            val position =
                text.indexOf(search, ignoreCase = true) - 20
            // For example, a match at index 50 gives 30, so the text is shown from index 30 after
            // an ellipsis. A match at index 10 (giving -10), or no match (-1 giving -21), shows
            // the whole text.
            if (position >= 0) {
                ServiceClass.setUnSpannableTextViewHTML(
                    textView,
                    ServiceClass.replaceSearchHTML(
                        search, "\u2026" + text.substring(position),
                        true
                    )
                )
            } else {
                ServiceClass.setUnSpannableTextViewHTML(
                    textView,
                    ServiceClass.replaceSearchHTML(search, text, true)
                )
            }
        }
    }

    fun swapFilter(data: List<PointClass>, query: String) {
        // The shadowing copy removes empty items, keeping the same rule as init.
        val data = data.filter { item -> !item.isEmpty }.toMutableList()
        pointClasses.clear()
        pointClasses.addAll(data)
        originalPointClasses.clear()
        originalPointClasses.addAll(data)
        // A non-blank query re-runs the filter over the new data, and filterData does its own
        // notify.
        if (query.trim() != "") {
            filterData(query)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * When isFavorite is true, the item's favourite flag is toggled and isExistNote is ignored;
     * otherwise the note flag is set to isExistNote. The shown list is searched first, then the
     * full set. Both lists share item objects, so one change is seen in both.
     */
    fun swapFavoriteOrNote(guid: String, isFavorite: Boolean, isExistNote: Boolean) {
        val lookFind = pointClasses.find { item -> item.guid == guid }
        if (lookFind != null) {
            if (isFavorite) {
                lookFind.isFavorite = !lookFind.isFavorite
            } else {
                lookFind.isNoteExist = isExistNote
            }
            notifyDataSetChanged()
        } else {
            val origFind = originalPointClasses.find { item -> item.guid == guid }
            if (origFind != null) {
                if (isFavorite) {
                    origFind.isFavorite = !origFind.isFavorite
                } else {
                    origFind.isNoteExist = isExistNote
                }
            }
            notifyDataSetChanged()
        }
    }

    fun filterData(queryInit: String) {
        // The query is trimmed, lowercased and stripped of newlines, so "  Stop\n" becomes "stop".
        val queryText = queryInit.trim().lowercase(Locale.ROOT).replace("\n".toRegex(), "")
        searchText = queryText
        pointClasses.clear()
        // An empty query restores the full set and resets every count to -1, so the match labels
        // disappear on rebind.
        if (queryText.isEmpty()) {
            pointClasses.addAll(originalPointClasses)
            for (item in pointClasses) {
                item.mathCount = -1
            }
        } else {
            for (item in originalPointClasses) {
                // All tags are removed without pretty printing, so only text content is counted
                // and no line breaks or indentation are added.
                val clearString = Jsoup.clean(item.data, "", Whitelist.none(), Document.OutputSettings().prettyPrint(false))
                    .lowercase(Locale.getDefault())
                // countMatches counts non-overlapping occurrences, so "aa" is found once in "aaa".
                val countQuery = StringUtils.countMatches(clearString, queryText)
                if (countQuery > 0) {
                    item.mathCount = countQuery
                    pointClasses.add(item)
                }
            }
            // Rows are ordered by match count, highest first; the sort is stable, so items with
            // equal counts keep their original order.
            if (pointClasses.size > 1) pointClasses.sortByDescending { s -> s.mathCount }
        }
        notifyDataSetChanged()
    }
}
