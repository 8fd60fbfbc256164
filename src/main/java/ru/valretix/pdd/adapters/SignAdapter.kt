/*
 * Shows a searchable list of signs or road markings in a RecyclerView. Each row has its name, an
 * optional description, one or more images loaded from app assets, and favourite, link and info
 * buttons. The adapter keeps two lists: originalSignClasses holds the full data set and
 * signClasses holds what is on screen, so filterData can rebuild the visible rows from the full
 * set after any query. swap and swapFilter replace both lists together, and swapFilter then
 * applies a query at once. Search matches are written into each item's searchName and searchInfo,
 * which onBindViewHolder parses as HTML when they differ from the plain text.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.SignClass
import ru.valretix.pdd.listeners.OnFavoriteClickListeners
import ru.valretix.pdd.listeners.OnInfoClickListeners
import ru.valretix.pdd.listeners.OnSignClickListeners
import ru.valretix.pdd.services.ServiceClass
import java.io.InputStream
import java.util.Locale

/**
 * signClasses is the displayed list and is cleared and refilled in place by swap and filterData,
 * so a list passed in here changes along with it. originalSignClasses is the unfiltered copy that
 * filtering reads from.
 */
class SignAdapter(private val signListener: OnSignClickListeners, private val context: Context, private val signClasses: MutableList<SignClass> = ArrayList(), private var favoriteListener: OnFavoriteClickListeners? = null, private var linkListener: OnInfoClickListeners? = null, private var infoSignListener: OnInfoClickListeners? = null, private val originalSignClasses: MutableList<SignClass> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copies the initial rows into the unfiltered list so that a filter run before any swap still
     * has data to search. Stable ids make RecyclerView key rows by getItemId, so each item's ids
     * must be distinct.
     */
    init {
        originalSignClasses.addAll(signClasses)
        setHasStableIds(true)
    }

    /**
     * The click lambdas read these listener fields at tap time, so a listener set after rows are
     * bound still takes effect on them.
     */
    fun setOnFavoriteClickListener(value: OnFavoriteClickListeners) {
        this.favoriteListener = value
    }

    fun setOnLinkClickListener(value: OnInfoClickListeners) {
        this.linkListener = value
    }

    fun setOnSignInfoClickListener(value: OnInfoClickListeners) {
        this.infoSignListener = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.sign_item, parent, false)
        return SignItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tempSignClass = signClasses[position]

        (holder as SignItemViewHolder).bind(tempSignClass, signListener)

        // A recycled holder still holds the previous row's images, so they are removed before new
        // ones are added. Text rows return below before adding any.
        holder.signLinearList.removeAllViews()

        // Text size is read from settings on every bind, so a changed setting shows on rows as
        // they are rebound.
        val textSize = ServiceClass.getTextSizeSetting(context)
        holder.name.setTextSize(textSize)
        holder.advancedInfoText.setTextSize(textSize)

        // Rows flagged isFirstText or isLastText show only the description text: the header and
        // name are hidden here, and the method returns early below.
        if (tempSignClass.isFirstText || tempSignClass.isLastText) {
            holder.topLayout.visibility = View.GONE
            holder.name.visibility = View.GONE
        } else {
            holder.topLayout.visibility = View.VISIBLE
            holder.name.visibility = View.VISIBLE
        }

        // A searchInfo equal to advancedText means no highlight was added, so it is shown as plain
        // text; otherwise it carries markup from filterData and is parsed. The
        // FROM_HTML_MODE_LEGACY overload needs API 24 (N), so older devices use the one-argument
        // form. A null searchInfo hides the description.
        if (tempSignClass.searchInfo != null) {
            if (tempSignClass.advancedText == tempSignClass.searchInfo) {
                holder.advancedInfoText.text = tempSignClass.advancedText
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.advancedInfoText.text = Html.fromHtml(tempSignClass.searchInfo, FROM_HTML_MODE_LEGACY)
                } else {
                    holder.advancedInfoText.text = Html.fromHtml(tempSignClass.searchInfo)
                }
            }
            holder.advancedInfoText.visibility = View.VISIBLE
        } else {
            holder.advancedInfoText.visibility = View.GONE
        }

        val paramsBottom = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // Multiplying by density converts dp to pixels, and adding 0.5f before truncation rounds
        // the result. For example, 16 dp at density 2.75 gives 44.5, which becomes 44 pixels.
        val scale = context.getResources().getDisplayMetrics().density

        if (tempSignClass.infoText != null) {
            holder.linkPanelView.visibility = View.VISIBLE
        } else {
            holder.linkPanelView.visibility = View.GONE
        }
        if (tempSignClass.signInfoText != null) {
            holder.infoPanelView.visibility = View.VISIBLE
        } else {
            holder.infoPanelView.visibility = View.GONE
        }
        //Bottom line (actual bar with infolink & sign link)
        if (tempSignClass.infoText != null || tempSignClass.signInfoText != null) {
            paramsBottom.setMargins(0, 0, 0, 0)
            holder.bottomLayout.layoutParams = paramsBottom
        } else {
            paramsBottom.setMargins(0, 0, 0, (16 * scale + 0.5f).toInt())
            holder.bottomLayout.layoutParams = paramsBottom
        }

        // Text rows get 16 dp side and top margins on the description and skip the name, status,
        // buttons and images. Their image container was already emptied above.
        if (tempSignClass.isFirstText || tempSignClass.isLastText) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins((16 * scale + 0.5f).toInt(), (16 * scale + 0.5f).toInt(), (16 * scale + 0.5f).toInt(), 0)
            holder.advancedInfoText.layoutParams = params
            return
        }

        // This uses the same test as for searchInfo: a searchName that differs from fullName holds
        // highlight markup from filterData.
        if (tempSignClass.fullName == tempSignClass.searchName) {
            holder.name.text = tempSignClass.fullName
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.name.text = Html.fromHtml(tempSignClass.searchName, FROM_HTML_MODE_LEGACY)
            } else {
                holder.name.text = Html.fromHtml(tempSignClass.searchName)
            }
        }

        // Items that are not actual show a notice. Its wording depends on whether categoryType
        // equals the sign type string, with one text for signs and another for every other
        // category.
        if (!tempSignClass.isActual) {
            if (tempSignClass.categoryType == context.getString(R.string.SIGN_TYPE)) {
                holder.noActualTextView.text = "ЗНАК ИСКЛЮЧЁН ИЗ ПДД"
            } else {
                holder.noActualTextView.text = "РАЗМЕТКА ИСКЛЮЧЕНА ИЗ ПДД"
            }
            holder.noActualTextView.visibility = View.VISIBLE
        } else {
            holder.noActualTextView.visibility = View.GONE
        }

        if (tempSignClass.isFavorite) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.svg_star, null)
            holder.starButton.setImageDrawable(drawable)
        } else {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.svg_star_gray, null)
            holder.starButton.setImageDrawable(drawable)
        }

        if (tempSignClass.isNoteExist) {
            holder.noteImage.visibility = View.VISIBLE
        } else {
            holder.noteImage.visibility = View.GONE
        }

        // The lambda reads tempSignClass.isFavorite when tapped, so the listener receives the flag
        // as it stands at that moment. A null listener makes the tap do nothing.
        holder.starButton.setOnClickListener{
            favoriteListener?.onFavoriteClick(tempSignClass.isFavorite, tempSignClass)
        }

        holder.linkButton.setOnClickListener{
            linkListener?.onInfoItemClick(tempSignClass)
        }

        holder.infoButton.setOnClickListener{
            infoSignListener?.onInfoItemClick(tempSignClass)
        }

        // signCollection lists several asset names separated by ";", and each name becomes its own
        // image. For example, "a;b" on a sign row loads signs/a.png and signs/b.png. A null or
        // empty collection falls back to the item's own name. Rows of the sign type read from the
        // signs folder, and every other category reads from marks.
        if (tempSignClass.signCollection != null && tempSignClass.signCollection != "") {
            val arrayPicturesName = tempSignClass.signCollection!!.split(";")
            for (pictureName in arrayPicturesName) {
                val signImage = ImageView(context)
                val bitstr: InputStream
                val folder = if (tempSignClass.categoryType == context.getString(R.string.SIGN_TYPE)) "signs" else "marks"
                bitstr = context.assets.open(folder + "/" + pictureName + ".png")
                // use closes the asset stream once decoding finishes.
                val bit = bitstr.use { BitmapFactory.decodeStream(it) }
                signImage.setImageBitmap(bit)

                if (signImage.drawable != null) {
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                    val margin = (16 * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
                    layoutParams.setMargins(margin, margin, margin, 0)
                    // Each image is given a fixed 200 by 200 pixel size, not scaled by density,
                    // centred, with 16 dp margins on the sides and top.
                    layoutParams.width = 200
                    layoutParams.height = 200
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    signImage.layoutParams = layoutParams

                    holder.signLinearList.addView(signImage)
                }
            }
        } else {
            // Single-image case: the asset file is named after the item's name, in the same signs
            // or marks folder.
            val signImage = ImageView(context)
            val bitstr: InputStream
            val folder = if (tempSignClass.categoryType == context.getString(R.string.SIGN_TYPE)) "signs" else "marks"
            bitstr = context.assets.open(folder + "/" + tempSignClass.name + ".png")
            val bit = bitstr.use { BitmapFactory.decodeStream(it) }
            signImage.setImageBitmap(bit)

            if (signImage.drawable != null) {
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                val margin = (16 * context.getResources().getDisplayMetrics().density + 0.5f).toInt()
                layoutParams.setMargins(margin, margin, margin, 0)
                layoutParams.width = 200
                layoutParams.height = 200
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                signImage.layoutParams = layoutParams

                holder.signLinearList.addView(signImage)
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts only the currently visible, possibly filtered rows.
        return signClasses.size
    }

    override fun getItemId(position: Int): Long {
        return signClasses[position].ids.toLong()
    }

    /**
     * Replaces both the visible and unfiltered lists, which drops any active filter. The search
     * fields of the new items are left as they arrive.
     */
    fun swap(data: List<SignClass>) {
        signClasses.clear()
        signClasses.addAll(data)
        originalSignClasses.clear()
        originalSignClasses.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Performs the same replacement as swap, then reapplies the query so the new data appears
     * already filtered. filterData issues the change notification.
     */
    fun swapFilter(data: List<SignClass>, query: String) {
        signClasses.clear()
        signClasses.addAll(data)
        originalSignClasses.clear()
        originalSignClasses.addAll(data)

        filterData(query)
    }

    /**
     * Sets the note flag on the first visible item with a matching guid; an unknown guid changes
     * nothing, but the whole list is still redrawn. Both lists hold the same item objects, so the
     * flag survives later filtering.
     */
    fun swapSignNote(guid: String, isNoteExist: Boolean) {
        if (!signClasses.isEmpty()) {
            if (signClasses.any { it.guid == guid }) {
                val firstSignClass = signClasses.first { it.guid == guid }
                firstSignClass.isNoteExist = isNoteExist
            }
        }
        notifyDataSetChanged()
    }

    fun filterData(queryInit: String) {
        var query = queryInit
        // The query and the searched text are both lowercased with Locale.ROOT, so matching
        // ignores case regardless of device locale.
        query = query.lowercase(Locale.ROOT)

        signClasses.clear()

        // An empty query restores every row and resets the search fields to plain text, so
        // onBindViewHolder shows them without markup.
        if (query.isEmpty()) {
            for (tempSign in originalSignClasses) {
                tempSign.searchName = tempSign.fullName
                tempSign.searchInfo = tempSign.advancedText
            }
            signClasses.addAll(originalSignClasses)
        } else {
            // Rows keep their original order, and an item enters once if its fullName or
            // advancedText contains the query. For example, the query "stop" with fullName "Stop
            // line" and a description containing "stop" adds the item once through the name match,
            // and both fields get highlighted.
            for (tempSign in originalSignClasses) {
                val tempInfo = tempSign.advancedText
                val tempName = tempSign.fullName.lowercase(Locale.ROOT)
                var nameAdded = false

                if (tempName.contains(query)) {
                    //положили найденный объект в список адаптера
                    tempSign.searchName = tempSign.fullName
                    // Highlighting starts from the plain fullName set just above, so markup from
                    // an earlier query never stacks.
                    tempSign.searchName = ServiceClass.replaceSearchHTML(query, tempSign.searchName, true)
                    signClasses.add(tempSign)
                    nameAdded = true
                } else {
                    //не нашли в объекте элемент с искомым текстом (оставили обычный текст в SearchName)
                    tempSign.searchName = tempSign.fullName
                }

                if (tempInfo != null && tempInfo.lowercase(Locale.ROOT).contains(query)) {
                    tempSign.searchInfo = tempSign.advancedText
                    tempSign.searchInfo = ServiceClass.replaceSearchHTML(query, tempSign.searchInfo!!, true)
                    // This check prevents adding the item a second time when both its name and its
                    // description match.
                    if (!nameAdded) {
                        signClasses.add(tempSign)
                    }
                } else {
                    tempSign.searchInfo = tempSign.advancedText
                }
            }
        }
        notifyDataSetChanged()
    }
}
