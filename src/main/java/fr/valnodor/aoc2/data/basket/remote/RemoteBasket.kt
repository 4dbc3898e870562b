package fr.valnodor.aoc2.data.basket.remote

import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave

/** The basket as the backend sends it; totals are computed there. */
class RemoteBasket(
    val basket_id: String? = null,
    val currency: String? = null,
    val product_items: List<RemoteBasketItem>? = null,
    val product_sub_total: Double? = null,
    val shipping_total: Double? = null,
    val order_total: Double? = null,
    val c_economy: Double? = null,
    val c_freeDeliveryAmount: Double? = null,
    val c_VATTitle: String? = null,
    val c_VATValue: Double? = null,
    val c_loyaltyInfo: CLoyaltyInfo? = null,
    val coupon_items: List<CouponItem>? = null,
    val order_price_adjustments: List<PriceAdjustment>? = null
)

/** A basket line: [base_price] is the unit price, [price] the line total. */
class RemoteBasketItem(
    val item_id: String,
    val product_id: String,
    val product_name: String?,
    val brand: String?,
    val category: String?,
    val image_url: String?,
    val quantity: Int,
    val base_price: Double?,
    val price: Double?,
    val c_engravings: List<SingleEngrave>?,
    val c_isSample: Boolean?,
    val c_isBonus: Boolean?
)

class CLoyaltyInfo(val cLoyaltyPointToGain: Double?, val cNextLevelRemainingPoints: Double?)

class CouponItem(val code: String?, val status_code: String?, val valid: Boolean?)

class PriceAdjustment(val item_text: String?, val price: Double?, val applied_discount: AppliedDiscount?)

class AppliedDiscount(val percentage: Int?)

/** What a React Native screen asks to add: a product and its engraving. */
class ProductToAddToBasketData(val productId: String?, val engravingDetails: EngravingDetails?)

class AddBasketItemRequest(val product_id: String?, val quantity: Int, val engraving: EngravingDetails?)

class AddCouponRequest(val code: String)

/** Changes one item: its quantity and/or its engravings (replaced by this list). */
class PatchBasketItemRequest(val quantity: Int? = null, val c_engravings: List<SingleEngrave>? = null)
