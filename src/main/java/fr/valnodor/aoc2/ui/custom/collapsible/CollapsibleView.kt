/*
 * A FrameLayout switched between VISIBLE and GONE; while collapsed it takes no layout space.
 */
package fr.valnodor.aoc2.ui.custom.collapsible

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** A panel shown (expanded) or hidden (collapsed). */
class CollapsibleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun expand() {
        visibility = View.VISIBLE
    }

    fun collapse() {
        visibility = View.GONE
    }

    /**
     * Any state other than VISIBLE, INVISIBLE included, expands the panel.
     */
    fun toggle() = if (visibility == View.VISIBLE) collapse() else expand()
}
