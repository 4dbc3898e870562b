package fr.valnodor.aoc2.ui.basket.main.filled

import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave

interface BasketEngravingListener {
    fun onDeleteClicked(engravedVariantId: String, selectedSingleEngraveData: SingleEngrave)
}

interface OnQuantityItemClickListener {
    fun onQuantityItemClickListener(quantity: Int)
}

/** EMPTY_GAUGE: no loyalty progress to show (not a member, or no points info). */
enum class GaugeType { EMPTY_GAUGE, PROGRESS_GAUGE, FULL_GAUGE }

/** Loyalty gauge of the basket: progress towards the next level in percent, and its wording. */
data class BasketLoyaltyData(val gaugeType: GaugeType, val progressPercent: Int, val message: String?)
