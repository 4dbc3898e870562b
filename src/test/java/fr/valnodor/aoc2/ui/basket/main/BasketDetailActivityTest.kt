/*
 * Drives BasketDetailActivity end to end against the test backend: a product is added, the screen
 * is opened, and the tests check which fragment fills the content frame, the cart_step analytics
 * and the screens started from the order button. open must run first in each test because it sets
 * basket and activity. Login is simulated by setting a user on UserViewModelImpl, after which the
 * checkout or GDPR flow started from the order button goes on.
 */
package fr.valnodor.aoc2.ui.basket.main

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.RNScreenActivity
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.main.empty.BasketEmptyFragment
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragment
import fr.valnodor.aoc2.ui.checkout.main.RNMainCheckoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BasketDetailActivityTest : AppTestBase() {

    /**
     * HashMap copies each event's map as it arrives, so later changes to that map don't alter what
     * was recorded. Entries stay in arrival order.
     */
    private val cartSteps = mutableListOf<Map<String, Any?>>()
    private lateinit var basket: BasketViewModelImpl
    private lateinit var activity: BasketDetailActivity

    /** Fills the backend basket with [productId], then opens the screen and waits for its refresh. */
    private fun open(productId: String) {
        startBackend()
        basket = koin.get()
        basket.addProductToBasket(productId, null, null, "test")
        // The basket must exist locally before the activity is built, or the screen would open on
        // its empty state.
        idleUntil { basket.localBasket != null }
        val controller = Robolectric.buildActivity(BasketDetailActivity::class.java).create()
        activity = controller.get()
        // observeForever needs no lifecycle owner, so this observer is live before start() and
        // also catches the event fired for the current basket as the screen starts.
        activity.viewModel.analyticsEvents.observeForever {
            if (it.mainEventName == "cart_step") cartSteps += HashMap(it.analyticsEventsMap)
        }
        controller.start().resume().visible()
        // The content frame stays empty until the first refresh places a fragment in it.
        idleUntil { content() != null }
    }

    private fun content() = activity.supportFragmentManager.findFragmentById(R.id.fl_basket_fragment_content)

    private fun waitShown() = activity.findViewById<View>(R.id.fl_wait_black).visibility == View.VISIBLE

    private fun login(customerId: String) =
        koin.get<UserViewModelImpl>().setUser(User(customerId, "enc", null, false))

    private fun started() = shadowOf(activity).nextStartedActivity

    private fun params(intent: Intent) = JsonParser.parseString(intent.getStringExtra(AppCoordinatorImpl.EXTRA_PARAMS)).asJsonObject

    @Test
    fun filledBasketThenEmptyAfterLastItemThenShop() {
        open("P100")
        assertTrue(content() is BasketFilledFragment)
        assertTrue(!waitShown())
        // the current basket at start, then the refresh
        assertEquals(2, cartSteps.size)
        cartSteps.last().let {
            assertEquals(basket.basketId, it["basket_id"])
            // The map values are compared as boxed objects, so basket_amount has to be a Double
            // and basket_products an Int for these checks to pass.
            assertEquals(36.99, it["basket_amount"])
            assertEquals(1, it["basket_products"])
            assertEquals("maison-aube", it["basket_brands"])
        }

        // Deleting the only item leaves an empty basket. The activity answers by swapping in
        // BasketEmptyFragment and posting a cart_step with zero products.
        basket.deleteItem(basket.localBasket!!.localBasketItems!!.single().basketItemId)
        idleUntil { content() is BasketEmptyFragment }
        assertTrue(content() is BasketEmptyFragment)
        assertEquals(0, cartSteps.last()["basket_products"])

        activity.findViewById<View>(R.id.bt_basket_empty_shop).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun orderLogsInThenOpensCheckoutOnce() {
        open("P200")
        // Pressed while logged out, the order button starts the login screen instead of checkout.
        activity.findViewById<View>(R.id.bt_bottom).performClick()
        started().let {
            assertEquals(RNScreenActivity::class.java.name, it.component!!.className)
            assertEquals(AppCoordinatorImpl.RN_LOGIN_KEY, it.getStringExtra(AppCoordinatorImpl.EXTRA_KEY))
        }

        login("C001")
        var checkout: Intent? = null
        // started() pops an intent on every poll, so the lambda keeps the one it finds instead of
        // calling started() again afterwards.
        idleUntil { started()?.also { checkout = it } != null }
        assertEquals(RNMainCheckoutActivity::class.java.name, checkout!!.component!!.className)
        assertEquals("checkout.steps", checkout!!.getStringExtra(AppCoordinatorImpl.EXTRA_KEY))
        assertTrue(checkout!!.getStringExtra(AppCoordinatorImpl.EXTRA_TRACKING)!!.contains("cart steps"))

        // the redirect was consumed: a later user change opens nothing
        assertNull(activity.viewModel.coordinator!!.consumeNextScreenData())
    }

    @Test
    fun loyaltyGdprDetourWithAndWithoutAddressThenCheckout() {
        open("P300")
        login("C001")
        // With both flags true, the order first requests the GDPR screen for a result. The wait
        // overlay is shown while the customer's addresses are fetched and hidden once that ends.
        activity.onOrderButtonClicked(true, true)
        assertTrue(waitShown())
        idleUntil { !waitShown() }
        val gdpr = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AppCoordinatorImpl.GDPR_REQUEST_CODE, gdpr.requestCode)
        assertEquals(AppCoordinatorImpl.RN_ACCOUNT_GDPR_KEY_FOR_REQUEST, gdpr.intent.getStringExtra(AppCoordinatorImpl.EXTRA_KEY))
        params(gdpr.intent).let {
            assertEquals("basket", it["scope"].asString)
            // The address param is itself a JSON string, so it is parsed a second time; A2 is the
            // id expected for customer C001.
            assertEquals("A2", JsonParser.parseString(it["address"].asString).asJsonObject["id"].asString)
        }

        // Earlier intents are cleared so that started() only sees what the two results below
        // cause. A cancelled GDPR result starts nothing, while RESULT_OK goes straight on to
        // checkout.
        shadowOf(activity).clearNextStartedActivities()
        shadowOf(activity).receiveResult(gdpr.intent, Activity.RESULT_CANCELED, null)
        assertNull(started())
        shadowOf(activity).receiveResult(gdpr.intent, Activity.RESULT_OK, null)
        assertEquals(RNMainCheckoutActivity::class.java.name, started().component!!.className)

        // an unknown customer: the addresses fetch fails, the GDPR screen opens without an address
        login("C404")
        activity.onOrderButtonClicked(true, true)
        idleUntil { !waitShown() }
        params(shadowOf(activity).nextStartedActivityForResult.intent).let {
            assertEquals("basket", it["scope"].asString)
            assertTrue(!it.has("address"))
        }
    }
}
