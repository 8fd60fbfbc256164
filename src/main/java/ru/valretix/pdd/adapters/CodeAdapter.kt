/*
 * Shows code and region pairs from a CodeClass list in a RecyclerView, with a search filter that
 * narrows the rows and highlights matches. codeClasses is the list actually displayed, while
 * originalCodeClasses keeps the full set so filtering can start again from it. filterData writes
 * highlighted HTML into searchCode and searchRegion of the shared CodeClass objects, and
 * onBindViewHolder then chooses plain text or parsed HTML by comparing each search field with its
 * source field.
 */
package ru.valretix.pdd.adapters

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.CodeClass
import ru.valretix.pdd.services.ServiceClass

class CodeAdapter(
    private var codeClasses: MutableList<CodeClass> = mutableListOf(),
    private var originalCodeClasses: MutableList<CodeClass> = mutableListOf()
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // The copy is needed because filterData clears codeClasses before refilling it from
        // originalCodeClasses.
        originalCodeClasses.addAll(codeClasses)        // для фильтрации
        // Stable ids come from CodeClass.id in getItemId, so each item needs a distinct id.
        setHasStableIds(true)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.code_item, parent, false)
        return CodeItemViewHolder(view)
    }

    override fun getItemCount() = codeClasses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cc = codeClasses[position]
        // Equal fields mean there is no highlight markup, so the text is set directly without
        // parsing HTML.
        if (cc.code == cc.searchCode) (holder as CodeItemViewHolder).code.text = cc.code
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (holder as CodeItemViewHolder).code.text = Html.fromHtml(cc.searchCode,
                HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else @Suppress("DEPRECATION") (holder as CodeItemViewHolder).code.text =
            Html.fromHtml(cc.searchCode)
        // The cast in every branch above lets holder be used as CodeItemViewHolder from here on.
        if (cc.region == cc.searchRegion) holder.region.text = cc.region
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.region.text = Html.fromHtml(cc.searchRegion,
                HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else @Suppress("DEPRECATION") holder.region.text =
            Html.fromHtml(cc.searchRegion)
    }

    /**
     * Returns the item's id widened to Long, which is what stable ids need.
     */
    override fun getItemId(position: Int): Long {
        return codeClasses[position].id.toLong()
    }

// фильтруем значения по поисковой строке
    fun filterData(queryInit: String) {
        // Both the query and each field are lowercased with Locale.ROOT, so matching ignores case
        // the same way on every device locale.
        val query = queryInit.lowercase(Locale.ROOT)

        codeClasses.clear()
        if (query.isEmpty()) {
            // если нет поисковой строки, не показываем html, возвращаем изначальные данные
            originalCodeClasses.forEach { it.searchCode = it.code; it.searchRegion = it.region }
            codeClasses.addAll(originalCodeClasses)
        } else {                       // ===> фильтруем данные
            // Each original item is added at most once. For query "77", an item whose code and
            // region both contain "77" is added by the code check, and the region check then skips
            // adding it again.
            for (cc in originalCodeClasses) {
                var codeAdded = false
                if (cc.code.lowercase(Locale.ROOT).contains(query)) {
                    cc.searchCode = cc.code
                    // code не html фигурирует в адаптере и поиске,
                    // searchCode (уже html) испо-ся при заполнении соответствующего TextView
                    cc.searchCode = ServiceClass.replaceSearchHTML(query, cc.searchCode, true)
                    codeClasses.add(cc)
                    codeAdded = true
                } else cc.searchCode = cc.code

                // поиск по region, элемент добавляется один раз
                if (cc.region.lowercase(Locale.ROOT).contains(query)) {
                    cc.searchRegion = cc.region
                    cc.searchRegion = ServiceClass.replaceSearchHTML(query, cc.region, true)
                    if (!codeAdded) codeClasses.add(cc)
                } else cc.searchRegion = cc.region
            }
        }
        // The whole list is rebuilt, so the adapter reports a full data change.
        notifyDataSetChanged()
    }
}
