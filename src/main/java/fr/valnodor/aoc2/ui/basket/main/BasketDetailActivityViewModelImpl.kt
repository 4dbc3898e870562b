/*
 * Drives the basket screen's checkout flow and analytics. onViewReady shows the wait overlay and
 * asks the basket view model to refresh. A full-basket order either fetches the customer's
 * addresses to open the loyalty GDPR screen or goes straight to a login request aimed at the
 * checkout steps. After a user change, a pending next-screen record starts a refresh with this
 * object as callback, and onBasketSynchronized then moves on to the coordinator's full-basket
 * order. processCartStepFBSEvent builds the Firebase cart_step event from the basket's id, total,
 * product count and brands.
 */
package fr.valnodor.aoc2.ui.basket.main

import android.app.Activity
import android.app.Application

import com.facebook.react.bridge.Callback

import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.profile.NextScreenData
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.ui.base.activity.BaseBottomButtonActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.BasketCoordinatorImpl
import fr.valnodor.aoc2.utils.tracking.analytics.AnalyticsOrderInfoUtils

class BasketDetailActivityViewModelImpl(application: Application, coordinator: BasketCoordinatorImpl,
                                        private val rnAccountSettingsRepository: RNAccountSettingsRepository) :
        BaseBottomButtonActivityViewModelImpl<BasketCoordinatorImpl>(application, coordinator),
        BasketDetailActivityViewModel, BasketRepository.BasketRefreshCallBack, RNAccountSettingsRepository.FetchUserAddressesCallBack {

    private val TAG = "BasketDetailActivityViewModelImpl"

    override fun onViewReady() {
        super.onViewReady()
        showWaitBlack(true)
        // This refresh passes no callback, so this object's basket listener methods are not
        // attached to it.
        basketViewModel?.checkRefresh()
    }

    //region basketListener

    override fun onBasketAny() {}

    override fun onBasketSynchronized(localBasket: LocalBasket) {
        // This object is the callback given to checkRefresh in onUserChanged, so a successful sync
        // after login continues the checkout.
        coordinator?.onFullBasketOrderClicked()
    }

    override fun onBasketError(fault: HttpErrorFault) {
        showToast(fault.toString())
    }

    override fun onBasketError(errorMessage: String) {
        showToast(errorMessage)
    }
    //endregion

    override fun onOrderClickedBasketEmpty(activity: Activity) {
        coordinator?.onEmptyBasketOrderClicked(this, activity)
    }

    override fun onFullBasketOrderClicked(goToGdpr: Boolean) {
        if (goToGdpr) {
            showWaitBlack(true)
            // The overlay stays visible until onFetchingUserAddressesAny hides it.
            rnAccountSettingsRepository.fetchUserAddresses(this, aoc2SharedPreferences.customerId)
        } else {
            goToLoginAndRedirectToNextScreen()
        }
    }

    override fun onLoyaltyGdprInscriptionFinished() {
        goToLoginAndRedirectToNextScreen()
    }

    private fun goToLoginAndRedirectToNextScreen() {
        // Passes the current login state with "checkout.steps" as the target screen, so the
        // coordinator can go to checkout directly or ask for login first.
        coordinator?.requestLoginAndRedirectToNextScreen(aoc2SharedPreferences.isUserLoggedIn, "checkout.steps", null)
    }

    override fun onUserChanged(user: User?) {
        super.onUserChanged(user)
        val nextScreenData: NextScreenData? = coordinator?.consumeNextScreenData()
        // A refresh starts only when the user is logged in and the coordinator returned
        // next-screen data. A logout or a user change with nothing pending does nothing here.
        if (aoc2SharedPreferences.isUserLoggedIn && nextScreenData != null) {
            basketViewModel?.checkRefresh(this)
        }
    }

    //region loyaltyCheck

    override fun onFetchingUserAddressesAny() {
        showWaitBlack(false)
    }

    override fun onFetchingUserAddressesSuccessful(userAddresses: UserAddresses, bridgeHandlerCallback: Callback?) {
        // Only the contact address is passed to the GDPR screen.
        coordinator?.goToLoyaltyProgramGdprScreen(userAddresses.contactAddress)
    }

    override fun onFetchingUserAddressesFailed(e: Throwable, bridgeHandlerCallback: Callback?) {
        // A failed address fetch still opens the GDPR screen, with no address to prefill.
        coordinator?.goToLoyaltyProgramGdprScreen(null)
    }

    //endregion

    override fun processCartStepFBSEvent() {
        // Clearing first stops keys from an earlier event from being resent. If basketViewModel is
        // null, the event goes out with an empty map.
        analyticsEventsMap.clear()
        basketViewModel?.let {
            analyticsEventsMap["basket_id"] = it.basketId
            analyticsEventsMap["basket_amount"] = it.remoteBasket.order_total
            // Counts the entries in the remote basket's variant id list, not the quantities.
            analyticsEventsMap["basket_products"] = it.remoteBasketVariantIdsList.size
            analyticsEventsMap["basket_brands"] = AnalyticsOrderInfoUtils.getBasketBrands(it.remoteBasket)
        }
        analyticsEvents.value = AnalyticsEvents(AnalyticsTypes.FIREBASE, "cart_step", analyticsEventsMap)
    }

    fun isBasketFilled(): Boolean {
        // A missing basket view model or local basket counts as not filled, so the empty-basket
        // fragment and order path are used.
        return basketViewModel?.localBasket?.isFilled() ?: false
    }

}
