/*
 * Hides the FloatingActionButton with its animation when a sibling's vertical nested scroll moves
 * the content toward its end, and shows it again when the content scrolls back.
 */
package ru.valretix.pdd.classes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Hides the notes FAB while the list scrolls down and shows it again when it scrolls up.
 */
class FloatingActionButtonBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<FloatingActionButton>(context, attrs) {

    /**
     * Accepting only vertical scrolls subscribes this behavior to the onNestedScroll calls below,
     * and horizontal ones are ignored.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, directTargetChild: View,
        target: View, axes: Int, type: Int
    ): Boolean = axes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int,
        consumed: IntArray
    ) {
        // A positive dyConsumed means the content moved toward its end. The visibility checks stop
        // a hide or show animation from being restarted on every scroll event of the same gesture.
        if (dyConsumed > 0 && child.visibility == View.VISIBLE) {
            // INVISIBLE rather than GONE: CoordinatorLayout sends no nested scroll events to a
            // GONE child, so it could never be shown again.
            child.hide(object : FloatingActionButton.OnVisibilityChangedListener() {
                override fun onHidden(fab: FloatingActionButton) {
                    fab.visibility = View.INVISIBLE
                }
            })
        } else if (dyConsumed < 0 && child.visibility != View.VISIBLE) {
            child.show()
        }
    }
}
