/*
 * Joins a remote basket's item brands into one string; brandless items are skipped, and no items
 * give an empty string.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.basket.remote.RemoteBasket

object AnalyticsOrderInfoUtils {
    /** The basket's distinct brands joined by ",". */
    fun getBasketBrands(remoteBasket: RemoteBasket): String =
        remoteBasket.product_items.orEmpty().mapNotNull { it.brand }.distinct().joinToString(",")
}
