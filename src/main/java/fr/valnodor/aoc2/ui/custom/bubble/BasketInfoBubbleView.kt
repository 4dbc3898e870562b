/*
 * A horizontal bar built in code: a text that takes all the spare width, followed by an end icon.
 * Callers set the text and the icon image, and a tap on the icon calls the listener given to
 * setOnBasketInfoBubbleListener.
 */
package fr.valnodor.aoc2.ui.custom.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** An info message with an end icon that closes it (through the listener). */
class BasketInfoBubbleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnBasketInfoBubbleListener {
        fun onBasketInfoBubbleClosed()
    }

    private val info = TextView(context)
    private val endIcon = ImageView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 makes the text fill whatever space the icon leaves.
        addView(info, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(endIcon)
    }

    fun setOnBasketInfoBubbleListener(listener: OnBasketInfoBubbleListener) {
        endIcon.setOnClickListener { listener.onBasketInfoBubbleClosed() }
    }

    fun setBubbleInfo(text: String) {
        info.text = text
    }

    fun setEndIcon(resId: Int) {
        endIcon.setImageResource(resId)
    }
}
