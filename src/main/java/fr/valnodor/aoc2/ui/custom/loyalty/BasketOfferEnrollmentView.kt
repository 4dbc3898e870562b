package fr.valnodor.aoc2.ui.custom.loyalty

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The loyalty offer enrolment link; a click is passed to the listener. */
class BasketOfferEnrollmentView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    interface OnBasketPromotionListener {
        fun onBasketPromotionClicked()
    }

    fun setOnBasketPromotionListener(listener: OnBasketPromotionListener) {
        setOnClickListener { listener.onBasketPromotionClicked() }
    }
}
