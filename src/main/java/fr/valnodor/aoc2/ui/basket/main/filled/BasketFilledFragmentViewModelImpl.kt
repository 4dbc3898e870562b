/*
 * Drives the filled basket screen from shared basket, user, wishlist and recommendation view
 * models, exposing one LiveData per thing the fragment shows or does. viewReady must run first: it
 * takes the fragment's view lifecycle owner, subscribes to basket, error and user changes, and
 * seeds the customer-service line, payment icons and info message from local config. It also
 * requests cart-page recommendations. User actions raise the wait and call the basket view model,
 * and the basket observer clears the wait when a new basket arrives. A logged-out wishlist click
 * is parked until the user observer sees a login, and ordering only raises flags the fragment
 * passes on.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.model.basket.BasketService
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.recommendation.local.T2SRecommendationsBody
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketEngravingView
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketItemView
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView
import fr.valnodor.aoc2.ui.custom.bubble.BasketInfoBubbleView
import fr.valnodor.aoc2.ui.custom.loyalty.BasketOfferEnrollmentView
import fr.valnodor.aoc2.ui.recommendation.RecommendationViewModelImpl
import fr.valnodor.aoc2.utils.ReinsuranceUtils
import fr.valnodor.aoc2.utils.T2sUtils

/**
 * Backs the filled basket: rows, quantity and options panels, wishlist (login first when logged out),
 * promo codes, loyalty gauge and links. Links, payment icons, the info message and the offer
 * conditions come from the market's local config.
 */
