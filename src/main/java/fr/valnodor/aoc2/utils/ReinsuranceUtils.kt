package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.data.model.basket.BasketService
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

object ReinsuranceUtils {
    private val SUFFIXES = listOf("PHONE_CUSTOMER_SERVICE", "DELIVERY", "PAYMENT")

    /**
     * The reinsurance services configured for the market (local config "REINSURANCE_<suffix>"), in
     * order; gold accounts get their own customer-service line. Unconfigured ones are left out.
     */
    fun setReinsuranceInfo(aoc2SharedPreferences: Aoc2SharedPreferences, isGold: Boolean): List<BasketService>? =
        SUFFIXES.map { if (isGold && it == SUFFIXES[0]) "PHONE_GOLD_CUSTOMER_SERVICE" else it }
            .mapNotNull { suffix ->
                aoc2SharedPreferences.localConfig.getValue("REINSURANCE_$suffix")?.let { BasketService(suffix, it) }
            }
}
