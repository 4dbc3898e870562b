package fr.valnodor.aoc2.data.productsdetails.local

import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails

/** An engraving asked for on a product: its font ([police]) and text lines. */
class EngravingDetails(val police: String?, val lines: List<String>?)

/** One engraving held by a basket item. */
data class SingleEngrave(val police: String?, val lines: List<String>?) {
    val text: String get() = lines.orEmpty().joinToString(" / ")
}

class LocalProductSecondaryDetails(val category: String?)

class LocalFullProductDetails(
    val localProductMainDetails: LocalProductMainDetails?,
    val localProductSecondaryDetails: LocalProductSecondaryDetails?
)

/** Actions a React Native screen asks the app for. */
enum class RNActionNames(val actionName: String) { SET_ENGRAVE("setEngrave"), SET_LOCALE("setLocale"), CLOSE("close") }
