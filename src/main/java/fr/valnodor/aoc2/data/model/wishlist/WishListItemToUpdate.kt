/*
 * Carries a product's display and price data for a wishlist toggle.
 */
package fr.valnodor.aoc2.data.model.wishlist

data class WishListItemToUpdate(
    val name: String?,
    val brand: String?,
    val category: String?,
    val variantId: String?,
    val formattedPrice: String?,
    val salesPrice: Double?,
    val currency: String?
)
