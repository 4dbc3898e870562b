/*
 * Declares the navigation actions the basket screens can trigger on top of the general
 * AppCoordinator routes. They lead to the shop, checkout, promo-code and offer-condition screens,
 * the loyalty GDPR screen and in-app browser pages for legal, shipping and gift links.
 */
package fr.valnodor.aoc2.ui.basket

import android.app.Activity
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.RNUserAddress
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinator
import fr.valnodor.aoc2.ui.basket.basketofferconditions.LegalConditionsModel

interface BasketCoordinator : AppCoordinator {
    fun onEmptyBasketOrderClicked(viewModel: BaseActivityViewModel, activity: Activity)
    fun onPromoConditionsClicked(legalConditions: LegalConditionsModel?)
    fun onFullBasketOrderClicked()
    fun goToLoyaltyProgramGdprScreen(address: RNUserAddress?)
    fun onMyAccountCgvClicked(url: String)
    fun onMyAccountCguClicked(url: String)
    fun onMyAccountShippingConditionClicked(url: String)
    fun onGwpLinkClicked(url: String)
    fun onCodePromoClicked(localBasketId: String, couponItems: List<CouponItem>)
}
