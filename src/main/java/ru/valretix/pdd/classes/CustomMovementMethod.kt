/*
 * Link movement method for a TextView that lets a tapped ClickableSpan handle the tap itself. A
 * press selects the span's text range and a release calls the span's onClick. Every other touch
 * falls through to plain Touch scrolling.
 */
package ru.valretix.pdd.classes

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class CustomMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Turn view coordinates into layout coordinates by taking off the padding and adding
            // the current scroll, so taps on scrolled or padded text still map to the right
            // character.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            // A zero-length range at off returns the spans that cover that character; when spans
            // overlap, only the first one is used.
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0])
                    )
                    // The same span lookup runs again on release, so the click fires only if the
                    // finger is lifted over a link.
                    MotionEvent.ACTION_UP -> links[0].onClick(widget)
                }
                return true
            }
        }
        // Non-link touches go straight to Touch rather than to the superclass handler.
        return Touch.onTouchEvent(widget, buffer, event)
    }

    /**
     * Returning true allows the selection to be placed anywhere, such as the span range set on
     * ACTION_DOWN.
     */
    override fun canSelectArbitrarily(): Boolean {
        return true
    }
}
