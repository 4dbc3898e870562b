/*
 * Renders a filled shopping basket: one swipeable row per basket line with its engraving rows
 * under it, then the totals, VAT, promo-code count, loyalty gauge, payment icons and
 * recommendations. Data flows one way, from view model LiveData through the observers in
 * setObservers into the render methods, while clicks and swipes go back to the view model or, for
 * ordering and realtime tracking, to the host activity's listener. Rows in basketProductsContainer
 * are kept in step with each new basket by reusing, removing and inserting children, not by
 * rebuilding the list. Setup runs in order: onAttach keeps the context and listener, onCreate
 * resolves the view models, onCreateView inflates the binding, and onViewCreated runs init before
 * viewReady.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.model.basket.BasketService
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.databinding.FragmentBasketFilledBinding
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.decorator.linear.LinearDecorator
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment
import fr.valnodor.aoc2.ui.basket.main.BasketDetailsActivityListener
import fr.valnodor.aoc2.ui.basket.main.BasketFragment
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketEngravingView
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketItemView
import fr.valnodor.aoc2.ui.custom.horizontalslidingview.HorizontalSlidingView
import fr.valnodor.aoc2.ui.recommendation.RecommendationsViewPagerAdapter
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.BasketUtils
import fr.valnodor.aoc2.utils.CurrencyUtils
import fr.valnodor.aoc2.utils.HtmlUtils
import fr.valnodor.aoc2.utils.ImageViewUtils
import fr.valnodor.aoc2.utils.StringData
import fr.valnodor.aoc2.utils.StringUtils
import fr.valnodor.aoc2.utils.SystemUtils
import fr.valnodor.aoc2.utils.visibleOrGone
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsProductsCartInfoUtils
import org.koin.android.compat.ViewModelCompat
import org.koin.java.KoinJavaComponent
import java.util.ArrayList

class BasketFilledFragment : BaseFragment<BasketFilledFragmentViewModelImpl>(), BasketFragment,
    HorizontalSlidingView.SlidingViewListener,
    BasketEngravingListener {

    /**
     * Inflated in onCreateView; every render method writes through it, so none may run before the
     * view is created.
     */
    private lateinit var fragmentBasketFilledBinding: FragmentBasketFilledBinding
    private lateinit var basketPriceAdjustmentAdapter: BasketPriceAdjustmentAdapter
    private lateinit var basketQuantityAdapter: BasketQuantityAdapter
    private lateinit var basketDetailsActivityListener: BasketDetailsActivityListener
    /**
     * Set in onAttach and used for every view and resource call here in place of the fragment's
     * nullable context.
     */
    private lateinit var context: Context
    /**
     * Copy of the coupons from the last basket that had a coupon list; a basket with a null list
     * leaves the previous coupons in place. Handed to the view model when the promo-code row is
     * clicked.
     */
    private val couponItems: MutableList<CouponItem> = mutableListOf()
    /**
     * Filled by the localBasket observer, which must have fired before the promo-code row click
     * reads it; a null basket stores the empty string.
     */
    private lateinit var localBasketId: String

    private lateinit var recommendationsViewPagerAdapter: RecommendationsViewPagerAdapter

    private lateinit var wishListViewModel: WishListViewModel
    private lateinit var aoc2SharedPreferences: Aoc2SharedPreferences

    /**
     * Makes processFbaEvent act only on the first basket emission of this fragment instance.
     */
    private var firstTime = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment's own view model comes from the Koin-aware ViewModel lookup, while the
        // wish-list view model and preferences are injected through Koin directly.
        this.viewModel = ViewModelCompat.getViewModel(this, BasketFilledFragmentViewModelImpl::class.java)
        wishListViewModel = KoinJavaComponent.inject<WishListViewModelImpl>(
            WishListViewModelImpl::class.java
        ).value
        aoc2SharedPreferences = KoinJavaComponent.inject<Aoc2SharedPreferences>(
            Aoc2SharedPreferences::class.java
        ).value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentBasketFilledBinding = FragmentBasketFilledBinding.inflate(inflater, container, false)
        val view = fragmentBasketFilledBinding.root
        fragmentBasketFilledBinding.viewModel = viewModel
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // The host activity must implement BasketDetailsActivityListener; any other host makes
        // this cast throw on attach.
        basketDetailsActivityListener = activity as BasketDetailsActivityListener
    }

    private fun init() {
        // The quantity list, the discount list and the recommendation pager each get their adapter
        // here, once per view; later observers only swap their items.
        basketQuantityAdapter = BasketQuantityAdapter(viewModel)
        fragmentBasketFilledBinding.rvQuantityList.layoutManager = LinearLayoutManager(context)
        fragmentBasketFilledBinding.rvQuantityList.addItemDecoration(LinearDecorator(context))
        fragmentBasketFilledBinding.rvQuantityList.adapter = basketQuantityAdapter

        basketPriceAdjustmentAdapter = BasketPriceAdjustmentAdapter()
        fragmentBasketFilledBinding.rvBasketOrderDiscount.layoutManager = LinearLayoutManager(context)
        fragmentBasketFilledBinding.rvBasketOrderDiscount.adapter = basketPriceAdjustmentAdapter

        recommendationsViewPagerAdapter = RecommendationsViewPagerAdapter(
            viewModel,
            wishListViewModel,
            viewModel
        )
        fragmentBasketFilledBinding.vpBasketSuggestions.adapter = recommendationsViewPagerAdapter
        if (MarketConfig.isPLMarket) {
            setLoyaltyProgramLogo(R.drawable.loyalty_programlogowithoutgold)
        }
        // The device id is stored on the view model before viewReady so anything triggered from
        // there can use it.
        viewModel.deviceUniqueId = SystemUtils.getDeviceUniqueId(context)

        // Must run only once per view, because each call adds the button height to the current
        // height again.
        setRecommendationTileHeight()
        fragmentBasketFilledBinding.inBottomButton.btBottom.text = getText(R.string.checkout_cart_cartCTA)
        setListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init builds the adapters and listeners that the observers and callbacks use, so it has
        // to come before the view model is handed this fragment.
        init()
        viewModel.viewReady(this)
    }

    companion object {
        val TAG: String = BasketFilledFragment::class.java.simpleName
        /**
         * Payment icon size in dp; addImageViewToLayout multiplies both by the screen density to
         * get pixels.
         */
        const val PAYMENT_ICON_WIDTH = 32
        const val PAYMENT_ICON_HEIGHT = 22
    }

    private fun setListeners() {
        fragmentBasketFilledBinding.run {
            slidingDeleteOrFavorite.llDeleteProduct.setOnClickListener {
                // The delete row carries the LocalBasketItem in its tag, set by
                // showDeleteOrFavoriteProduct when the panel opens.
                this@BasketFilledFragment.viewModel.deleteItem(it.tag as LocalBasketItem)
            }
            slidingDeleteOrFavorite.llAddToWishList.setOnClickListener {
                addOrRemoveItemFromWishlist(it)
            }
            slidingDeleteOrFavorite.llRemoveFromWishList.setOnClickListener {
                addOrRemoveItemFromWishlist(it)
            }
            slidingDeleteOrFavorite.llDeleteWishCancel.setOnClickListener {
                csvSlidingBasketDeleteOrFavorite.collapse()
            }
            llCodePromos.setOnClickListener {
                this@BasketFilledFragment.viewModel.onCodePromosClicked(localBasketId, couponItems)
            }
            inBottomButton.btBottom.setOnClickListener {
                // Inside run, this is the binding, so this call goes through the binding's
                // viewModel property, which onCreateView set to the same view model.
                this.viewModel?.onOrderButtonClicked()
            }
            tvBasketShippingCondition.setOnClickListener {
                this@BasketFilledFragment.viewModel.onMyAccountShippingConditionClicked()
            }
            tvBasketMyAccountCgv.setOnClickListener {
                this@BasketFilledFragment.viewModel.onMyAccountCgvClicked()
            }
            // Underlining is set on the Paint, so the text keeps its underline whatever text is
            // assigned later.
            tvBasketMyAccountCgv.paint?.isUnderlineText = true
            tvBasketMyAccountCgu.setOnClickListener {
                this@BasketFilledFragment.viewModel.onMyAccountCguClicked()
            }
            tvBasketMyAccountCgu.paint?.isUnderlineText = true
            tvBasketCustomerService.setOnClickListener {
                this@BasketFilledFragment.viewModel.onBasketCustomerServiceClicked(context)
            }
            loyaltyGaugeTileView.setOnClickListener {
                this@BasketFilledFragment.viewModel.onLoyaltyOfferClicked()
            }
            // The view model itself receives the enrollment and info-bubble events.
            loyaltyGaugeTileView.basketOfferEnrollment.setOnBasketPromotionListener(this@BasketFilledFragment.viewModel)
            ibBasketInfoBubble.setOnBasketInfoBubbleListener(this@BasketFilledFragment.viewModel)
        }
    }

    /**
     * Both wish-list buttons share this handler; the tag set in showDeleteOrFavoriteProduct
     * decides what the view model adds or removes, and the panel then closes.
     */
    private fun addOrRemoveItemFromWishlist(it: View) {
        viewModel.onWishlistClicked(it.tag as WishListItemToUpdate)
        fragmentBasketFilledBinding.csvSlidingBasketDeleteOrFavorite.collapse()
    }

    override fun setObservers() {
        super.setObservers()
        viewModel.reinsuranceIdSuffixMutable.observe(this) { populateView(it) }
        viewModel.quantityListMutable.observe(this) { showSelectedProductQuantity(it) }
        viewModel.basketOptionButtons.observe(this) { showDeleteOrFavoriteProduct(it) }
        viewModel.showCancelView.observe(this) { cancelDeleteOrFavorite() }
        viewModel.showQuantitySelector.observe(this) { hideQuantity() }
        // Each new basket runs these steps in order: cache id and coupons, rebuild rows and
        // totals, set VAT, fire the one-time analytics event, update the free-delivery text, then
        // let the view model recompute loyalty state and applied promo codes.
        viewModel.localBasket.observe(this) { basket ->
            localBasketId = basket?.localBasketId.orEmpty()
            basket?.localCouponItems?.apply {
                couponItems.clear()
                couponItems.addAll(this)
            }
            populateBasketItemsView(basket)
            setVAT(basket)
            processFbaEvent(basket)
            checkForFreeDelivery(basket)
            viewModel.setBasketLoyaltyState()
            viewModel.handleAppliedPromoCode(basket?.localCouponItems)
        }

        viewModel.applicablePromoCodeCount.observe(
            this
        ) { numberOfActivePromoCode ->
            if (numberOfActivePromoCode > 0) {
                showActivePromoCode(numberOfActivePromoCode.toString())
            } else {
                hideActivePromoCode()
            }
        }

        viewModel.appliedPromotionMessage.observe(this) { displayBubbleInfoMessage(it) }
        viewModel.basketError.observe(this) { onBasketError(it) }
        viewModel.showWait().observe(this) { showWait(it) }
        viewModel.showKeyBoard().observe(this) { showKeyboard(it) }
        viewModel.recommendations()?.observe(this) { populateRecommendations(it) }
        viewModel.loadingRecommendation()?.observe(this) { showLoadingRecommendationIndicator(it) }
        viewModel.goToLoyaltyGdprScreen.observe(this) { goToLoyaltyGdprScreen(it) }
        viewModel.basketItemsQuantitiesTotal.observe(this) { displayBasketQuantitiesTotal(it) }
        viewModel.paymentIconsUrlList.observe(this) { displayPaymentIconsList(it) }
        viewModel.closeInfoBubble.observe(this) { closeInfoBubble(it) }
        viewModel.applyGoldStyle.observe(this) { applyGoldStyle(it) }
        viewModel.displayBubbleInfoMessage.observe(this) { displayBubbleInfoMessage(it) }
        viewModel.basketRealtimeTracking.observe(this) {
            if (it) {
                basketDetailsActivityListener.onRealtimeTracking()
            }
        }
        viewModel.basketLoyaltyData.observe(this) { basketLoyaltyData ->
            fragmentBasketFilledBinding.run {
                loyaltyGaugeTileView.buildBasketGaugeView(basketLoyaltyData)
                // An empty gauge drops the click listener set in setListeners; any other gauge
                // sets it again.
                if (basketLoyaltyData.gaugeType == GaugeType.EMPTY_GAUGE) {
                    loyaltyGaugeTileView.setOnClickListener(null)
                } else {
                    loyaltyGaugeTileView.setOnClickListener { this@BasketFilledFragment.viewModel.onLoyaltyOfferClicked() }
                }
            }
        }
    }

    private fun hideActivePromoCode() {
        fragmentBasketFilledBinding.apply {
            promoCodeCountLayout.visibility = View.GONE
        }
    }

    private fun showActivePromoCode(numberOfActivePromoCode: String) {
        fragmentBasketFilledBinding.apply {
            promoCodeCountLayout.visibility = View.VISIBLE
            tvNPromocodeActif.text = "$numberOfActivePromoCode ${getString(R.string.promo_code_actif_status_text)}"
        }
    }

    private fun setVAT(localBasket: LocalBasket?) {
        // Outside the Middle East market the VAT views are never touched here, so they keep
        // whatever visibility the layout gives them.
        if (MarketConfig.isMiddleEastMarket) {
            localBasket?.run {
                // With a basket, BasketUtils.shouldShowVat decides between showing and hiding;
                // with a null basket the views are hidden.
                if (BasketUtils.shouldShowVat(this)) {
                    showVAT(this)
                } else {
                    hideVAT()
                }
            } ?: run {
                hideVAT()
            }
        }
    }

    private fun showVAT(basket: LocalBasket) {
        fragmentBasketFilledBinding.tvBasketVat.run {
            visibility = View.VISIBLE
            text = basket.cVATTitle
        }
        fragmentBasketFilledBinding.tvBasketVatValue.run {
            visibility = View.VISIBLE
            // The VAT value is shown as given, followed by the symbol for the basket's currency
            // code, not passed through the price formatter used for the totals.
            text = "${basket.cVATValue} ${CurrencyUtils.getSymbolFromCurrencyCode(basket.currency)}"
        }
    }

    private fun hideVAT() {
        fragmentBasketFilledBinding.tvBasketVat.visibility = View.GONE
        fragmentBasketFilledBinding.tvBasketVatValue.visibility = View.GONE
    }

    private fun processFbaEvent(basket: LocalBasket?) {
        // The flag is cleared before the null checks, so the event goes out at most once, and
        // never if the first emission holds no basket or no application is reachable.
        if (firstTime) {
            firstTime = false
            basket?.run {
                activity?.run {
                    application?.apply {
                        AnalyticsProductsCartInfoUtils.sendFbaProductsCardInfoEventMap(this, basket)
                    }
                }
            }
        }
    }

    private fun applyGoldStyle(goldServiceNumber: String?) {
        // A null number leaves both views as they are; otherwise the shipping mode turns gold and
        // the customer service text is replaced with the formatted number as spannable text.
        goldServiceNumber?.apply {
            fragmentBasketFilledBinding.tvBasketShippingMode.setTextColor(
                ContextCompat.getColor(context, R.color.gold_color)
            )
            fragmentBasketFilledBinding.tvBasketCustomerService.setText(
                HtmlUtils.formatBasketPromotion(this),
                TextView.BufferType.SPANNABLE
            )
        }
    }

    private fun closeInfoBubble(close: Boolean?) {
        // Only a true value hides the bubble; false or null leaves it unchanged.
        if (close == true) {
            fragmentBasketFilledBinding.ibBasketInfoBubble.visibility = View.GONE
        }
    }

    private fun displayPaymentIconsList(paymentIconsList: List<String>) {
        // Each URL adds one new ImageView at the end of the payment icon row, in list order.
        paymentIconsList.forEach { url ->
            val layout = fragmentBasketFilledBinding.llPaymentIcons
            addImageViewToLayout(layout, url)
        }
    }

    private fun displayBasketQuantitiesTotal(basketItemsQuantitiesTotal: Int?) {
        basketItemsQuantitiesTotal?.also {
            // The {{count}} placeholder gets the total, and the total is also passed on to
            // StringData; with 3, the placeholder becomes "3". The result is trimmed before
            // display.
            val placeHolder = hashMapOf("{{count}}" to basketItemsQuantitiesTotal.toString())
            fragmentBasketFilledBinding.tvBasketItemsQuantitiesTotal.text =
                StringData(R.string.product_set_count, placeHolder, basketItemsQuantitiesTotal).toString(context)
                    ?.trim()
        }
    }

    private fun goToLoyaltyGdprScreen(goToGdpr: Boolean) {
        // Tells the host activity an order was requested, passing whether the GDPR screen should
        // come next.
        basketDetailsActivityListener.onOrderButtonClicked(true, goToGdpr)
    }

    private fun displayBubbleInfoMessage(appliedPromotionMessage: String?) {
        fragmentBasketFilledBinding.ibBasketInfoBubble.apply {
            // A non-null message shows the bubble with the text and a cross icon; null hides it.
            if (appliedPromotionMessage != null) {
                visibility = View.VISIBLE
                setBubbleInfo(appliedPromotionMessage)
                setEndIcon(R.drawable.ic_search_bar_cross)
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun onSwiping(horizontalSlidingView: HorizontalSlidingView, swiping: Boolean) {
        // Disable scrolling when swiping
        fragmentBasketFilledBinding.svBasketContent.setScrollable(!swiping)
        // When swiping starts, close every item except the one being swiped
        if (swiping) {
            fragmentBasketFilledBinding.apply {
                for (index in 0 until basketProductsContainer.childCount) {
                    // Every child of the container is cast to HorizontalSlidingView here,
                    // engraving rows included.
                    val objectAtIndex = basketProductsContainer.getChildAt(index) as HorizontalSlidingView
                    if (horizontalSlidingView != objectAtIndex) {
                        Aoc2Log.d("HorizontalSlidingView", "Closing child at index=$index")
                        objectAtIndex.close()
                    } else {
                        Aoc2Log.d("HorizontalSlidingView", "NOT Closing child at index=$index")
                    }
                }
            }
        }
    }

    private fun hideQuantity() {
        fragmentBasketFilledBinding.csvSlidingBasketQuantity.collapse()
    }

    private fun cancelDeleteOrFavorite() {
        fragmentBasketFilledBinding.csvSlidingBasketDeleteOrFavorite.collapse()
    }

    private fun onBasketError(error: String?) {
        // An error only stops the waiting indicator; the message itself is not shown here.
        showWait(false)
    }

    private fun populateBasketItemsView(localBasket: LocalBasket?) {
        // Basket Items
        if (localBasket != null) {
            // Engraving rows whose product is no longer in the basket go first, then item rows
            // whose basket item id is gone, so the loop below only meets rows still wanted.
            purgeOrphanedEngravingViews(localBasket)
            val localBasketItems = localBasket.localBasketItems
            if (localBasketItems != null) {
                val context = activity
                itemContainerHouseKeeping(localBasketItems)
                // Sample items get no row. An existing row with the same basket item id is
                // refreshed in place; any other item gets a new row at the end of the container.
                localBasketItems.filterNot { it.isSample }
                    .forEach {
                        var slidingBasketItemView = findBasketItemViewInContainer(it)
                        if (slidingBasketItemView != null) {
                            // The bonus discount line count is copied onto the item before setData
                            // so the row renders with the current basket-wide figure.
                            it.countBonusDiscountLineItems = localBasket.countBonusDiscountLineItems()
                            slidingBasketItemView.setData(it)
                            // Closing the reused row collapses any swipe left open before the
                            // update.
                            slidingBasketItemView.close()
                            val basketProductsContainer = slidingBasketItemView.parent as ViewGroup
                            // The row's current index is taken before its old engraving rows are
                            // removed; since those rows sit after it, the index still holds when
                            // the new ones are inserted right after it.
                            reloadEngravingSlidingByBasketItemId(it, basketProductsContainer.indexOfChild(slidingBasketItemView))
                        } else {
                            it.countBonusDiscountLineItems = localBasket.countBonusDiscountLineItems()
                            // The number of side buttons comes from nbSubButtons, and the view
                            // model is passed in both listener roles.
                            slidingBasketItemView = SlidingBasketItemView(context, viewModel, nbSubButtons(it), viewModel)
                            slidingBasketItemView.setData(it)
                            slidingBasketItemView.setSlidingViewListener(this)
                            fragmentBasketFilledBinding.basketProductsContainer.addView(slidingBasketItemView)
                            // A null index appends the engraving rows after the row just added at
                            // the end.
                            injectEngravingSlidingViews(it, null)
                        }
                        // Wish-list state is set on both reused and new rows from the wish-list
                        // view model.
                        slidingBasketItemView.setIsInWishList(wishListViewModel.isInWishList(it.productId))
                    }
            }
        }

        // Subtotal
        localBasket?.also { basket ->
            fragmentBasketFilledBinding.run {
                tvBasketSubtotalPrice.text = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                    basket.currency,
                    basket.subTotal
                ).toString()

                // Shipping Mode
                tvBasketShippingMode.text = if (basket.shippingTotal > 0.0) {
                    CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                        basket.currency,
                        basket.shippingTotal
                    ).toString()
                } else {
                    resources.getString(R.string.checkout_cart_free)
                }
                // Unlimited Reward Taxes
                val cBonusProductTotal = basket.getCBonusProductTotal()
                // Bonus product totals appear only when present and above zero; they fall back to
                // the currency in preferences when the basket has none.
                if (cBonusProductTotal != null && cBonusProductTotal > 0) {
                    tvBasketUnlimitedRewardTaxes.visibility = View.VISIBLE
                    tvBasketUnlimitedRewardTaxesPrice.visibility = View.VISIBLE
                    tvBasketUnlimitedRewardTaxesPrice.text = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                        basket.currency ?: aoc2SharedPreferences.getCurrency(),
                        cBonusProductTotal
                    ).toString()
                } else {
                    tvBasketUnlimitedRewardTaxes.visibility = View.GONE
                    tvBasketUnlimitedRewardTaxesPrice.visibility = View.GONE
                }

                // Total
                tvBasketTotalPrice.text = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(
                    basket.currency,
                    basket.total
                ).toString()
                // Economy
                tvBasketEconomy.also {
                    // Savings of 0 or less hide the line; otherwise the label and formatted amount
                    // are joined with a space.
                    if (basket.economy > 0) {
                        it.text = resources.getString(R.string.checkout_cart_economy) + " " +
                                CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(basket.currency, basket.economy)
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }

                // The discount adapter gets the whole basket, and only when the basket carries
                // price adjustments; a null list leaves the previous rows.
                basket.orderPriceAdjustments?.also {
                    basketPriceAdjustmentAdapter.setItems(basket)
                    basketPriceAdjustmentAdapter.notifyDataSetChanged()
                }
            }
        }

        if (aoc2SharedPreferences.getIsUnlimited()) {
            fragmentBasketFilledBinding.llMyValnodorCard.visibility = View.GONE
        } else {
            fragmentBasketFilledBinding.llMyValnodorCard.visibility = View.VISIBLE
        }

        // Called after all the total lines change visibility, so the collapsible total block can
        // take the new height.
        fragmentBasketFilledBinding.clTotalBasket.reExpand()
    }

    private fun injectEngravingSlidingViews(localBasketItem: LocalBasketItem, basketWithEngravingsItemIndex: Int?) {
        val engravingDetailsList = localBasketItem.engravingDetailsList
        // One engraving row per engraving detail. With an item at index 3 and two engravings, they
        // are inserted at 4 and 5, directly under the item; without an index they are appended.
        engravingDetailsList?.forEachIndexed { index, item ->
            val slidingBasketItemView = SlidingBasketEngravingView(context, this)
            slidingBasketItemView.setData(context, localBasketItem.productId, item)
            if (basketWithEngravingsItemIndex != null) {
                fragmentBasketFilledBinding.basketProductsContainer.addView(slidingBasketItemView, basketWithEngravingsItemIndex + index + 1)
            } else {
                fragmentBasketFilledBinding.basketProductsContainer.addView(slidingBasketItemView)
            }
            // Only the last engraving row of an item gets a bottom margin, separating the group
            // from the next item.
            if ((index + 1) == engravingDetailsList.size) {
                val params = slidingBasketItemView.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    0,
                    0,
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.margin_normal_half)
                )
                slidingBasketItemView.layoutParams = params
            }
        }
    }

    private fun reloadEngravingSlidingByBasketItemId(localBasketItem: LocalBasketItem, basketWithEngravingsItemIndex: Int) {
        // Old engraving rows for the product are removed before new ones are inserted, so repeated
        // baskets do not stack copies.
        removeEngravingViews(localBasketItem.productId)
        injectEngravingSlidingViews(localBasketItem, basketWithEngravingsItemIndex)
    }

    private fun removeEngravingViews(itemId: String) {
        getEngravingSlidingViewsByBasketItemId(itemId).forEach {
            fragmentBasketFilledBinding.basketProductsContainer.removeView(it)
        }
    }

    private fun purgeOrphanedEngravingViews(localBasket: LocalBasket) {
        val basketProductsContainer = fragmentBasketFilledBinding.basketProductsContainer
        basketProductsContainer.children.toList().forEach {
            // Engraving rows are matched by their tag against the basket's product id list; the
            // children are copied to a list first so removing does not disturb the walk.
            if (it is SlidingBasketEngravingView && !localBasket.productIdsList.contains(it.tag)) {
                fragmentBasketFilledBinding.basketProductsContainer.removeView(it)
            }
        }
    }

    /**
     * Collects engraving rows whose tag equals the given id, in container order; an id with no
     * rows gives an empty list.
     */
    private fun getEngravingSlidingViewsByBasketItemId(basketItemId: String): ArrayList<SlidingBasketEngravingView> {
        val slidingBasketEngravingViews: ArrayList<SlidingBasketEngravingView> = arrayListOf()
        // Find all engraving views whose tag matches basketItemId
        val basketProductsContainer = view!!.findViewById<LinearLayout>(R.id.basket_products_container)
        basketProductsContainer
            .children.toList()
            .forEach {
                if (it is SlidingBasketEngravingView && it.tag == basketItemId) {
                    slidingBasketEngravingViews.add(it)
                }
            }

        return slidingBasketEngravingViews
    }

    private fun showSelectedProductQuantity(currentQuantityList: BasketItemQuantities) {
        // The panel is toggled on every emission, before the list is filled; null quantities
        // toggle it without touching the list.
        fragmentBasketFilledBinding.csvSlidingBasketQuantity.toggle()
        currentQuantityList.run {
            quantities?.also { quantityList ->
                basketQuantityAdapter.setItems(quantityList, itemQuantity)
                basketQuantityAdapter.notifyDataSetChanged()
                // itemQuantity is used both as the selected value and as the adapter position to
                // scroll to.
                fragmentBasketFilledBinding.rvQuantityList.layoutManager?.scrollToPosition(itemQuantity)
            }
        }
    }

    private fun showDeleteOrFavoriteProduct(itemDeleteOrFavorite: BasketOptionButtons) {
        itemDeleteOrFavorite.also {
            val options = it.options
            // Add to WishList
            fragmentBasketFilledBinding.slidingDeleteOrFavorite.llAddToWishList.visibleOrGone(options and BasketFilledFragmentViewModelImpl.OPTION_ADD_WISHLIST != 0)
            // Delete from WishList
            fragmentBasketFilledBinding.slidingDeleteOrFavorite.llRemoveFromWishList.visibleOrGone(options and BasketFilledFragmentViewModelImpl.OPTION_REMOVE_WISHLIST != 0)

            // Tags carry the data the click handlers in setListeners read back, so they must be
            // set before the panel expands.
            fragmentBasketFilledBinding.slidingDeleteOrFavorite.llAddToWishList.tag = it.batchWishListItem
            fragmentBasketFilledBinding.slidingDeleteOrFavorite.llRemoveFromWishList.tag = it.batchWishListItem
            fragmentBasketFilledBinding.slidingDeleteOrFavorite.llDeleteProduct.tag = it.localBasketItem
            fragmentBasketFilledBinding.csvSlidingBasketDeleteOrFavorite.expand()
        }
    }

    private fun populateView(basketService: BasketService) {
        // Customer Service
        basketService.serviceContent?.also {
            // Customer service text is replaced only when the service content is non-null.
            fragmentBasketFilledBinding.tvBasketCustomerService.text = HtmlUtils.formatCustomBasketFields(context, it)
        }

        // Shipping conditions link
        val shippingCondition = StringUtils.trimLastChar(
            HtmlCompat.fromHtml(fragmentBasketFilledBinding.tvBasketShippingCondition.text.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
            '\n'
        )
        fragmentBasketFilledBinding.tvBasketShippingCondition.apply {
            this.typeface = Typeface.DEFAULT
            text = shippingCondition
            paint?.isUnderlineText = true
            this.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Bonus items get no side buttons, wish-listable items get 2, and every other item gets 1.
     */
    private fun nbSubButtons(localBasketItem: LocalBasketItem): Int {
        if (localBasketItem.isBonus) {
            return 0
        }
        return if (localBasketItem.isWishListAble) {
            2
        } else 1
    }

    private fun findBasketItemViewInContainer(localBasketItem: LocalBasketItem): SlidingBasketItemView? {
        // Matches by basket item id, not product id, and returns the first row found or null.
        for (index in 0 until fragmentBasketFilledBinding.basketProductsContainer.childCount) {
            fragmentBasketFilledBinding.basketProductsContainer.getChildAt(index).also {
                if (it is SlidingBasketItemView) {
                    if (it.getItemId() == localBasketItem.basketItemId) {
                        return it
                    }
                }
            }
        }
        return null
    }

    private fun itemContainerHouseKeeping(
        localBasketItems: List<LocalBasketItem>
    ) {
        // counter tracks removals so far. The loop runs over the original child count while
        // indices shift left: with A (removed), B, C, indices 0, 1, 2 read children 0, 0, 1, which
        // are A, B, C.
        var counter = 0
        for (index in 0 until fragmentBasketFilledBinding.basketProductsContainer.childCount) {
            fragmentBasketFilledBinding.basketProductsContainer.getChildAt(index - counter).also {
                if (it is SlidingBasketItemView) {
                    val basketItemId = it.getItemId()
                    // Only item rows are checked; engraving rows are left to the purge and reload
                    // steps.
                    if (!isInBasketList(basketItemId, localBasketItems)) {
                        counter++
                        fragmentBasketFilledBinding.basketProductsContainer.removeView(it)
                    }
                }
            }
        }
    }

    private fun isInBasketList(
        basketItemId: String,
        localBasketItems: List<LocalBasketItem>
    ): Boolean {
        localBasketItems.forEach {
            if (basketItemId == it.basketItemId) {
                return true
            }
        }
        return false
    }

    private fun populateRecommendations(localProductMainDetailsList: List<List<LocalProductMainDetails>>?) {
        // Only the first page of the list of lists feeds the pager; a null or empty list changes
        // nothing on screen.
        localProductMainDetailsList?.run {
            if (isNotEmpty()) {
                fragmentBasketFilledBinding.llBasketRecommendations.visibility = View.VISIBLE
                recommendationsViewPagerAdapter.setItems(first())
                recommendationsViewPagerAdapter.notifyDataSetChanged()
                fragmentBasketFilledBinding.dotIndicatorBasket.syncIndicators()
            }
        }
    }

    private fun showLoadingRecommendationIndicator(showLoadingRecommendationIndicator: Boolean?) {
        // A null value counts as not loading, so the recommendation block is shown.
        if (showLoadingRecommendationIndicator == true) {
            fragmentBasketFilledBinding.pgLoadingRecommendations.visibility = View.VISIBLE
            fragmentBasketFilledBinding.llBasketRecommendations.visibility = View.GONE
        } else {
            fragmentBasketFilledBinding.pgLoadingRecommendations.visibility = View.GONE
            fragmentBasketFilledBinding.llBasketRecommendations.visibility = View.VISIBLE
        }
    }

    private fun setRecommendationTileHeight() {
        fragmentBasketFilledBinding.vpBasketSuggestions.apply {
            val layoutParams = this.layoutParams
            val tileHeightAddButton =
                (layoutParams.height + this@BasketFilledFragment.resources.getDimension(R.dimen.tile_button_height)).toInt()
            layoutParams.height = tileHeightAddButton
            this.layoutParams = layoutParams
        }
    }

    /**
     * Matches rows by product id and updates only the first match; the recommendation pager is
     * then told to recheck the same id.
     */
    override fun updateWishListIconsFor(variantId: String, isInWishList: Boolean) {
        for (index in 0 until fragmentBasketFilledBinding.basketProductsContainer.childCount) {
            val child = fragmentBasketFilledBinding.basketProductsContainer.getChildAt(index)
            if (child is SlidingBasketItemView && child.getProductId() == variantId) {
                child.setIsInWishList(isInWishList)
                break
            }
        }
        recommendationsViewPagerAdapter.checkIsInWishList(variantId)
    }

    private fun setLoyaltyProgramLogo(icon: Int) {
        fragmentBasketFilledBinding.apply {
            ImageViewUtils.setImageDrawableResource(ivLoyaltyProgramLogo, context, icon)
        }
    }

    private fun addImageViewToLayout(layout: LinearLayout, url: String) {
        // Create a new ImageView instance
        val imageView = ImageView(context)

        // Set the width and height for the ImageView
        val scale = resources.displayMetrics.density
        // With a density of 2.0, each icon is 64 by 44 pixels, with the half-normal margin on its
        // right.
        val width = (PAYMENT_ICON_WIDTH * scale).toInt()
        val height = (PAYMENT_ICON_HEIGHT * scale).toInt()

        val params = LinearLayout.LayoutParams(width, height)
        params.setMargins(0, 0, context.resources.getDimensionPixelSize(R.dimen.margin_normal_half), 0)
        imageView.layoutParams = params

        ImageViewUtils.setImageUrlResource(imageView, url)

        // Add the ImageView to the layout
        layout.addView(imageView)
    }

    /**
     * The engraving rows tagged with the engraved variant id are handed to the view model with the
     * engraving to delete.
     */
    override fun onDeleteClicked(engravedVariantId: String, selectedSingleEngraveData: SingleEngrave) {
        viewModel.patchBasketItemsEngravings(
            engravedVariantId,
            selectedSingleEngraveData,
            getEngravingSlidingViewsByBasketItemId(engravedVariantId)
        )
    }

    private fun checkForFreeDelivery(basket: LocalBasket?) {
        basket?.run {
            // count is how much is left to spend for free delivery. With freeDeliveryAmount 50 and
            // total 40, count is 10 and the amount message shows; with total 30, count is 20 and
            // the upsell title shows instead.
            val count = freeDeliveryAmount - total
            if ((count > 0) && (count < 14)) {
                val deliveryAmount = CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, count)
                // If formatting gives null, the text stays as it was.
                if (deliveryAmount != null) {
                    fragmentBasketFilledBinding.textBasketWish.text = resources.getString(R.string.related_products_rest_of_money_to_free_delivery).replace("{{amount}}", deliveryAmount, false)
                }
            } else {
                fragmentBasketFilledBinding.textBasketWish.text = resources.getString(R.string.checkout_cart_upsell_products_title)
            }
        }
    }
}
