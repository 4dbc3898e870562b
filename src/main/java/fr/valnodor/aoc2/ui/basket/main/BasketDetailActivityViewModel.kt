package fr.valnodor.aoc2.ui.basket.main

import android.app.Activity

interface BasketDetailActivityViewModel {
    fun onOrderClickedBasketEmpty(activity: Activity)
    fun onFullBasketOrderClicked(goToGdpr: Boolean)
    fun onLoyaltyGdprInscriptionFinished()
    fun processCartStepFBSEvent()
}

/** Implemented by the basket activity hosting the filled/empty fragments. */
interface BasketDetailsActivityListener {
    fun onOrderButtonClicked(basketIsFull: Boolean, goToGdpr: Boolean)
    fun onRealtimeTracking()
}

/** A fragment shown in the basket activity, told of wishlist changes. */
interface BasketFragment {
    fun updateWishListIconsFor(variantId: String, isInWishList: Boolean)
}
