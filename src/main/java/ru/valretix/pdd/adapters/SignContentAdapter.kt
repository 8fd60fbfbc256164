/*
 * Shows a numbered list of content sections, each row with a label and a fixed preview image. The
 * image is chosen by the section number and by whether the list is for signs or another type. Each
 * row is wired to contentListener through SignViewHolder.bind. The list is set at construction and
 * this adapter never changes it.
 */
package ru.valretix.pdd.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import ru.valretix.pdd.R
import ru.valretix.pdd.classes.ContentClass
import ru.valretix.pdd.listeners.OnContentClickListener

/**
 * A null type is treated like the sign type when choosing preview images.
 */
class SignContentAdapter(private val contentListener: OnContentClickListener, private val context: Context, private val contentClasses: List<ContentClass> = ArrayList(), private val type: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.sign_content_item, parent, false)
        return SignViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tempSign = contentClasses[position]

        (holder as SignViewHolder).bind(tempSign, contentListener)

        // num is a Double that is truncated for display, so num 3.0 gives "3. " followed by the
        // name.
        val itemText = "${tempSign.num.toInt()}. ${tempSign.name}"
        holder.itemText.text = itemText

        // Non-sign types have previews only for num 1.0 and 2.0, while the sign type has one for
        // each of 1.0 through 8.0. Numbers are compared exactly, and any other value sets a null
        // bitmap, so a recycled holder does not keep its previous picture.
        if(type!=null && type!= context.getString(R.string.SIGN_TYPE)) {
            holder.itemImage.setImageBitmap((if (tempSign.num==1.0) {
                val bitstr = context.assets.open("marks/1.11.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==2.0) {
                val bitstr = context.assets.open("marks/2.1.1.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else {
                null
            }))
        } else {
            holder.itemImage.setImageBitmap((if (tempSign.num==1.0) {
                val bitstr = context.assets.open("signs/1.1.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==2.0) {
                val bitstr = context.assets.open("signs/2.1.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==3.0) {
                val bitstr = context.assets.open("signs/3.20.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==4.0){
                val bitstr = context.assets.open("signs/4.3.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==5.0){
                val bitstr = context.assets.open("signs/5.19.1.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==6.0){
                val bitstr = context.assets.open("signs/6.3.2.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==7.0){
                val bitstr = context.assets.open("signs/7.3.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else if (tempSign.num==8.0){
                val bitstr = context.assets.open("signs/8.24.png")
                bitstr.use { BitmapFactory.decodeStream(it) }
            } else {
                null
            }))
        }


        // Image size in pixels depends on screen width: wider than 720 pixels gives 200 by 200,
        // otherwise 100 by 100, so a 1080-pixel-wide screen gets 200. These fresh params replace
        // any layout rules the view had from its layout file.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT)
        val screenWidth = context.resources.displayMetrics.widthPixels

        if (screenWidth > 720) {
            params.width = 200
            params.height = 200
        } else {
            params.width = 100
            params.height = 100
        }

        holder.itemImage.layoutParams = params
    }

    override fun getItemCount(): Int {
        // Counts all rows, since this adapter has no filtering.
        return contentClasses.size
    }
}
