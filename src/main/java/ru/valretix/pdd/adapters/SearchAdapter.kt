/*
 * Shows search results of three kinds, penalties, rules and signs, each with its own category
 * label, side colour and name prefix. For signs and road markings it also loads a picture from the
 * app assets and sizes it by screen width. Body text goes through setTextView, which highlights
 * the search string when one is set and may crop the text to start shortly before the first match.
 * Every bind also applies the text size setting, the note icon and a label giving the number of
 * matches.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import org.jsoup.Jsoup
import org.jsoup.safety.Whitelist

import ru.valretix.pdd.R
import ru.valretix.pdd.classes.SearchClass
import ru.valretix.pdd.enums.ProgramArticleEnum
import ru.valretix.pdd.listeners.OnSearchClickListeners
import ru.valretix.pdd.services.ServiceClass
import ru.valretix.pdd.widgets.NoScrollTextView

class SearchAdapter(private val contentListener: OnSearchClickListeners,
                    private val context: Context,
                    private val searchClasses: MutableList<SearchClass> = ArrayList())
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The holder comes from onCreateViewHolder, so the cast to SearchViewHolder holds for every
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val searchClass = searchClasses[position]
        val searchViewHolder = holder as SearchViewHolder
        searchViewHolder.bind(searchClass, contentListener)
        val textSize = ServiceClass.getTextSizeSetting(context)
        when (searchClass.type) {
            ProgramArticleEnum.PENALTY -> {
                // Every branch sets signPic visibility, because holders are recycled between kinds
                // of results.
                searchViewHolder.signPic.visibility = View.GONE
                searchViewHolder.itemCategory.text = "Раздел: «ШТРАФЫ»"
                searchViewHolder.leftPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.redLightColor))
                val articleName = "Статья ${searchClass.name}"
                searchViewHolder.itemName.text = articleName
                // Penalty text is built from name, data and fullPenalty and passed on without HTML
                // cleaning, unlike rule text.
                val itemName = "${searchClass.name}. ${searchClass.data} ${searchClass.fullPenalty}"
                setTextView(searchViewHolder.itemData, itemName, searchClass.searchText)
             }
            ProgramArticleEnum.LAW -> {
                searchViewHolder.signPic.visibility = View.GONE
                searchViewHolder.itemCategory.text = "Раздел: «ПРАВИЛА»"
                searchViewHolder.leftPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.blueLightColor))
                val articleName = "Пункт ${searchClass.name}"
                searchViewHolder.itemName.text = articleName
                // Whitelist.none removes every tag and keeps only the text, so rules show as plain
                // text with the search highlight.
                val dataHTML = Jsoup.clean(searchClass.data, Whitelist.none())
                setTextView(searchViewHolder.itemData, dataHTML, searchClass.searchText)
            }
            ProgramArticleEnum.SIGN -> {
                searchViewHolder.signPic.visibility = View.VISIBLE
                searchViewHolder.itemCategory.text = "Раздел: «ЗНАКИ»"
                searchViewHolder.leftPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.greenLightColor))
                // signType picks both the asset folder and the name prefix: signs for SIGN_TYPE,
                // marks for MARK_TYPE.
                when (searchClass.signType) {
                    "SIGN_TYPE" -> {
                        searchViewHolder.itemName.text = "Знак ${searchClass.name}"
                        // When advancedInfo is null, nothing is added after the final dot.
                        val searchDataText = "${searchClass.name}. ${searchClass.data}. ${searchClass.advancedInfo ?: ""}"
                        setTextView(searchViewHolder.itemData, searchDataText, searchClass.searchText)
                        if (searchClass.signCollection != null) {
                            // Only the first entry of the semicolon-separated list names the
                            // picture; for "1.1;1.2" the file opened is signs/1.1.png.
                            val signCollectionArr = searchClass.signCollection!!.split(";")
                            // use closes the asset stream after decoding; if the file is missing,
                            // assets.open throws.
                            context.assets.open("signs/${signCollectionArr[0]}.png").use {
                                val bitmap = BitmapFactory.decodeStream(it)
                                searchViewHolder.signPic.setImageBitmap(bitmap)
                            }
                        } else {
                            // With no collection, the picture file is named after the sign itself.
                            context.assets.open("signs/${searchClass.name}.png").use {
                                val bitmap = BitmapFactory.decodeStream(it)
                                searchViewHolder.signPic.setImageBitmap(bitmap)
                            }
                        }
                    }
                    "MARK_TYPE" -> {
                        searchViewHolder.itemName.text = "Разметка ${searchClass.name}"
                        // Markings show the name and advancedInfo but not data.
                        val searchDataText = "${searchClass.name} ${searchClass.advancedInfo ?: ""}"
                        setTextView(searchViewHolder.itemData, searchDataText, searchClass.searchText)
                        if (searchClass.signCollection != null) {
                            val signCollectionArr = searchClass.signCollection!!.split(";")
                            context.assets.open("marks/${signCollectionArr[0]}.png").use {
                                val bitmap = BitmapFactory.decodeStream(it)
                                searchViewHolder.signPic.setImageBitmap(bitmap)
                            }
                        } else {
                            context.assets.open("marks/${searchClass.name}.png").use {
                                val bitmap = BitmapFactory.decodeStream(it)
                                searchViewHolder.signPic.setImageBitmap(bitmap)
                            }
                        }
                    }
                }
                // New layout params are built on each bind, placing the picture to the left of the
                // note icon and centred vertically.
                val lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
                lp.addRule(RelativeLayout.LEFT_OF, R.id.noteSearchImage)
                lp.addRule(RelativeLayout.CENTER_VERTICAL)
                val scale: Float =  context.resources.displayMetrics.density
                // Converts 8 dp to pixels with rounding: at density 2.0, 8*2.0+0.5 = 16.5, which
                // becomes 16 px margins on every side.
                val dpAsPixels = (8*scale + 0.5f).toInt()
                lp.setMargins(dpAsPixels,dpAsPixels,dpAsPixels,dpAsPixels)
                // Icon size in raw pixels, larger on wide screens
                if (context.resources.displayMetrics.widthPixels > 720) {
                    // On a screen 1080 pixels wide the picture is 200 by 200 pixels; at exactly
                    // 720 it is 100 by 100.
                    lp.width = 200
                    lp.height = 200
                }
                else {
                    lp.width = 100
                    lp.height = 100
                }
                searchViewHolder.signPic.layoutParams = lp
            }
        }
        searchViewHolder.itemName.setTextSize(textSize)
        searchViewHolder.itemData.setTextSize(textSize)
        searchViewHolder.itemCountRepeat.setTextSize(textSize)
        if (searchClass.isNoteExist) {
            searchViewHolder.notePic.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the note icon's space, which the sign picture's
            // LEFT_OF rule is anchored to.
            searchViewHolder.notePic.visibility = View.INVISIBLE
        }
        // A repeatCount of zero shows a fixed label saying the number matches instead of a count.
        val searchCountText = if (searchClass.repeatCount == 0) {
            "Номер совпадает"
        } else {
            "Совпадений: ${searchClass.repeatCount}"
        }
        searchViewHolder.itemCountRepeat.text = searchCountText
    }

    /**
     * An empty search string shows the text through the HTML setter with no highlight; otherwise
     * the text is set as a span built by replaceSpannedSearch. Matching ignores case.
     */
    private fun setTextView(textView: NoScrollTextView, text: String, searchString: String) {
        if (searchString == "") {
            ServiceClass.setUnSpannableTextViewHTML(textView, text)
        } else {
            // Start the shown text 20 characters before the first match
            val searchIndex = text.indexOf(searchString, 0, true)-20
            // For example, a match at index 35 gives 15, so the shown text starts at index 15
            // after an ellipsis; a match within the first 20 characters, or no match at all (-1
            // gives -21), shows the full text.
            if (searchIndex>=0) {
                val croppedString = text.substring(searchIndex)
                textView.text = ServiceClass.
                replaceSpannedSearch(listOf(searchString), "…$croppedString")
            } else {
                textView.text = ServiceClass.replaceSpannedSearch(listOf(searchString), text)
            }

        }
    }

    /**
     * Passing parent gives the view its layout params, while false leaves attaching the view to
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.search_item, parent, false)
        return SearchViewHolder(view)
    }

    override fun getItemCount(): Int {
        return searchClasses.size
    }
}
