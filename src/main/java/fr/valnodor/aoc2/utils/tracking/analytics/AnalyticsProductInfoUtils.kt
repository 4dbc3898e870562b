/*
 * Fills the parameter maps of the engraving form analytics events from a product's main and
 * secondary details. The validation map is the open-form map plus the engraving police and line
 * count, so both events share the same product keys. The two getters derive those extra values
 * from EngravingDetails and give null and 0 when there are none.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails

object AnalyticsProductInfoUtils {
    /** Product params of the engraving form events; the price as text since Firebase keeps only String and Int. */
    fun fillFbaOpenEngravingFormEventMap(
        map: MutableMap<String, Any?>,
        main: LocalProductMainDetails,
        secondary: LocalProductSecondaryDetails?,
        origin: String
    ): MutableMap<String, Any?> {
        map["item_id"] = main.productId
        map["item_name"] = main.name
        map["item_brand"] = main.brand
        // The secondary details' category wins; when they are absent or their category is null,
        // the remote main details' category is used.
        map["item_category"] = secondary?.category ?: main.remoteProductMainDetails.category
        map["price"] = main.price?.toString()
        map["currency"] = main.currency
        map["origin"] = origin
        return map
    }

    fun fillFbaValidationEngravingFormEventMap(
        map: MutableMap<String, Any?>,
        main: LocalProductMainDetails,
        secondary: LocalProductSecondaryDetails?,
        origin: String,
        police: String?,
        linesNumber: Int
    ): MutableMap<String, Any?> {
        // Writes the shared product keys first, so the engraving keys land in the same map.
        fillFbaOpenEngravingFormEventMap(map, main, secondary, origin)
        map["engraving_police"] = police
        map["engraving_lines"] = linesNumber
        return map
    }

    fun getEngravingPolice(engravingDetails: EngravingDetails?): String? = engravingDetails?.police

    /** Number of non-blank engraved lines. */
    fun getEngravingLinesNumber(engravingDetails: EngravingDetails?): Int =
        engravingDetails?.lines.orEmpty().count { it.isNotBlank() }
}
