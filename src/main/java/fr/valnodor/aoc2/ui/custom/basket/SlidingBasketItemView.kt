/*
 * Shows a basket item on the front layer of a HorizontalSlidingView: name, brand, formatted price,
 * quantity, and a wishlist icon that appears only for items that can go in the wishlist. A
 * quantity tap and the option buttons go to SlidingBasketItemListener. The icon goes to
 * WishlistIconClickedListener, with a WishListItemToUpdate built from the current item. setData
 * must run before any click or getter, because they all read the lateinit item.
 */
package fr.valnodor.aoc2.ui.custom.basket

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView

/**
 * One basket item row. Behind it, subButtons option buttons (delete, wishlist) open the item options.
 */
class SlidingBasketItemView(
    context: Context?,
    private val listener: SlidingBasketItemListener,
    private val subButtons: Int,
    private val wishlistListener: WishlistIconClickedListener
) : HorizontalSlidingView(context) {

    interface SlidingBasketItemListener {
        fun onQuantityClicked(localBasketItem: LocalBasketItem)
        fun onOptionsClicked(localBasketItem: LocalBasketItem, subButtons: Int)
    }

    /**
     * Set by setData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var localBasketItem: LocalBasketItem
    private val name: TextView
    private val brand: TextView
    private val price: TextView
    private val quantity: TextView
    private val wish: ImageView

    init {
        setLayers(R.layout.view_sliding_basket_item)
        name = findViewById(R.id.tv_item_name)
        brand = findViewById(R.id.tv_item_brand)
        price = findViewById(R.id.tv_item_price)
        quantity = findViewById(R.id.tv_item_quantity)
        wish = findViewById(R.id.iv_item_wish)
        quantity.setOnClickListener { listener.onQuantityClicked(localBasketItem) }
        wish.setOnClickListener { wishlistListener.onWishlistClicked(wishListItem()) }
        // Buttons are shown in list order up to subButtons: 0 shows neither, 1 shows only delete,
        // and 2 or more shows both. Both buttons close the row and make the same onOptionsClicked
        // call with subButtons, so the listener cannot tell which one was tapped.
        listOf<View>(findViewById(R.id.tv_item_delete), findViewById(R.id.tv_item_wishlist)).forEachIndexed { index, button ->
            button.visibility = if (index < subButtons) View.VISIBLE else View.GONE
            button.setOnClickListener {
                close()
                listener.onOptionsClicked(localBasketItem, subButtons)
            }
        }
    }

    fun setData(localBasketItem: LocalBasketItem) {
        this.localBasketItem = localBasketItem
        name.text = localBasketItem.name
        brand.text = localBasketItem.brand
        price.text = localBasketItem.formattedPrice
        quantity.text = localBasketItem.quantity.toString()
        // This only shows or hides the icon; its on or off image comes from setIsInWishList.
        wish.visibility = if (localBasketItem.isWishListAble) View.VISIBLE else View.GONE
    }

    fun setIsInWishList(isInWishList: Boolean) {
        wish.setImageResource(if (isInWishList) R.drawable.ic_wish_on else R.drawable.ic_wish_off)
    }

    fun getItemId(): String = localBasketItem.basketItemId

    fun getProductId(): String? = localBasketItem.productId

    private fun wishListItem() = localBasketItem.run {
        WishListItemToUpdate(name, brand, category, productId, formattedPrice, salesPrice, currency)
    }
}
