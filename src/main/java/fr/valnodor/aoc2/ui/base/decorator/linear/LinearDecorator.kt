/*
 * Reserves space below each row and paints it with a rectangle in the divider colour.
 */
package fr.valnodor.aoc2.ui.base.decorator.linear

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.R

/** A 1dp divider line under each row of a vertical list. */
class LinearDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val height = context.resources.getDimensionPixelSize(R.dimen.base_divider_height)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.base_divider) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so every row, the last one included, gets a gap of height
        // pixels under it.
        outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.forEach {
            // Paints inside the gap reserved by getItemOffsets, across the child's width;
            // parent.children covers only the rows currently attached.
            c.drawRect(it.left.toFloat(), it.bottom.toFloat(), it.right.toFloat(), (it.bottom + height).toFloat(), paint)
        }
    }
}
