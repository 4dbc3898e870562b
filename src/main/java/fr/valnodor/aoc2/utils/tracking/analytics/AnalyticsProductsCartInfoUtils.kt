/*
 * Builds one Firebase "cart_info" event from the local basket's non-sample items and sends it
 * through TrackingEventsUtils.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.data.basket.local.LocalBasket

object AnalyticsProductsCartInfoUtils {
    /** Sends "cart_info": the basket's total, currency and, joined by ",", its products, names and brands. */
    fun sendFbaProductsCardInfoEventMap(application: Application, basket: LocalBasket) {
        // Samples are dropped first, so every count and list below covers only the other items.
        val items = basket.localBasketItems.orEmpty().filter { !it.isSample }
        val map: MutableMap<String, Any?> = HashMap()
        map["value"] = basket.total.toString()
        map["currency"] = basket.currency
        // This is a quantity total, not a line count: two lines with quantities 2 and 1 give 3.
        map["cart_products"] = items.sumOf { it.quantity }
        map["cart_product_ids"] = items.joinToString(",") { it.productId }
        map["cart_product_names"] = items.joinToString(",") { it.name.orEmpty() }
        map["cart_brands"] = items.mapNotNull { it.brand }.distinct().joinToString(",")
        TrackingEventsUtils.sendAnalyticsEvents(application, AnalyticsEvents(AnalyticsTypes.FIREBASE, "cart_info", map))
    }
}
