/*
 * Hosts the basket screen and swaps a single fragment in fl_basket_fragment_content between an
 * empty-basket view and a filled-basket view as basket updates arrive. Each basket change goes
 * through onBasketChanged, which hides the wait overlay and calls showBasketContent. That method
 * replaces the fragment only when the view model's filled state differs from what is shown, then
 * runs the cart-step analytics callback. Order clicks and the GDPR screen's result are passed to
 * the view model to continue checkout, and wishlist changes are passed to whichever fragment is
 * held.
 */
package fr.valnodor.aoc2.ui.basket.main

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData
import fr.valnodor.aoc2.databinding.ActivityBasketBinding
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.ui.basket.main.empty.BasketEmptyFragment
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragment

import org.koin.android.compat.ViewModelCompat

class BasketDetailActivity : BaseWithToolbarActivity<BasketDetailActivityViewModelImpl>(),
        ViewPager.OnPageChangeListener, BasketDetailsActivityListener {

    /**
     * Records which fragment is displayed so repeated basket updates with the same filled state do
     * not recreate it. UNKNOWN is the start value, so the first switch always happens.
     */
    private enum class BasketStatusShowing {
        SHOWING_UNKNOWN,
        SHOWING_EMPTY,
        SHOWING_FILLED
    }

    /**
     * After any switch, only the fragment that was just shown is kept and the other is set to
     * null.
     */
    private var fragmentEmpty: BasketEmptyFragment? = null
    private var fragmentFilled: BasketFilledFragment? = null
    private var showing: BasketStatusShowing = BasketStatusShowing.SHOWING_UNKNOWN
    private lateinit var activityBasketBinding: ActivityBasketBinding
    /**
     * Stays false until showBasketContent has run once. The first basket change therefore only
     * tracks and places no fragment; fragments appear from the second change on.
     */
    private var handleBasketUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBasketBinding = ActivityBasketBinding.inflate(layoutInflater)
        setContentView(activityBasketBinding.root)
        shouldTrackWithTitle = false // we manage the tracking on "onBasketChanged" in this case
        setToolbarTitleKey(R.string.header_pages_cart_title)
        setToolbarStartIcon(R.drawable.ic_close_window_white)
        toolbarShowStartIcon(true)
        toolbarShowEndIcon(false)
        viewModel = ViewModelCompat.getViewModel(this, BasketDetailActivityViewModelImpl::class.java)
        bindCoordinator(viewModel)
        activityBasketBinding.viewModel = viewModel
        setObservers()
        viewReady()
    }

    /**
     * The page-change callbacks are required by the listener interface but react to nothing.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {}

    override fun onBasketChanged(basket: LocalBasket) {
        super.onBasketChanged(basket)
        // Hides the black overlay that the view model shows while it refreshes the basket.
        showWaitBlack(false)
        showBasketContent { viewModel.processCartStepFBSEvent() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A GDPR result continues checkout only on RESULT_OK, and any other result code is
        // dropped. Every other request code goes to the base class.
        when (requestCode) {
            AppCoordinatorImpl.GDPR_REQUEST_CODE -> {
                when (resultCode) {
                    RESULT_OK -> viewModel.onLoyaltyGdprInscriptionFinished()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun showBasketContent(shouldTrack: (() -> Unit)) {
        if (handleBasketUpdate) {
            // Example: with a filled basket and showing set to EMPTY, a new BasketFilledFragment
            // replaces the empty one. If the next update is still filled, nothing changes because
            // showing is already FILLED.
            if (viewModel.isBasketFilled() && showing != BasketStatusShowing.SHOWING_FILLED) {
                fragmentFilled = BasketFilledFragment()
                fragmentEmpty = null
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_basket_fragment_content, fragmentFilled!!)
                    .commit()
                showing = BasketStatusShowing.SHOWING_FILLED
            } else if (!viewModel.isBasketFilled() && showing != BasketStatusShowing.SHOWING_EMPTY) {
                fragmentEmpty = BasketEmptyFragment()
                fragmentFilled = null
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_basket_fragment_content, fragmentEmpty!!)
                    .commit()
                showing = BasketStatusShowing.SHOWING_EMPTY
            }
        }
        // Tracking runs on every call, including the first and calls that swap nothing.
        shouldTrack()
        handleBasketUpdate = true
    }

    override fun onOrderButtonClicked(basketIsFull: Boolean, goToGdpr: Boolean) {
        // basketIsFull comes from the calling fragment and picks between the full-basket order
        // path and the empty-basket path.
        if (basketIsFull) {
            viewModel.onFullBasketOrderClicked(goToGdpr)
        } else {
            viewModel.onOrderClickedBasketEmpty(this)
        }
    }

    override fun onRealtimeTracking() {
        viewModel.trackRealtimeNavigationEvent(TrackingParams("cart", "checkout"))
    }

    /**
     * A null item or variant id skips the update.
     */
    override fun onWishListChanged(wishListVariantChangeData: WishListVariantChangeData) {
        super.onWishListChanged(wishListVariantChangeData)
        wishListVariantChangeData.wishListItemToUpdate?.variantId?.let { variantId ->
            if (viewModel.isBasketFilled()) {
                fragmentFilled?.updateWishListIconsFor(variantId, wishListViewModel.isInWishList(variantId))
            } else {
                fragmentEmpty?.updateWishListIconsFor(variantId, wishListViewModel.isInWishList(variantId))
            }
        }
    }

}
