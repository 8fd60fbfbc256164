/*
 * Shows penalty entries in a RecyclerView with a single row layout and filters them by a query
 * matched against both name and data. originalPenaltyClasses keeps the full set and penaltyClasses
 * the visible one. filterData rebuilds the visible list and writes searchName and searchData,
 * which onBindViewHolder renders as plain text when unchanged or as HTML when they differ. Row,
 * star and book taps go to three separate listeners, and swapPenaltyNote updates the note flag of
 * a shown entry.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.PenaltyClass
import ru.valretix.pdd.listeners.OnPenaltyClickListener
import ru.valretix.pdd.listeners.OnPenaltyFavoriteClickListener
import ru.valretix.pdd.services.ServiceClass

class PenaltyAdapter(private val itemListener: OnPenaltyClickListener, private val context: Context,
                     private var penaltyClasses: MutableList<PenaltyClass> = mutableListOf(),
                     private var favoriteListener: (OnPenaltyFavoriteClickListener)? = null,
                     private var bookListener: (OnPenaltyClickListener)? = null,
                     private var originalPenaltyClasses: MutableList<PenaltyClass> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Copies the list passed in, so filterData has the full set to rebuild from even before
        // the first swap.
        originalPenaltyClasses.addAll(penaltyClasses)
        // Stable ids come from getItemId, so each entry's ids value has to be unique within the
        // list.
        setHasStableIds(true)
    }

    fun setOnFavoriteClickListener(value: OnPenaltyFavoriteClickListener) {
        favoriteListener = value
    }

    fun setOnBookClickListener(value: OnPenaltyClickListener) {
        bookListener = value
    }

    /**
     * Every row uses penalty_item whatever viewType is, since getItemViewType is not overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.penalty_item, parent, false)

        return PenaltyItemViewHolder(view)
    }

    override fun getItemCount() = penaltyClasses.size

    override fun getItemId(position: Int) = penaltyClasses[position].ids.toLong()

    fun swap(data: List<PenaltyClass>) {
        penaltyClasses.clear()
        penaltyClasses.addAll(data)
        originalPenaltyClasses.clear()
        originalPenaltyClasses.addAll(data)

        notifyDataSetChanged()
    }

    fun swapFilter(data: List<PenaltyClass>, query: String) {
        penaltyClasses.clear()
        penaltyClasses.addAll(data)
        originalPenaltyClasses.clear()
        originalPenaltyClasses.addAll(data)

        filterData(query)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PenaltyItemViewHolder.
        val pc = penaltyClasses[position]
        (holder as PenaltyItemViewHolder).bind(pc, itemListener)

        // The text size is read from settings on every bind, so a changed setting shows up as rows
        // are rebound.
        val patternSetting = ServiceClass.getTextSizeSetting(context)
        holder.data.textSize = patternSetting
        holder.result.textSize = patternSetting

        // searchName differs from name only when filterData stored a marked-up copy for a name
        // match; only then is it parsed as HTML.
        if (pc.name == pc.searchName)
            holder.name.text = pc.name else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.name.text = Html.fromHtml(pc.searchName, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                holder.name.text = Html.fromHtml(pc.searchName)
            }
        }

        if (pc.data == pc.searchData)
            holder.data.text = pc.data else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.data.text = Html.fromHtml(pc.searchData, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                holder.data.text = Html.fromHtml(pc.searchData)
            }
        }

        // shortResult is always parsed as HTML, whether or not a filter is active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.result.text = Html.fromHtml(pc.shortResult, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            holder.result.text = Html.fromHtml(pc.shortResult)
        }

        // The book button appears only for entries with lawData, and its tap reaches bookListener
        // only if one is set.
        if (pc.lawData == null) holder.bookImage.visibility = View.GONE else {
            holder.bookImage.visibility = View.VISIBLE

            holder.bookImage.setOnClickListener {
                bookListener?.onItemClick(pc)

            }
        }

        holder.starImage.setOnClickListener {
            // Passes the current isFavorite to the listener. The adapter neither flips the flag
            // nor changes the icon itself, so the caller must update the entry and refresh.
            favoriteListener?.onStarItemClick(pc.isFavorite, pc)
        }

        if (pc.isFavorite) holder.starImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.svg_star, null)) else
            holder.starImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.svg_star_gray, null))

        if (pc.isNoteExist) holder.noteImage.visibility = View.VISIBLE else
            holder.noteImage.visibility = View.GONE

        // itemType is compared case-sensitively; "SOFT" and "HARD" get their own colours, and any
        // other value, including null, falls to disableWhiteColor.
        when (pc.itemType) {
            "SOFT" -> {
                holder.bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.disableGreenColor))
            }
            "HARD" -> {
                holder.bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.disableRedColor))
            }
            else -> {
                holder.bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.disableWhiteColor))
            }
        }
    }

    /**
     * Searches the visible list only and changes just the first entry with that guid. Both lists
     * hold the same objects, so the full list sees the change too.
     */
    fun swapPenaltyNote(guid: String, isNoteExist: Boolean) {
        if (penaltyClasses.any { pc -> pc.guid == guid }) {
            val pc = penaltyClasses.first { pc -> pc.guid == guid }
            pc.isNoteExist = isNoteExist
        }

        // Refreshes even when no entry has that guid.
        notifyDataSetChanged()
    }

    /**
     * Rebuilds penaltyClasses from originalPenaltyClasses, matching the lowercased query against
     * the lowercased name and data, each lowercased with Locale.ROOT.
     */
    fun filterData(queryInit: String) {
        val query = queryInit.lowercase(Locale.ROOT)

        penaltyClasses.clear()

        if (query.isEmpty()) {
            // With an empty query, both search fields are reset to plain text, so onBindViewHolder
            // shows no markup.
            originalPenaltyClasses.map { pc ->
                pc.searchName = pc.name
                pc.searchData = pc.data
            }

            penaltyClasses.addAll(originalPenaltyClasses)
        } else originalPenaltyClasses.map { pc ->
            val name = pc.name.lowercase(Locale.ROOT)
            val data = pc.data.lowercase(Locale.ROOT)
            var nameCheck = false

            // Example: with query "park", a name "Parking" adds the entry here and sets nameCheck,
            // so a match in its data below only updates searchData.
            if (name.contains(query)) {
                pc.searchName = pc.name
                pc.searchName = ServiceClass.replaceSearchHTML(query, pc.searchName, true)
                penaltyClasses.add(pc)
                nameCheck = true
            } else pc.searchName = pc.name

            // Fields that do not match are reset to plain text, so highlights from an earlier
            // query do not remain.
            if (data.contains(query)) {
                pc.searchData = pc.data
                pc.searchData = ServiceClass.replaceSearchHTML(query, pc.data, true)

                // Items already added by a name match are not added twice
                if (!nameCheck) penaltyClasses.add(pc)
            } else pc.searchData = pc.data
        }

        // The whole list is refreshed because any number of rows may have been removed or
        // restored.
        notifyDataSetChanged()
    }
}
