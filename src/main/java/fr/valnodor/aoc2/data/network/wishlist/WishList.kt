/*
 * Declares the wishlist membership check, the wishlist icon click listener and the payload sent
 * when a wishlist entry changes.
 */
package fr.valnodor.aoc2.data.network.wishlist

import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate

interface WishListViewModel {
    fun isInWishList(id: String): Boolean
}

interface WishlistIconClickedListener {
    fun onWishlistClicked(wishListItem: WishListItemToUpdate)
}

/** The item a wishlist toggle concerned. */
class WishListVariantChangeData(val wishListItemToUpdate: WishListItemToUpdate?)