class BasketFilledFragmentViewModelImpl(
    private val application: Application,
    private val basketViewModel: BasketViewModelImpl,
    private val wishListViewModel: WishListViewModelImpl,
    private val userViewModel: UserViewModelImpl,
    private val recommendationViewModel: RecommendationViewModelImpl,
    private val aoc2SharedPreferences: Aoc2SharedPreferences,
    private val basketCoordinator: BasketCoordinatorImpl
) : BaseFragmentViewModelImpl(), OnQuantityItemClickListener, BasketThumbnailView.BasketThumbnailListener,
    WishlistIconClickedListener, BasketOfferEnrollmentView.OnBasketPromotionListener,
    BasketInfoBubbleView.OnBasketInfoBubbleListener, SlidingBasketItemView.SlidingBasketItemListener {

    /**
     * Read in viewReady as the recommendation tID, so it must be set before viewReady.
     */
    var deviceUniqueId: String? = null
    /**
     * The customer-service entry: its content is both the shown line and the number dialled.
     */
    val reinsuranceIdSuffixMutable = MutableLiveData<BasketService>()
    val quantityListMutable = MutableLiveData<BasketItemQuantities>()
    /**
     * Carries the OPTION_* bit set for the row whose options panel opens.
     */
    val basketOptionButtons = MutableLiveData<BasketOptionButtons>()
    val showCancelView = MutableLiveData<Boolean>()
    val showQuantitySelector = MutableLiveData<Boolean>()
    val localBasket = MutableLiveData<LocalBasket?>()
    /**
     * Count of coupons with valid == true; zero for a null or empty list.
     */
    val applicablePromoCodeCount = MutableLiveData<Int>()
    val appliedPromotionMessage = MutableLiveData<String?>()
    val displayBubbleInfoMessage = MutableLiveData<String?>()
    val closeInfoBubble = MutableLiveData<Boolean?>()
    /**
     * Posted only for gold accounts, holding the customer-service content to style.
     */
    val applyGoldStyle = MutableLiveData<String?>()
    val basketError = MutableLiveData<String?>()
    val goToLoyaltyGdprScreen = MutableLiveData<Boolean>()
    val basketRealtimeTracking = MutableLiveData<Boolean>()
    /**
     * Sum of non-sample quantities; null when the basket has no item list.
     */
    val basketItemsQuantitiesTotal = MutableLiveData<Int?>()
    val paymentIconsUrlList = MutableLiveData<List<String>>()
    val basketLoyaltyData = MutableLiveData<BasketLoyaltyData>()

    /**
     * Row whose quantity selector is open; the chosen quantity is applied to it.
     */
    private var quantityItem: LocalBasketItem? = null
    /**
     * One wishlist change waiting for login; a later logged-out click replaces it.
     */
    private var pendingWishListItem: WishListItemToUpdate? = null
    /**
     * Once the user closes the info bubble, no further applied-promo messages are posted.
     */
    private var infoBubbleClosed = false

    /**
     * Call once per view: each call registers new observers on the owner.
     */
    fun viewReady(fragment: Fragment) {
        lifeCycleOwner = fragment.viewLifecycleOwner
        basketViewModel.basket.observe(lifeCycleOwner) { onBasketChanged(it) }
        // The raw server error text is preferred; otherwise the error object's toString is shown.
        basketViewModel.basketError.observe(lifeCycleOwner) { basketError.value = it.rawErrorString ?: it.toString() }
        userViewModel.observableUser.observe(lifeCycleOwner) { onUserChanged() }
        val isGold = userViewModel.isGoldAccount()
        // The customer-service line (its gold variant for gold accounts) of the reinsurance services.
        ReinsuranceUtils.setReinsuranceInfo(aoc2SharedPreferences, isGold)?.firstOrNull { it.idSuffix?.endsWith("CUSTOMER_SERVICE") == true }?.let {
            reinsuranceIdSuffixMutable.value = it
            if (isGold) applyGoldStyle.value = it.serviceContent
        }
        // Comma-separated URLs, e.g. " a.png, ,b.png" gives [a.png, b.png]: entries are trimmed
        // and blanks dropped.
        config(PAYMENT_ICONS_KEY)?.let { urls -> paymentIconsUrlList.value = urls.split(',').map { it.trim() }.filter { it.isNotEmpty() } }
        config(INFO_MESSAGE_KEY)?.let { displayBubbleInfoMessage.value = it }
        recommendationViewModel.getT2SRecommendations(T2SRecommendationsBody().apply {
            // Null here if deviceUniqueId was not set before viewReady.
            tID = deviceUniqueId
            pID = T2sUtils.getT2sPidValue(T2sUtils.T2SPidValues.T2S_PID_CART_PAGE)
            cID = T2sUtils.t2sCidValue
            uEM = userViewModel.userEncryptedEmail
        }, null, null)
    }

    /**
     * Null when the market's local config has no value for key, and every caller then does
     * nothing.
     */
    private fun config(key: String): String? = aoc2SharedPreferences.localConfig.getValue(key)

    private fun onBasketChanged(basket: LocalBasket) {
        // Any basket emission ends the wait raised by an update, delete, add or engraving patch.
        showWait(false)
        localBasket.value = basket
        // E.g. items of quantity 2 and 3 plus a sample of 1 give 5.
        basketItemsQuantitiesTotal.value = basket.localBasketItems?.filterNot { it.isSample }?.sumOf { it.quantity }
    }

    /** Toggles the wishlist item kept by a logged-out click once the user has logged in. */
    private fun onUserChanged() {
        // Only a logged-in state acts; other user changes leave the pending item in place.
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            pendingWishListItem?.let {
                // Cleared before toggling so a later user emission cannot toggle it back.
                pendingWishListItem = null
                wishListViewModel.toggle(it)
            }
        }
    }

    fun recommendations(): LiveData<List<List<LocalProductMainDetails>>>? = recommendationViewModel.recommendations

    fun loadingRecommendation(): LiveData<Boolean>? = recommendationViewModel.loadingRecommendations

    // region rows, quantity and options panels
    override fun onQuantityClicked(localBasketItem: LocalBasketItem) {
        quantityItem = localBasketItem
        // Offers the choices 1 to MAX_QUANTITY together with the row's current quantity.
        quantityListMutable.value = BasketItemQuantities((1..MAX_QUANTITY).toList(), localBasketItem.quantity)
    }

    override fun onQuantityItemClickListener(quantity: Int) {
        showQuantitySelector.value = false
        // Choosing the current quantity, or having no stored row, only hides the selector: no wait
        // and no request.
        quantityItem?.takeIf { it.quantity != quantity }?.let {
            showWait(true)
            basketViewModel.updateItemQuantity(it.basketItemId, quantity)
        }
    }

    /** subButtons > 1: the item can go to (or leave) the wishlist as well as be deleted. */
    override fun onOptionsClicked(localBasketItem: LocalBasketItem, subButtons: Int) {
        var options = OPTION_DELETE
        if (subButtons > 1) {
            // E.g. an item already in the wishlist with 2 sub-buttons gives 0x01 or 0x04 = 0x05;
            // with 1 sub-button only 0x01.
            options = options or if (wishListViewModel.isInWishList(localBasketItem.productId)) OPTION_REMOVE_WISHLIST else OPTION_ADD_WISHLIST
        }
        basketOptionButtons.value = BasketOptionButtons(localBasketItem, localBasketItem.basketItemId, options)
    }

    fun deleteItem(localBasketItem: LocalBasketItem) {
        // The cancel view comes with the wait; the basket observer clears only the wait.
        showCancelView.value = true
        showWait(true)
        basketViewModel.deleteItem(localBasketItem.basketItemId)
    }

    fun patchBasketItemsEngravings(engravedVariantId: String, singleEngrave: SingleEngrave, views: ArrayList<SlidingBasketEngravingView>) {
        // Open engraving panels are closed before the patch is sent.
        views.forEach { it.close() }
        showWait(true)
        basketViewModel.patchItemEngravings(engravedVariantId, singleEngrave)
    }
    // endregion

    /** Logged out: the item is kept, login is requested, and onUserChanged adds it after login. */
    override fun onWishlistClicked(wishListItem: WishListItemToUpdate) {
        if (aoc2SharedPreferences.isUserLoggedIn()) {
            wishListViewModel.toggle(wishListItem)
        } else {
            pendingWishListItem = wishListItem
            basketCoordinator.onUserLoginRequested()
        }
    }

    override fun onAddToBasketClicked(localProductMainDetails: LocalProductMainDetails) {
        showWait(true)
        // Tagged with the origin "cart screen".
        basketViewModel.addProductToBasket(localProductMainDetails.variantId, null, null, "cart screen")
    }

    override fun onOpenProductDetailsPageClicked(localProductMainDetails: LocalProductMainDetails) {
        basketCoordinator.onProductSelected(localProductMainDetails.productId, localProductMainDetails.isProductSet, "product screen")
    }

    // region promo codes and info bubble
    fun handleAppliedPromoCode(couponItems: List<CouponItem>?) {
        // Only coupons with valid == true count; a null list counts as none.
        val applied = couponItems.orEmpty().filter { it.valid == true }
        applicablePromoCodeCount.value = applied.size
        // No message for zero valid codes, nor after the bubble was closed.
        if (applied.isNotEmpty() && !infoBubbleClosed) {
            // E.g. valid codes A and B fill the string with "A, B", joinToString's default
            // separator.
            appliedPromotionMessage.value = application.getString(R.string.basket_promo_code_applied, applied.joinToString { it.code.orEmpty() })
        }
    }

    fun onCodePromosClicked(localBasketId: String, couponItems: List<CouponItem>) {
        basketCoordinator.onCodePromoClicked(localBasketId, couponItems)
    }

    override fun onBasketInfoBubbleClosed() {
        infoBubbleClosed = true
        closeInfoBubble.value = true
    }
    // endregion

    // region loyalty
    /** Members (unlimited) see their progress to the next level; others get the empty gauge with the offer. */
    fun setBasketLoyaltyState() {
        // Reads the basket last posted to localBasket, so it reflects data only once the basket
        // observer has run.
        val info = localBasket.value?.cLoyaltyInfo
        val toGain = info?.cLoyaltyPointToGain
        val remaining = info?.cNextLevelRemainingPoints
        // Users who are not unlimited, or baskets missing either points value, get the empty gauge
        // at 0.
        basketLoyaltyData.value = if (!aoc2SharedPreferences.getIsUnlimited() || toGain == null || remaining == null) {
            BasketLoyaltyData(GaugeType.EMPTY_GAUGE, 0, null)
        } else if (remaining <= 0) {
            BasketLoyaltyData(GaugeType.FULL_GAUGE, 100, application.getString(R.string.basket_loyalty_points_to_gain, toGain.toInt()))
        } else {
            // Percentage is toGain over toGain plus remaining, times 100, cut to an Int.
            BasketLoyaltyData(
                GaugeType.PROGRESS_GAUGE, (toGain / (toGain + remaining) * 100).toInt(),
                application.getString(R.string.basket_loyalty_points_to_gain, toGain.toInt())
            )
        }
    }

    /** Enrolling in the loyalty offer orders through the loyalty GDPR screen. */
    override fun onBasketPromotionClicked() = order(true)

    fun onLoyaltyOfferClicked() {
        // A missing config key still opens the screen, with null conditions.
        basketCoordinator.onPromoConditionsClicked(LegalConditionsModel(config(LOYALTY_CONDITIONS_KEY)))
    }
    // endregion

    fun onOrderButtonClicked() = order(false)

    /** The fragment hands the order (and the GDPR detour flag) to the activity. */
    private fun order(goToGdpr: Boolean) {
        // Tracking is set before the GDPR flag, so main-thread observers are told in that order.
        basketRealtimeTracking.value = true
        goToLoyaltyGdprScreen.value = goToGdpr
    }

    // region links
    fun onBasketCustomerServiceClicked(context: Context) {
        // The shown customer-service line is the configured phone number.
        reinsuranceIdSuffixMutable.value?.serviceContent?.let { basketCoordinator.callPhoneNumber(context, it) }
    }

    fun onMyAccountCgvClicked() {
        // Nothing opens when the URL key is missing from local config.
        config(CGV_URL_KEY)?.let { basketCoordinator.onMyAccountCgvClicked(it) }
    }

    fun onMyAccountCguClicked() {
        config(CGU_URL_KEY)?.let { basketCoordinator.onMyAccountCguClicked(it) }
    }

    fun onMyAccountShippingConditionClicked() {
        config(SHIPPING_URL_KEY)?.let { basketCoordinator.onMyAccountShippingConditionClicked(it) }
    }
    // endregion

    companion object {
        /**
         * Highest quantity offered in onQuantityClicked.
         */
        const val MAX_QUANTITY = 10
        /** BasketOptionButtons.options bits. */
        const val OPTION_DELETE = 0x01
        const val OPTION_ADD_WISHLIST = 0x02
        const val OPTION_REMOVE_WISHLIST = 0x04
        /**
         * Local config keys, read through config().
         */
        const val CGV_URL_KEY = "cgvUrl"
        const val CGU_URL_KEY = "cguUrl"
        const val SHIPPING_URL_KEY = "shippingConditionsUrl"
        const val PAYMENT_ICONS_KEY = "paymentIconsUrls"
        const val INFO_MESSAGE_KEY = "basketInfoMessage"
        const val LOYALTY_CONDITIONS_KEY = "loyaltyOfferConditions"
    }
}
