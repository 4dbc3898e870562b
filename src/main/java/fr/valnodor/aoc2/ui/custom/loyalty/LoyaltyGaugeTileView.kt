/*
 * Inflates the tile layout and, from a BasketLoyaltyData, shows either the progress gauge or the
 * enrolment link, never both. The message text is set in both cases.
 */
package fr.valnodor.aoc2.ui.custom.loyalty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.basket.main.filled.BasketLoyaltyData
import fr.valnodor.aoc2.ui.basket.main.filled.GaugeType

/** The loyalty tile: a gauge with its message, or, with an empty gauge, the offer enrolment. */
class LoyaltyGaugeTileView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Public so that code outside the tile can reach the enrolment view and set its listener.
     */
    val basketOfferEnrollment: BasketOfferEnrollmentView
    private val gauge: ProgressBar
    private val message: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_loyalty_gauge_tile, this)
        basketOfferEnrollment = findViewById(R.id.basket_offer_enrollment)
        gauge = findViewById(R.id.pb_loyalty_gauge)
        message = findViewById(R.id.tv_loyalty_message)
    }

    fun buildBasketGaugeView(basketLoyaltyData: BasketLoyaltyData) {
        // Only EMPTY_GAUGE hides the gauge. PROGRESS_GAUGE and FULL_GAUGE both show it with the
        // given progress, e.g. 40 fills 40% of a bar with the default maximum of 100.
        val empty = basketLoyaltyData.gaugeType == GaugeType.EMPTY_GAUGE
        gauge.visibility = if (empty) View.GONE else View.VISIBLE
        gauge.progress = basketLoyaltyData.progressPercent
        message.text = basketLoyaltyData.message
        basketOfferEnrollment.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
