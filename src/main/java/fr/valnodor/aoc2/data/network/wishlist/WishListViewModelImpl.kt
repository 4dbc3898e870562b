package fr.valnodor.aoc2.data.network.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate

/** The wishlist, kept in memory by variant id. */
class WishListViewModelImpl : WishListViewModel {
    private val items = LinkedHashMap<String, WishListItemToUpdate>()
    private val change = MutableLiveData<WishListVariantChangeData>()
    val wishListChange: LiveData<WishListVariantChangeData> get() = change

    override fun isInWishList(id: String): Boolean = items.containsKey(id)

    /** Adds the item, or removes it when already there. */
    fun toggle(item: WishListItemToUpdate) {
        val id = item.variantId ?: return
        if (items.remove(id) == null) items[id] = item
        change.value = WishListVariantChangeData(item)
    }
}
