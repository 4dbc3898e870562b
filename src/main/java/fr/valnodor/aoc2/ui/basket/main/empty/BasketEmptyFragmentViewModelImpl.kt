/*
 * Backs the empty-basket screen: when the view is ready it starts observing the user, publishes
 * reinsurance service info and requests recommendations for the empty-cart page. Recommendation
 * and loading state come from the recommendation view model and are not held here. Thumbnail
 * clicks either add a product to the basket or open its details page through the coordinator.
 * Service clicks either dial customer service or open the terms of sale. A wishlist click by a
 * logged-out user stores the item and asks for login, and the user observer replays the toggle
 * once a login is seen.
 */
package fr.valnodor.aoc2.ui.basket.main.empty

import android.content.Context

import androidx.lifecycle.MutableLiveData

import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.model.basket.BasketService
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.ReinsuranceUtils
import fr.valnodor.aoc2.utils.T2sUtils

class BasketEmptyFragmentViewModelImpl(
    private val basketViewModel: BasketViewModelImpl,
    private val recommendationViewModel: RecommendationViewModelImpl,
    private val aoc2SharedPreferences: Aoc2SharedPreferences,
    private val userViewModel: UserViewModelImpl,
    private val basketCoordinator: BasketCoordinatorImpl,
    val wishListViewModel: WishListViewModelImpl
) : BaseFragmentViewModelImpl(),
    BasketEmptyFragmentViewModel, BasketThumbnailView.BasketThumbnailListener, WishlistIconClickedListener {
    var reinsuranceIdsSuffixesMutable = MutableLiveData<List<BasketService>>()
    /**
     * Read only when the request body is built in viewReady, so it must be set before then to be
     * sent; otherwise the body carries null.
     */
    var deviceUniqueId: String? = null
    var recommendations = MutableLiveData<List<List<LocalProductMainDetails>>>()
    /**
     * Set to true only together with productToAddToWishlist in onWishlistClicked, so the lateinit
     * item is always assigned whenever onUserChanged sees this flag as true.
     */
    private var isWishlistLoginRequested = false
    private lateinit var productToAddToWishlist: WishListItemToUpdate

    override fun viewReady(context: Context?) {
        setObservers()
        // The reinsurance list depends on the gold-account status, which is read once here and not
        // refreshed when the user changes.
        reinsuranceIdsSuffixesMutable.value =
            ReinsuranceUtils.setReinsuranceInfo(aoc2SharedPreferences, userViewModel.isGoldAccount())
        recommendationViewModel.getT2SRecommendations(getT2SRecommendationsBodyData(), null, null)
    }

    private fun setObservers() {
        userViewModel.observableUser.observe(lifeCycleOwner) {
            onUserChanged()
        }
    }

    /** Adds the pending wishlist item once the user has logged in. */
    private fun onUserChanged() {
        if (LocaleUtils.sharedPreferences.isUserLoggedIn()) {
            if (isWishlistLoginRequested) {
                // The flag is cleared before toggling so the pending item is toggled once, even if
                // the user LiveData emits again while still logged in.
                isWishlistLoginRequested = false
                wishListViewModel.toggle(productToAddToWishlist)
            }
        }
    }

    override fun recommendations(): MutableLiveData<List<List<LocalProductMainDetails>>> {
        return recommendationViewModel.recommendations
    }

    override fun loadingRecommendations(): MutableLiveData<Boolean> {
        return recommendationViewModel.loadingRecommendations
    }

    override fun onServiceClicked(context: Context?, serviceContent: String?) {
        // Null when the key is missing from local config, and then the click does nothing.
        val customerServicePhoneNumber = aoc2SharedPreferences.localConfig.getValue("REINSURANCE_PHONE_CUSTOMER_SERVICE")
        serviceContent?.let {
            // Keeps only digits and dots, so "Tel: 01 23" becomes "0123".
            val phoneNumbersOfServiceContent = it.replace(" ", "")
                .replace(Regex("[^\\d.]"), "")
            // The length test matches loosely: with a 10-character configured number, any content
            // holding 9 or more digits or dots triggers the call, even without an exact match.
            customerServicePhoneNumber?.let {
                // Calls customer service when the content holds its phone number, otherwise opens the terms of sale
                if (serviceContent.replace(" ", "")
                        .contains(customerServicePhoneNumber) || phoneNumbersOfServiceContent.length >= customerServicePhoneNumber.length - 1
                ) {
                    // With a null context the call is skipped and nothing else happens.
                    context?.let { context ->
                        basketCoordinator.callPhoneNumber(context, customerServicePhoneNumber)
                    }
                } else {
                    // Without a cgvUrl entry in local config, nothing is opened.
                    aoc2SharedPreferences.localConfig.getValue("cgvUrl")?.let { cgvUrl ->
                        basketCoordinator.onMyAccountCgvClicked(cgvUrl)
                    }
                }
            }
        }
    }

    override fun onAddToBasketClicked(localProductMainDetails: LocalProductMainDetails) {
        // Shows the wait indicator before the add request starts.
        showWait(true)
        basketViewModel.addProductToBasket(localProductMainDetails.variantId, null, null, "cart screen")
    }

    override fun onOpenProductDetailsPageClicked(localProductMainDetails: LocalProductMainDetails) {
        val productId = localProductMainDetails.productId
        Aoc2Log.d(TAG, "onProductClicked, productId=$productId", false)
        basketCoordinator.onProductSelected(productId, localProductMainDetails.isProductSet, "product screen")
    }

    /**
     * A new body is built on each call from the device id, the empty-cart page pID, the shared cID
     * and the user's encrypted email.
     */
    private fun getT2SRecommendationsBodyData(): T2SRecommendationsBody {
        return T2SRecommendationsBody().apply {
            this.tID = deviceUniqueId
            this.pID = T2sUtils.getT2sPidValue(T2sUtils.T2SPidValues.T2S_PID_EMPTY_CART_PAGE)
            this.cID = T2sUtils.t2sCidValue
            this.uEM = userViewModel.userEncryptedEmail
        }
    }

    override fun onWishlistClicked(wishListItem: WishListItemToUpdate) {
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            wishListViewModel.toggle(wishListItem)
        } else {
            // A later logged-out click replaces any earlier pending item, so only the last item is
            // toggled after login.
            isWishlistLoginRequested = true
            productToAddToWishlist = wishListItem
            basketCoordinator.onUserLoginRequested()
        }
    }

    companion object {
        private const val TAG = "BasketEmptyFragmentViewModelImpl"
    }
}
