package fr.valnodor.aoc2.data.accountsettings.addressesettings.remote

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

class RNUserAddress(
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val address1: String?,
    val postalCode: String?,
    val city: String?,
    val countryCode: String?,
    val phone: String?
)

/** The customer's addresses; [contactAddress] is the one to contact them at. */
class UserAddresses(val contactAddress: RNUserAddress?)

/** What the address screen gets: where it is opened from and the address as JSON. */
class RNUserAddressData {
    var scope: String? = null
    var address: String? = null
}

interface AccountSettingsServiceCall {
    @GET("customers/{customerId}/addresses")
    fun getUserAddresses(@Path("customerId") customerId: String?): Observable<UserAddresses>
}
