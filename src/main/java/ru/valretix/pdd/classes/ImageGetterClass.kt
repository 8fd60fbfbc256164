/*
 * Html.ImageGetter that loads bundled PNG assets named by the image source string and scales them
 * to the screen width. The source string is split on semicolons into a type code and a file name.
 */
package ru.valretix.pdd.classes

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.ImageView

class ImageGetterClass(context: Context) : Html.ImageGetter {
    private var privateContext: Context = context

    override fun getDrawable(source: String): Drawable? {
        val ss = source.split(";")
        // Fewer than three parts returns null, so Html shows no image.
        if (ss.size > 2) {
            val view = ImageView(privateContext)
            // Code "101" reads from namedsigns and anything else reads from namedmarks. For
            // example, "x;101;1.1" opens namedsigns/1.1.png.
            val type = if(ss[1] == "101") "namedsigns" else "namedmarks"
            val ims = privateContext.assets.open(type + "/" + ss[2] + ".png")
            view.setImageBitmap(ims.use { BitmapFactory.decodeStream(it) })
            val drawable = view.drawable
            val maxWidth = privateContext.resources.displayMetrics.widthPixels
            // Screens wider than 1000 px draw the image at its intrinsic size, and narrower ones
            // draw it at half size.
            if (maxWidth > 1000)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            else
                drawable.setBounds(0, 0, drawable.intrinsicWidth / 2, drawable.intrinsicHeight / 2)
            return drawable
        }
        return null
    }
}
