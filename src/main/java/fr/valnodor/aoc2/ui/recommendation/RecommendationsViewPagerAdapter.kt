/*
 * A PagerAdapter that builds one BasketThumbnailView per product in instantiateItem. It tracks the
 * attached tiles so checkIsInWishList can refresh their wish icons from WishListViewModel.
 * setItems only swaps the list; the pager sees the change only after notifyDataSetChanged.
 */
package fr.valnodor.aoc2.ui.recommendation

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView

/** One BasketThumbnailView page per recommended product. */
class RecommendationsViewPagerAdapter(
    private val basketThumbnailListener: BasketThumbnailView.BasketThumbnailListener,
    private val wishListViewModel: WishListViewModel,
    private val wishlistIconClickedListener: WishlistIconClickedListener
) : PagerAdapter() {

    private var items: List<LocalProductMainDetails> = emptyList()
    /**
     * Tiles currently attached, added in instantiateItem and removed in destroyItem, so only shown
     * or cached pages get refreshed.
     */
    private val tiles = mutableListOf<BasketThumbnailView>()

    fun setItems(items: List<LocalProductMainDetails>) {
        this.items = items
    }

    /** Refreshes the wishlist icon of the shown tiles of that product. */
    fun checkIsInWishList(variantId: String) {
        tiles.filter { it.product.variantId == variantId }
            .forEach { it.setIsInWishList(wishListViewModel.isInWishList(variantId)) }
    }

    override fun getCount() = items.size

    /**
     * Each page object is the tile view itself.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val product = items[position]
        val tile = BasketThumbnailView(container.context)
        tile.setData(product, basketThumbnailListener, wishlistIconClickedListener)
        // A product without a variant id is shown as not in the wishlist.
        tile.setIsInWishList(product.variantId?.let { wishListViewModel.isInWishList(it) } == true)
        container.addView(tile)
        tiles.add(tile)
        return tile
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        tiles.remove(obj)
    }

    // Rebuilds every page on notifyDataSetChanged, as the items may all have changed.
    override fun getItemPosition(obj: Any) = POSITION_NONE
}
