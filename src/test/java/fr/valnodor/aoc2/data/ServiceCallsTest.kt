/*
 * Calls the app's basket, banner and address services through Koin against the BackendServer. It
 * checks what their callbacks and live data receive, both on success and on HTTP errors. Each test
 * starts the server itself. Answers come on other threads, so idleUntil drives the main looper
 * until a recorded field is set. The two private callback classes only record what they were
 * given, and the assertions read those values after the wait.
 */
package fr.valnodor.aoc2.data

import com.facebook.react.bridge.Callback
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.data.accountsettings.RNAccountSettingsRepository
import fr.valnodor.aoc2.data.accountsettings.addressesettings.remote.UserAddresses
import fr.valnodor.aoc2.data.banners.BannersRepository
import fr.valnodor.aoc2.data.banners.BannersRepositoryImpl
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner
import fr.valnodor.aoc2.data.basket.BasketRepository
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.error.HttpErrorFault
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.productsdetails.local.SingleEngrave
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app's service calls, resolved through Koin, against the backend stand-in. */
class ServiceCallsTest : AppTestBase() {

    /**
     * Keeps the basket from the last synchronized answer and ignores the other callbacks, so a
     * refresh that errors leaves synced null and the wait runs to its 10 s limit.
     */
    private class Refresh : BasketRepository.BasketRefreshCallBack {
        var synced: LocalBasket? = null
        override fun onBasketAny() {}
        override fun onBasketSynchronized(localBasket: LocalBasket) { synced = localBasket }
        override fun onBasketError(fault: HttpErrorFault) {}
        override fun onBasketError(errorMessage: String) {}
    }

    private class Banner : BannersRepositoryImpl.MarketingBannerCallback {
        /**
         * Both outcomes set this flag, so the wait ends on success and on error alike.
         */
        var done = false
        var banner: LocalMarketingBanner? = null
        var error: Throwable? = null
        override fun onGetPdpBannerSuccess(localMarketingBanner: LocalMarketingBanner?) { banner = localMarketingBanner; done = true }
        override fun onGetPdpBannerError(e: Throwable) { error = e; done = true }
    }

    @Test
    fun basketRefreshAndEngravedAddsGiveTheComputedTotals() {
        startBackend()
        val prefs = koin.get<Aoc2SharedPreferences>()
        // The backend does not know this basket id, so the refresh has to create a new basket.
        prefs.basketId = "forgotten"
        val basket = koin.get<BasketViewModelImpl>()

        // an id the backend no longer knows gives a new, empty basket
        val first = Refresh()
        basket.checkRefresh(first)
        idleUntil { first.synced != null }
        // The refresh replaces the unknown id with the new basket's id and saves that id to
        // preferences.
        val id = first.synced!!.localBasketId!!
        assertNotEquals("forgotten", id)
        assertEquals(id, prefs.basketId)
        assertFalse(first.synced!!.isFilled())

        // below the free-delivery amount: shipping is charged
        basket.addProductToBasket("P100", EngravingDetails("serif", listOf("For", "Ana")), null, "product screen")
        idleUntil { basket.localBasket?.isFilled() == true }
        basket.localBasket!!.run {
            assertEquals(id, localBasketId)
            val item = getProductById("P100")!!
            assertEquals(1, item.quantity)
            assertEquals(listOf(SingleEngrave("serif", listOf("For", "Ana"))), item.engravingDetailsList)
            // The total is subtotal plus shipping: 32 + 4.99 = 36.99.
            assertEquals(32.0, subTotal, 0.001)
            assertEquals(4.99, shippingTotal, 0.001)
            assertEquals(36.99, total, 0.001)
            assertEquals(6.0, economy, 0.001)
            assertEquals(50.0, freeDeliveryAmount, 0.001)
        }

        // above it: shipping is free; from 120 the order promotion takes 10 % off
        basket.addProductToBasket("P200", EngravingDetails("script", listOf("N")), null, "product screen")
        // Waits on the item count rather than isFilled, because the basket was already filled
        // before this add.
        idleUntil { basket.localBasket?.localBasketItems?.size == 2 }
        basket.localBasket!!.run {
            // With P200 added, the subtotal is 121. That is above 50, so there is no shipping, and
            // above 120, so the 10 % adjustment is -12.1 and the total is 121 - 12.1 = 108.9.
            assertEquals(121.0, subTotal, 0.001)
            assertEquals(0.0, shippingTotal, 0.001)
            assertEquals(-12.1, orderPriceAdjustments.single().price!!, 0.001)
            assertEquals(10, orderPriceAdjustments.single().applied_discount!!.percentage)
            assertEquals(108.9, total, 0.001)
            assertEquals(6.0, economy, 0.001)
        }

        // a refresh reads back the stored basket
        val again = Refresh()
        basket.checkRefresh(again)
        idleUntil { again.synced != null }
        assertEquals(id, again.synced!!.localBasketId)
        // Items come back in the order they were added, and the remote basket's order total
        // matches the local total.
        assertEquals(listOf("P100", "P200"), again.synced!!.productIdsList)
        assertEquals(108.9, basket.remoteBasket.order_total!!, 0.001)
    }

    @Test
    fun pdpBannerComesFromTheBackend() {
        startBackend()
        val callback = Banner()

        // BN2 is known to the backend, so only the success callback should run.
        koin.get<BannersRepository>().getPdpBanner(callback, "BN2")

        idleUntil { callback.done }
        assertNull(callback.error)
        assertEquals("Fragrance days", callback.banner!!.title)
        // The banner is also shown on the atelier-sel brand's product lists.
        assertTrue(callback.banner!!.displayInBrandPlp("atelier-sel"))
    }

    @Test
    fun failingCallsReachTheirErrorPathsAsHttpErrorFaults() {
        startBackend()

        // basket: an engraving on a product that can't be engraved
        val basket = koin.get<BasketViewModelImpl>()
        basket.addProductToBasket("P300", EngravingDetails("serif", listOf("X")), null, "product screen")
        // A failed add reaches the view model's basketError live data rather than a callback.
        idleUntil { basket.basketError.value != null }
        basket.basketError.value!!.run {
            assertEquals(400, code)
            assertTrue(rawErrorString!!.contains("P300 cannot be engraved"))
        }
        // The failed add leaves the basket empty.
        assertFalse(basket.basket.value!!.isFilled())

        // PDP banner: an unknown id
        val banner = Banner()
        koin.get<BannersRepository>().getPdpBanner(banner, "BN9")
        idleUntil { banner.done }
        assertNull(banner.banner)
        (banner.error as HttpErrorFault).run {
            assertEquals(404, code)
            assertTrue(rawErrorString!!.contains("Unknown banner BN9"))
        }

        // addresses: an unknown customer
        var any = false
        var failure: Throwable? = null
        koin.get<RNAccountSettingsRepository>().fetchUserAddresses(object : RNAccountSettingsRepository.FetchUserAddressesCallBack {
            override fun onFetchingUserAddressesAny() { any = true }
            override fun onFetchingUserAddressesSuccessful(userAddresses: UserAddresses, bridgeHandlerCallback: Callback?) {}
            override fun onFetchingUserAddressesFailed(e: Throwable, bridgeHandlerCallback: Callback?) { failure = e }
        }, "C999")
        idleUntil { failure != null }
        // The any callback must also have run for a call that failed.
        assertTrue(any)
        (failure as HttpErrorFault).run {
            assertEquals(404, code)
            assertTrue(rawErrorString!!.contains("Unknown customer C999"))
        }
    }
}
