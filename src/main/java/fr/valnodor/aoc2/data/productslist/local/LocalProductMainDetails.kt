/*
 * Wraps a RemoteProductMainDetails and reads each property through it on every access, so a later
 * change to the mutable remote id shows up here.
 */
package fr.valnodor.aoc2.data.productslist.local

import fr.valnodor.aoc2.data.productslist.remote.RemoteProductMainDetails

class LocalProductMainDetails(val remoteProductMainDetails: RemoteProductMainDetails) {
    val productId: String? get() = remoteProductMainDetails.id
    /** The id to order: a master product's default variant, else the product itself. */
    val variantId: String?
        get() = if (remoteProductMainDetails.type?.master == true) remoteProductMainDetails.cDefaultVariantId else productId
    /**
     * False when type or its set flag is missing.
     */
    val isProductSet: Boolean get() = remoteProductMainDetails.type?.set == true
    val name: String? get() = remoteProductMainDetails.name
    val brand: String? get() = remoteProductMainDetails.brand
    /**
     * Null when the backend sent no price; BasketViewModelImpl then falls back to the basket
     * line's price.
     */
    val price: Double? get() = remoteProductMainDetails.price
    val currency: String? get() = remoteProductMainDetails.currency
    val imageUrl: String? get() = remoteProductMainDetails.imageUrl
}
