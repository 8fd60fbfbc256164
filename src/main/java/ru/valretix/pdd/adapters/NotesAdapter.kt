/*
 * Shows a list of notes, mixed with header rows and empty rows, in a RecyclerView and filters it
 * by a text query. Two lists are kept: originalNotesClasses holds the full data set and
 * notesClasses holds what is on screen. swap and swapFilter fill both lists, and filterData then
 * rebuilds the visible one from the full one. getItemViewType picks a row layout from each note's
 * isHead, isGlobal and isEmpty flags. onBindViewHolder shows item text as plain text, or as HTML
 * when filterData stored a changed searchData; row and delete taps go to two separate listeners.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.text.DateFormat
import java.util.Locale

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.NoteClass
import ru.valretix.pdd.listeners.OnNotesClickListeners
import ru.valretix.pdd.services.ServiceClass

class NotesAdapter(private val noteClickListener: OnNotesClickListeners, private val context: Context,
                   private var notesClasses: MutableList<NoteClass> = mutableListOf(),
                   private var deleteListener: (OnNotesClickListeners)? = null,
                   private var originalNotesClasses: MutableList<NoteClass> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_EMPTY = 2
        private const val TYPE_HEAD_GLOBAL = 3
    }

    init {
        // Copies the list passed in, so filterData has the full set to rebuild from even before
        // the first swap.
        originalNotesClasses.addAll(notesClasses)
        // Stable ids come from getItemId, so each note's ids value has to be unique within the
        // list.
        setHasStableIds(true)
    }

    fun setOnDeleteClickListener(value: OnNotesClickListeners) {
        this.deleteListener = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.notes_header_item, parent, false)

                holder = HeaderNotesViewHolder(view)
            }
            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.empty_item, parent, false)

                holder = EmptyViewHolder(view)
            }
            TYPE_HEAD_GLOBAL -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.notes_header_global, parent, false)

                // Global headers get a different layout but the same holder class, so
                // onBindViewHolder handles both header types in one branch.
                holder = HeaderNotesViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.notes_item, parent, false)
                holder = ItemNotesViewHolder(view)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The global check must come first, because a note with both isHead and isGlobal set
            // would otherwise match the plain header case and get TYPE_HEADER.
            notesClasses[position].isHead && notesClasses[position].isGlobal -> TYPE_HEAD_GLOBAL
            notesClasses[position].isHead -> TYPE_HEADER
            notesClasses[position].isEmpty -> TYPE_EMPTY
            else -> TYPE_ITEM
        }
    }

    override fun getItemCount() = notesClasses.size

    override fun getItemId(position: Int) = notesClasses[position].ids.toLong()

    /**
     * Replaces both the full and the visible list with data and shows everything unfiltered,
     * without touching any note's searchData.
     */
    fun swap(data: List<NoteClass>) {
        notesClasses.clear()
        notesClasses.addAll(data)
        originalNotesClasses.clear()
        originalNotesClasses.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Same as swap, but the query is reapplied afterwards, so the new data appears already
     * filtered.
     */
    fun swapFilter(data: List<NoteClass>, query: String) {
        notesClasses.clear()
        notesClasses.addAll(data)
        originalNotesClasses.clear()
        originalNotesClasses.addAll(data)
        filterData(query)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Empty rows have nothing to bind.
        if (holder is EmptyViewHolder) return
        val nc = notesClasses[position]
        when (holder) {
            is HeaderNotesViewHolder -> {
                holder.headerText.text = nc.data

                // Only non-global headers are given noteClickListener; global headers are bound
                // with null.
                if (!nc.isGlobal) holder.bind(nc, noteClickListener) else
                    holder.bind(nc, null)
            }
            else -> {
                (holder as ItemNotesViewHolder).line.visibility = View.VISIBLE
                // Both views are made visible on every bind because RecyclerView reuses holders
                // between rows.
                holder.deleteImage.visibility = View.VISIBLE
                holder.bind(nc, noteClickListener)

                // searchData differs from data only after filterData stored a marked-up copy for a
                // match, so only that case is parsed as HTML. The SDK check uses the flagged
                // fromHtml on Android N and later.
                if (nc.data == nc.searchData)
                    holder.noteData.text = nc.data else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.noteData.text = Html.fromHtml(nc.searchData, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        @Suppress("DEPRECATION")
                        holder.noteData.text = Html.fromHtml(nc.searchData)
                    }
                }

                // The text size is read from settings on every bind, so a changed setting shows up
                // as rows are rebound.
                val patternSetting = ServiceClass.getTextSizeSetting(context)
                holder.noteData.textSize = patternSetting
                // Formatted in the default locale's date-time style.
                holder.noteSmallText.text = DateFormat.getDateTimeInstance().format(nc.dateAdd)

                holder.deleteImage.setOnClickListener {
                    // Nothing happens if no delete listener has been set.
                    deleteListener?.onItemClick(nc)
                }

            }
        }
    }

    /**
     * Rebuilds notesClasses from originalNotesClasses; both the query and the note text are
     * lowercased with Locale.ROOT, so matching ignores case.
     */
    fun filterData(queryInit: String) {
        val query = queryInit.lowercase(Locale.ROOT)
        var lastHead: NoteClass? = null

        notesClasses.clear()

        if (query.isEmpty()) {
            // With an empty query, every searchData is reset to data, so onBindViewHolder shows
            // plain text again.
            originalNotesClasses.map { nc ->
                nc.searchData = nc.data
            }
            notesClasses.addAll(originalNotesClasses)
        } else {
            originalNotesClasses.map { nc ->

                when {
                    // A header is only remembered here, not added, and a later header replaces it,
                    // so a header with no matching note beneath it drops out. Example: header A,
                    // note "bus", header B, note "car" with query "car" gives header B, then
                    // "car".
                    nc.isHead -> lastHead = nc
                    // Empty rows are kept whatever the query.
                    nc.isEmpty -> notesClasses.add(nc)
                    else -> {
                        val data = nc.data.lowercase(Locale.ROOT)

                        if (data.contains(query)) {
                            // A header is shown only once, before the first matching note under it
                            if (lastHead != null) {
                                notesClasses.add(lastHead!!)
                                lastHead = null
                            }

                            nc.searchData = nc.data
                            // The result becomes searchData, which makes onBindViewHolder render
                            // this note as HTML.
                            nc.searchData = ServiceClass.replaceSearchHTML(query, nc.searchData, true)
                            notesClasses.add(nc)
                        }
                    }
                }
            }
        }
        // The whole list is refreshed because any number of rows may have been removed or
        // restored.
        notifyDataSetChanged()
    }
}
