/*
 * A vertical tile for one recommended product, inflated once. setData fills in the name and price
 * and wires three clicks: the tile opens the product, the add button adds it to the basket, and
 * the wish icon sends a WishListItemToUpdate to the wishlist listener. setIsInWishList swaps the
 * icon image separately.
 */
package fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.utils.CurrencyUtils

/** A recommended product tile: a tap opens the product; add-to-basket button; wishlist icon. */
class BasketThumbnailView(context: Context) : LinearLayout(context) {

    interface BasketThumbnailListener {
        fun onAddToBasketClicked(localProductMainDetails: LocalProductMainDetails)
        fun onOpenProductDetailsPageClicked(localProductMainDetails: LocalProductMainDetails)
    }

    /**
     * Readable from outside, for example to match tiles by variant id, and set only in setData.
     */
    lateinit var product: LocalProductMainDetails
        private set
    private val wish: ImageView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_basket_thumbnail, this)
        wish = findViewById(R.id.iv_thumbnail_wish)
    }

    fun setData(
        product: LocalProductMainDetails,
        listener: BasketThumbnailListener,
        wishlistListener: WishlistIconClickedListener
    ) {
        this.product = product
        // Null when the product has no price, which leaves the price text empty. For example, 12.5
        // with "EUR" in a French locale gives "12,50 €".
        val price = product.price?.let { CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(product.currency, it) }
        findViewById<TextView>(R.id.tv_thumbnail_name).text = product.name
        findViewById<TextView>(R.id.tv_thumbnail_price).text = price
        setOnClickListener { listener.onOpenProductDetailsPageClicked(product) }
        findViewById<TextView>(R.id.bt_thumbnail_add).setOnClickListener { listener.onAddToBasketClicked(product) }
        wish.setOnClickListener {
            // The wishlist entry uses the variant id as the product id, no category, and both the
            // formatted price string and the raw price.
            wishlistListener.onWishlistClicked(
                WishListItemToUpdate(product.name, product.brand, null, product.variantId, price, product.price, product.currency)
            )
        }
    }

    fun setIsInWishList(isInWishList: Boolean) {
        wish.setImageResource(if (isInWishList) R.drawable.ic_wish_on else R.drawable.ic_wish_off)
    }
}
