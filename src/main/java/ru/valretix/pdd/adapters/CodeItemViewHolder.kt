/*
 * Holds the code and region TextViews of one code_item row, looked up once when the holder is
 * created.
 */
package ru.valretix.pdd.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.valretix.pdd.R

class CodeItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val code: TextView
    val region: TextView

    init {
        code = view.findViewById(R.id.codeTextView)
        region = view.findViewById(R.id.regionTextView)
    }
}
