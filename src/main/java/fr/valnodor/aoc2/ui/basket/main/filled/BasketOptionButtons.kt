/*
 * Wraps a basket item together with an id and an options count, exposes the item's product id, and
 * builds a wishlist update from the item's fields. batchWishListItem creates a new
 * WishListItemToUpdate on every read.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate

class BasketOptionButtons(val localBasketItem: LocalBasketItem, val itemId: String, val options: Int) {

    fun getProductId(): String {
        return localBasketItem.productId
    }

    val batchWishListItem: WishListItemToUpdate get() {
        return WishListItemToUpdate(
            localBasketItem.name,
            localBasketItem.brand,
            localBasketItem.category,
            localBasketItem.productId,
            localBasketItem.formattedPrice,
            localBasketItem.salesPrice,
            localBasketItem.currency
        )
    }
}
