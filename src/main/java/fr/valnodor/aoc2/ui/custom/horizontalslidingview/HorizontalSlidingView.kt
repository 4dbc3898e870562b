/*
 * A swipeable row. Subclasses call setLayers with a layout holding hsv_front and hsv_buttons, and
 * the front's translationX, from minus the buttons' width up to 0, tells how far the row is open.
 * A horizontal move past the touch slop is taken from the children, dragged, and snapped on
 * release. A click on the front fully opens or closes the row. SlidingViewListener hears true when
 * a drag starts and false when it ends.
 */
package fr.valnodor.aoc2.ui.custom.horizontalslidingview

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import fr.valnodor.aoc2.R
import kotlin.math.abs

/**
 * A row whose front layer (@id/hsv_front) slides left to show the buttons behind it (@id/hsv_buttons).
 * A horizontal drag or a click on the front opens or closes it.
 */
open class HorizontalSlidingView(context: Context?) : FrameLayout(context) {

    interface SlidingViewListener {
        fun onSwiping(horizontalSlidingView: HorizontalSlidingView, swiping: Boolean)
    }

    private lateinit var front: View
    private lateinit var buttons: View
    private var slidingViewListener: SlidingViewListener? = null
    /**
     * Finger travel in pixels a move must exceed before it counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    /**
     * Translation at the down event, so a drag on an already open row continues from its current
     * place.
     */
    private var downTranslation = 0f
    private var dragging = false

    /** Inflates the subclass layout, which holds both layers. */
    protected fun setLayers(layoutRes: Int) {
        inflate(context, layoutRes, this)
        front = findViewById(R.id.hsv_front)
        buttons = findViewById(R.id.hsv_buttons)
        front.setOnClickListener {
            if (front.translationX != 0f) {
                close()
            } else {
                // Reported like a swipe so the other rows close.
                slidingViewListener?.onSwiping(this, true)
                front.translationX = -buttons.width.toFloat()
                slidingViewListener?.onSwiping(this, false)
            }
        }
    }

    fun setSlidingViewListener(listener: SlidingViewListener) {
        slidingViewListener = listener
    }

    fun close() {
        front.translationX = 0f
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downTranslation = front.translationX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && abs(ev.x - downX) > touchSlop) startDrag()
        }
        // Returning true once dragging takes the rest of the gesture from the children, such as
        // the front's click handler.
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(ev.x - downX) > touchSlop) startDrag()
                if (dragging) {
                    // With buttons 200 px wide, an open row at -200 dragged 50 px right ends at
                    // -150; the clamp keeps the value within -200..0.
                    front.translationX = (downTranslation + ev.x - downX).coerceIn(-buttons.width.toFloat(), 0f)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // Snaps open past half of the buttons' width.
                front.translationX = if (front.translationX < -buttons.width / 2f) -buttons.width.toFloat() else 0f
                slidingViewListener?.onSwiping(this, false)
            }
        }
        return true
    }

    private fun startDrag() {
        dragging = true
        // Keeps the parent, such as a scroll view, from taking the gesture during the drag.
        parent?.requestDisallowInterceptTouchEvent(true)
        slidingViewListener?.onSwiping(this, true)
    }
}
