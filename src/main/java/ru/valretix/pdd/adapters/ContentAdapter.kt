/*
 * Shows content sections in a RecyclerView as header rows and item rows, chosen per position by
 * isHead. Item rows show a name that may carry search highlighting, a fix icon that reflects
 * isFixed, and a divider line. swap replaces the data, and swapFilter replaces it and then runs
 * filterData. filterData keeps only matching non-header items, adds synthetic headers and sorts
 * the result with ContentComparator. Item clicks go through ItemViewHolder.bind to
 * contentListener, and fix-icon clicks go to the optional fixListener.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.classes.ContentComparator
import ru.valretix.pdd.listeners.OnContentClickListener
import ru.valretix.pdd.listeners.OnFixClickListener
import ru.valretix.pdd.services.ServiceClass

class ContentAdapter(
    private var contentListener: OnContentClickListener,
    private var context: Context,                                    // для иконок fix-кнопки
    private var contentClasses: MutableList<ContentClass> = mutableListOf(),
    private var fixListener: OnFixClickListener? = null,
    private var originalContentClasses: MutableList<ContentClass> = mutableListOf()
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes that are returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object { private const val TYPE_HEADER = 0; private const val TYPE_ITEM = 1 }
    init {
        originalContentClasses.addAll(contentClasses)        // для фильтрации
        setHasStableIds(true)
    }
    /**
     * The fix listener can be set after construction; until then, taps on the fix icon do nothing
     * because of the null check in the click handler.
     */
    fun setOnFixClickListener(value: OnFixClickListener) { fixListener = value }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.content_header_item, parent, false)
            return HeaderViewHolder(view)
        }
        val view = inflater.inflate(R.layout.content_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        if (contentClasses[position].isHead) return TYPE_HEADER
        return TYPE_ITEM
    }

    override fun getItemCount() = contentClasses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cc = contentClasses[position]
        // A header row shows only the short name, while an item row shows fullName or its
        // highlighted searchName.
        if (holder is HeaderViewHolder) holder.headerText.text = cc.name
        else {
            (holder as ItemViewHolder).bind(cc, contentListener)
            if (cc.fullName == cc.searchName) holder.nameContent.text = cc.fullName
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.nameContent.text =
                        Html.fromHtml(cc.searchName, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else @Suppress("DEPRECATION") holder.nameContent.text = Html.fromHtml(cc.searchName)
            }

            // The drawable is set on every bind because recycled holders keep the previous row's
            // icon.
            if (cc.isFixed)
                holder.fixImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources,
                    R.drawable.svg_fix_enable, null))
            else
                holder.fixImage.setImageDrawable(ResourcesCompat.getDrawable(context.resources,
                    R.drawable.svg_fix_disable, null))

            // назначение слушателя в onBindViewHolder не является лишним,
            // каждый раз вызывается с новым cc
            holder.fixImage.setOnClickListener {
                if (fixListener != null)
                    // The item's current isFixed state is passed along, and the listener decides
                    // what to do with it.
                    fixListener!!.onFixItemClick(cc.isFixed, cc)
            }

            // The divider is shown only when the next row is also an item. For example, an item at
            // position 3 followed by a header at position 4 gets an invisible line, and the last
            // row never shows one.
            if (position+1 < contentClasses.size) {         // за исключением самого последнего обычного раздела
                if (contentClasses[position+1].isHead) holder.lineView.visibility = View.INVISIBLE
                else holder.lineView.visibility = View.VISIBLE  // контент-класс
            } else holder.lineView.visibility = View.INVISIBLE
        }
    }

    /**
     * The ids field is used for stable ids.
     */
    override fun getItemId(position: Int): Long {
        return contentClasses[position].ids.toLong()
    }

// очистить и переписать данные
    fun swap(data: List<ContentClass>) {
        contentClasses.clear()
        contentClasses.addAll(data);

        originalContentClasses.clear()
        originalContentClasses.addAll(data)
        notifyDataSetChanged()
    }
// тоже самое, но сразу вызвать фильтрацию
    fun swapFilter(data: List<ContentClass>, query: String) {
        contentClasses.clear()
        contentClasses.addAll(data);

        originalContentClasses.clear()
        originalContentClasses.addAll(data)
        filterData(query)
    }

// фильтруем значения по поисковой строке
    fun filterData(queryInit: String) {
        val query = queryInit.lowercase(Locale.ROOT)

        contentClasses.clear()
        if (query.isEmpty()) {
            // если нет поисковой строки, не показываем html, возвращаем изначальные данные
            originalContentClasses.forEach { it.searchName = it.fullName }
            contentClasses.addAll(originalContentClasses)      // равноценно со swap(contents), для полного совпадения ссылок
        } else {                       // ===> фильтруем данные
            var countFix = 0; var stFix = false
            for (cc in originalContentClasses) {
                // Original headers are dropped because they may not fit the filtered subset, and
                // fresh headers are built below.
                if (cc.isHead) continue                        // пропускаем заголовки, они сбросятся (будут неактуальны)

                if (cc.fullName.lowercase(Locale.ROOT).contains(query)) {
                    cc.searchName = cc.fullName
                    // name не html фигурирует в адаптере и поиске, searchName (уже html) испо-ся
                    // при вызове контент вью с query запроса
                    cc.searchName = ServiceClass.replaceSearchHTML(query, cc.searchName, true)
                    contentClasses.add(cc)
                    if (cc.isFixed) { countFix++; stFix = true }
                }
            }
            // The "Разделы:" header is added only if some matched items are not fixed. For
            // example, with 3 matches and 1 fixed, 1 < 3 adds it, and stFix also adds the
            // favourites header. With no matches, 0 < 0 fails, no headers are added and the list
            // stays empty.
            if (countFix < contentClasses.size) {
                val ccHead = ContentClass()
                ccHead.name = "Разделы:"; ccHead.isHead = true
                contentClasses.add(ccHead)                        // добавляем заголовок
            }
            if (stFix) {
                val ccHead = ContentClass()
                ccHead.name = "Избранные разделы:"; ccHead.isHead = true; ccHead.isFixHead = true
                contentClasses.add(ccHead)                        // добавляем верхний заголовок
            }
            // The final order of headers and items is decided by ContentComparator.
            contentClasses.sortWith(ContentComparator())
                }
        notifyDataSetChanged()
    }
}
