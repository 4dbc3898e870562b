package fr.valnodor.aoc2.ui.custom.basket

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** The totals block: a click folds or unfolds its first child (the detail rows) above the total. */
class TotalBasketView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        setOnClickListener {
            getChildAt(0).run { visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        }
    }

    fun reExpand() {
        getChildAt(0).visibility = View.VISIBLE
    }
}
