/*
 * Converts a RemoteBasket into the read-only form screens use, reading missing totals as 0.0 and
 * missing adjustments as an empty list. Each RemoteBasketItem becomes a LocalBasketItem carrying
 * the basket currency for price formatting. Helpers find a line by product id and count or total
 * the bonus lines.
 */
package fr.valnodor.aoc2.data.basket.local

import fr.valnodor.aoc2.data.basket.remote.CLoyaltyInfo
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.basket.remote.PriceAdjustment
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket
import fr.valnodor.aoc2.data.basket.remote.RemoteBasketItem
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.utils.CurrencyUtils

/** The basket as the screens show it. */
class LocalBasket(remote: RemoteBasket) {
    val localBasketId: String? = remote.basket_id
    val currency: String? = remote.currency
    /**
     * Stays null when the backend sent no product_items, unlike orderPriceAdjustments; isFilled
     * treats null and empty alike.
     */
    val localBasketItems: List<LocalBasketItem>? = remote.product_items?.map { LocalBasketItem(it, currency) }
    val localCouponItems: List<CouponItem>? = remote.coupon_items
    val orderPriceAdjustments: List<PriceAdjustment> = remote.order_price_adjustments.orEmpty()
    val cVATTitle: CharSequence? = remote.c_VATTitle
    val cVATValue: Double? = remote.c_VATValue
    val cLoyaltyInfo: CLoyaltyInfo? = remote.c_loyaltyInfo
    /**
     * Missing totals read as 0.0, so a basket without order_total shows a zero total rather than
     * none.
     */
    val subTotal: Double = remote.product_sub_total ?: 0.0
    val shippingTotal: Double = remote.shipping_total ?: 0.0
    val total: Double = remote.order_total ?: 0.0
    val economy: Double = remote.c_economy ?: 0.0
    val freeDeliveryAmount: Double = remote.c_freeDeliveryAmount ?: 0.0
    val productIdsList: List<String> = localBasketItems.orEmpty().map { it.productId }

    fun isFilled(): Boolean = !localBasketItems.isNullOrEmpty()

    fun countBonusDiscountLineItems(): Int = localBasketItems.orEmpty().count { it.isBonus }

    /** What the bonus (reward) items cost, null when there are none. */
    fun getCBonusProductTotal(): Double? = localBasketItems.orEmpty().filter { it.isBonus }
        .takeIf { it.isNotEmpty() }?.sumOf { (it.salesPrice ?: 0.0) * it.quantity }

    /**
     * Returns the first matching line only, so later lines with the same product id are not
     * reached by this lookup.
     */
    fun getProductById(id: String?): LocalBasketItem? = localBasketItems?.firstOrNull { it.productId == id }
}

/** A basket line; [salesPrice] is the unit price. */
class LocalBasketItem(remote: RemoteBasketItem, val currency: String?) {
    val basketItemId: String = remote.item_id
    val productId: String = remote.product_id
    val name: String? = remote.product_name
    val brand: String? = remote.brand
    val category: String? = remote.category
    val imageUrl: String? = remote.image_url
    val quantity: Int = remote.quantity
    val salesPrice: Double? = remote.base_price
    /**
     * Formatted on each read from salesPrice and the basket currency; null when the line has no
     * base_price.
     */
    val formattedPrice: String?
        get() = salesPrice?.let { CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, it) }
    val engravingDetailsList: List<SingleEngrave>? = remote.c_engravings
    val isSample: Boolean = remote.c_isSample == true
    val isBonus: Boolean = remote.c_isBonus == true
    /**
     * False for any sample or bonus line.
     */
    val isWishListAble: Boolean = !isSample && !isBonus
    var countBonusDiscountLineItems: Int = 0
}
