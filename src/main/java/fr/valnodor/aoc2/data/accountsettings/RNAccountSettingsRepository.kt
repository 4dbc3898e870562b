/*
 * Fetches a customer's addresses and reports the outcome through FetchUserAddressesCallBack. The
 * service Observable runs on the RxJava io scheduler with HTTP errors mapped by mapHttpErrors, and
 * results arrive on the Android main thread, so callback methods may update views. Both outcomes
 * call onFetchingUserAddressesAny first and then the specific method, passing null as the bridge
 * callback.
 */
package fr.valnodor.aoc2.data.accountsettings

import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.data.BaseSimpleRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.AccountSettingsServiceCall
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses
import fr.valnodor.aoc2.data.error.mapHttpErrors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RNAccountSettingsRepository(serviceCall: AccountSettingsServiceCall) :
    BaseSimpleRepository<AccountSettingsServiceCall, UserAddresses>(serviceCall) {

    /** Fetches the customer's addresses; HTTP errors reach the callback as HttpErrorFault. */
    fun fetchUserAddresses(callback: FetchUserAddressesCallBack, customerId: String?) {
        serviceCall.getUserAddresses(customerId).mapHttpErrors()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Called before the outcome-specific method on both paths, so work common to
                // success and failure can live in one place.
                callback.onFetchingUserAddressesAny()
                callback.onFetchingUserAddressesSuccessful(it, null)
            }, {
                callback.onFetchingUserAddressesAny()
                callback.onFetchingUserAddressesFailed(it, null)
            })
    }

    interface FetchUserAddressesCallBack {
        fun onFetchingUserAddressesAny()
        fun onFetchingUserAddressesSuccessful(userAddresses: UserAddresses, bridgeHandlerCallback: Callback?)
        fun onFetchingUserAddressesFailed(e: Throwable, bridgeHandlerCallback: Callback?)
    }
}
