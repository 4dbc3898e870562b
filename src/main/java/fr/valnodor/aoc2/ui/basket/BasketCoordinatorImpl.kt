/*
 * Implements basket navigation by registering three screen keys with their activity classes at
 * construction. Each click handler then becomes a pushNewActivity call, keyed either by one of
 * those keys or by a key from AppCoordinatorImpl. Arguments travel as JSON strings produced by
 * Gson, and some calls add a second JSON string carrying a page ID and template. Because
 * registration runs in init, the keys exist before any handler can be called.
 */
package fr.valnodor.aoc2.ui.basket

import android.app.Activity
import com.google.gson.Gson
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddressData
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.data.profile.InternalBrowserData
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.coordinator.ActivityParams
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivity
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivity
import fr.valnodor.aoc2.ui.basket.promocode.PromoCodeActivityData
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivity

class BasketCoordinatorImpl : AppCoordinatorImpl(), BasketCoordinator {

    companion object {
        const val BASKET_OFFER_CONDITIONS = "basket.offer.conditions"
        const val BASKET_CODEPROMOS = "basket.codepromos"
        @JvmField
        var MAIN_CHECKOUT_SCREEN = "checkout.steps"
    }

    // INIT
    init {
        state = "basket"

        // The checkout entry carries a page ID and template JSON besides its activity class, while
        // the other two register the class alone.
        register(
            MAIN_CHECKOUT_SCREEN,
            ActivityParams(
                RNMainCheckoutActivity::class.java,
                "{\"pageID\": \"cart steps\", \"template\": \"checkout\" }"
            )
        )

        register(
            BASKET_OFFER_CONDITIONS, ActivityParams(
                BasketOfferConditionsActivity::class.java
            )
        )

        register(
            BASKET_CODEPROMOS, ActivityParams(
                BasketPromoCodeActivity::class.java
            )
        )
    }

    override fun onEmptyBasketOrderClicked(viewModel: BaseActivityViewModel, activity: Activity) {
        // Delegates to the inherited gotoShop with the "by_categories" argument.
        gotoShop(viewModel, activity, "by_categories")
    }

    override fun onPromoConditionsClicked(legalConditions: LegalConditionsModel?) {
        val gson = Gson()

        // The model is wrapped under a "legalConditions" key instead of being serialized directly,
        // so the pushed JSON is an object holding that one entry.
        pushNewActivity(
            BASKET_OFFER_CONDITIONS,
            gson.toJson(
                hashMapOf(
                    Pair("legalConditions", legalConditions)
                )
            )
        )
    }

    override fun onFullBasketOrderClicked() {
        pushNewActivity(MAIN_CHECKOUT_SCREEN)
    }

    override fun goToLoyaltyProgramGdprScreen(address: RNUserAddress?) {
        // The address is serialized into a string field, and then the whole object is serialized
        // again. The address therefore arrives as a JSON string nested inside the outer JSON, for
        // example "address":"{...}".
        val rnUserAddressData = RNUserAddressData().apply {
            scope = "basket"
            address?.let {
                this.address = gson.toJson(it)
            }
        }
        pushNewActivity(
            AppCoordinatorImpl.RN_ACCOUNT_GDPR_KEY_FOR_REQUEST,
            gson.toJson(rnUserAddressData)
        )
    }

    override fun onMyAccountCgvClicked(url: String) {
        val internalBrowserData = InternalBrowserData("cgv", url, null)
        // The legal pages pass a page ID and template JSON as a third argument, which the shipping
        // and gift-link pages omit.
        pushNewActivity(
            AppCoordinatorImpl.INTERNAL_BROWSER_KEY,
            Gson().toJson(internalBrowserData),
            "{\"pageID\": \"terms of sales\", \"template\": \"legal\" }"
        )
    }

    override fun onMyAccountCguClicked(url: String) {
        val internalBrowserData = InternalBrowserData("cgu", url, null)
        pushNewActivity(
            AppCoordinatorImpl.INTERNAL_BROWSER_KEY,
            Gson().toJson(internalBrowserData),
            "{\"pageID\": \"legal and conditions of use\", \"template\": \"legal\" }"
        )
    }

    override fun onMyAccountShippingConditionClicked(url: String) {
        // Shipping conditions open the in-app browser under the "faq" type, using the two-argument
        // InternalBrowserData form.
        val faq = InternalBrowserData("faq", url)
        pushNewActivity(AppCoordinatorImpl.INTERNAL_BROWSER_KEY, Gson().toJson(faq))
    }

    override fun onGwpLinkClicked(url: String) {
        pushNewActivity(
            AppCoordinatorImpl.INTERNAL_BROWSER_KEY,
            Gson().toJson(InternalBrowserData("gwp_link", url, null))
        )
    }

    override fun onCodePromoClicked(localBasketId: String, couponItems: List<CouponItem>) {
        // The basket ID and coupons travel together in one PromoCodeActivityData under the
        // "promoCodeActivityData" key.
        pushNewActivity(
            BASKET_CODEPROMOS,
            Gson().toJson(
                hashMapOf(
                    Pair(
                        "promoCodeActivityData",
                        PromoCodeActivityData(localBasketId, couponItems)
                    )
                )
            )
        )
    }

}
