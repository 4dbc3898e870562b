/*
 * Tests the engraving options screen reached from a product page, and the setEngrave bridge action
 * that the React screen sends back. engrave pushes the product details through
 * RNBaseCoordinatorImpl from a host activity, builds the screen from the started intent and
 * records its first analytics event. It then calls RNBridgeModule.performAction and waits for the
 * callback reply. A successful reply carries the updated basket JSON and closes the screen with
 * RESULT_OK, while an unknown product gets an error object and the screen stays open.
 */
package fr.valnodor.aoc2.ui.productdetails.engravingoptions

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails
import fr.valnodor.aoc2.data.productslist.remote.ProductType
import fr.valnodor.aoc2.data.productslist.remote.RemoteProductMainDetails
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.RNBridgeModule
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragment
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RNProductEngravingOptionsActivityTest : AppTestBase() {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every string passed to the setEngrave callback, in order. single() later requires exactly
     * one reply.
     */
    private val replies = mutableListOf<String>()
    /**
     * The analytics event name read right after the screen is built, before setEngrave replaces it
     * with the validated event.
     */
    private var openEvent = ""

    /** Opened as the product page does; then SET_ENGRAVE as JS sends it. */
    private fun engrave(id: String, master: Boolean, variantId: String?): RNProductEngravingOptionsActivity {
        // pushNewActivity needs an activity in front to start from, and the locale selector serves
        // only as that host.
        val front = Robolectric.buildActivity(RNLocaleSelectorActivity::class.java).setup().get()
        val product = RemoteProductMainDetails(id, "Velvet Rouge", "maison-aube", "makeup", 32.0, "EUR", null,
            ProductType(master, false), variantId)
        koin.get<RNBaseCoordinatorImpl>().pushNewActivity(AppCoordinatorImpl.PRODUCT_ENGRAVING_KEY,
            Gson().toJson(LocalFullProductDetails(LocalProductMainDetails(product), LocalProductSecondaryDetails("lips"))))
        val activity = Robolectric.buildActivity(RNProductEngravingOptionsActivity::class.java,
            shadowOf(front).nextStartedActivity).setup().get()
        openEvent = events(activity).mainEventName
        // The id sent is the variant id when there is one, otherwise the product id. Of the three
        // lines one is empty, and the validated event later reports 2 engraving_lines.
        RNBridgeModule(BridgeReactContext(app)).performAction("setEngrave",
            """{"productId":"${variantId ?: id}","engravingDetails":{"police":"Serif","lines":["A","B",""]}}""",
            Callback { replies += it[0] as String })
        idleUntil { replies.isNotEmpty() }
        return activity
    }

    private fun events(activity: RNProductEngravingOptionsActivity) =
        (activity.viewModel as RNProductEngravingOptionsActivityViewModelImpl).analyticsEvents.value!!

    @Test
    fun setEngraveAddsTheEngravedVariantAndAnswersTheBasket() {
        startBackend()
        // The engraving SKU set in preferences must appear in the React data under engrave.
        koin.get<Aoc2SharedPreferences>().engravingSku = "ENG1"

        val activity = engrave("P100M", true, "P100")
        assertEquals("engraving_started event", openEvent)

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_rn_content) as RNBaseFragment<*>
        // The fragment's React root view must load the checkout.gravure module and receive the
        // product as data.
        assertEquals("checkout.gravure", fragment.reactRootView.jsModuleName)
        val data = JsonParser.parseString(fragment.reactRootView.appProperties!!.getString("data")).asJsonObject
        assertEquals("P100", data["product"].asJsonObject["id"].asString)
        assertEquals("ENG1", data["engrave"].asString)

        // The reply is the basket as JSON. Its single item is the engraved variant P100 with the
        // Serif font, and its id must match the basket id stored in preferences.
        val basket = JsonParser.parseString(replies.single()).asJsonObject
        val item = basket["product_items"].asJsonArray.single().asJsonObject
        assertEquals("P100", item["product_id"].asString)
        assertEquals("Serif", item["c_engravings"].asJsonArray[0].asJsonObject["police"].asString)
        assertEquals(koin.get<Aoc2SharedPreferences>().basketId, basket["basket_id"].asString)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val validated = events(activity)
        assertEquals("engraving_validated event", validated.mainEventName)
        assertEquals(2, validated.analyticsEventsMap["engraving_lines"])
    }

    @Test
    fun unknownProductAnswersRnError400AndTheScreenStays() {
        startBackend()

        // PX is neither a master product nor a variant, so setEngrave sends PX itself, and the
        // reply is expected to be an error.
        val activity = engrave("PX", false, null)

        val error = JsonParser.parseString(replies.single()).asJsonObject
        // The error reply is a JSON object with code 400 and type INTERNAL, and its message names
        // the product. The screen is not finished.
        assertEquals(400, error["code"].asInt)
        assertEquals("INTERNAL", error["type"].asString)
        assertTrue(error["message"].asString.contains("Unknown product PX"))
        assertFalse(activity.isFinishing)
    }
}
