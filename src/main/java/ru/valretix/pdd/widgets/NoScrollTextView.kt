/*
 * A TextView whose scroll offset never leaves its start, because scrollTo ignores every request.
 * All other behavior comes from AppCompatTextView.
 */
package ru.valretix.pdd.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * Text of a list row. With maxLines set, a TextView scrolls its text on its own, for instance to
 * follow a touched link or a selection; inside a row that would hide the beginning of the text, so
 * this view always stays at its start.
 */
class NoScrollTextView : AppCompatTextView {
    /**
     * The three constructors match View's, so the widget can be created in code or inflated from
     * XML, with or without a default style attribute.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // scrollBy ends here too, so the text is never moved from its start.
    override fun scrollTo(x: Int, y: Int) {}
}
