/*
 * Checks that each navigation method of BasketCoordinatorImpl starts the expected activity and
 * puts the expected key, params JSON and tracking JSON into the intent extras. It also checks that
 * the dial method builds a tel: intent. Each coordinator call is paired with its expected values,
 * the calls run in map order, and the next started intent is popped after each one, so calls and
 * assertions must stay in step. Two of the captured intents are then fed back into their
 * activities to show that the screens read what they were pushed with.
 */
package fr.valnodor.aoc2.ui.basket

import android.content.Intent
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.remote.CouponItem
import fr.valnodor.aoc2.ui.base.activity.InternalBrowserActivity
import fr.valnodor.aoc2.ui.base.activity.RNScreenActivity
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class BasketCoordinatorImplTest : AppTestBase() {

    /**
     * Pops the oldest intent that the application shadow recorded, so each call consumes one
     * started activity. If nothing was started it returns null, and the component!! that follows
     * fails.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Parses both sides into Gson trees, so key order and spacing don't affect the comparisons. A
     * null string stays null, which lets entries with no tracking compare null to a missing extra.
     */
    private fun json(s: String?) = s?.let { JsonParser.parseString(it) }

    /** Each method pushes its key: the registered activity, with the params and tracking JSON it built. */
    @Test
    fun eachMethodOpensItsScreenWithItsJson() {
        startBackend()
        val coordinator = koin.get<BasketCoordinatorImpl>()
        val host = Robolectric.buildActivity(BasketPromoCodeActivity::class.java).setup().get()
        val url = "http://localhost/legal"
        val legal = """{"pageID": "%s", "template": "legal"}"""
        // Each key is a separate lambda instance that triggers one coordinator method, so no
        // entries merge. Each value lists the expected activity class, EXTRA_KEY value, params
        // JSON and tracking JSON, in that index order. mapOf keeps insertion order, and the
        // intents[0] and intents[4] lookups below rely on it.
        val screens = mapOf(
            { coordinator.onMyAccountCgvClicked(url) } to listOf(InternalBrowserActivity::class.java, AppCoordinatorImpl.INTERNAL_BROWSER_KEY,
                """{"type":"cgv","url":"$url"}""", legal.format("terms of sales")),
            { coordinator.onMyAccountCguClicked(url) } to listOf(InternalBrowserActivity::class.java, AppCoordinatorImpl.INTERNAL_BROWSER_KEY,
                """{"type":"cgu","url":"$url"}""", legal.format("legal and conditions of use")),
            { coordinator.onMyAccountShippingConditionClicked(url) } to listOf(InternalBrowserActivity::class.java,
                AppCoordinatorImpl.INTERNAL_BROWSER_KEY, """{"type":"faq","url":"$url"}""", null),
            { coordinator.onGwpLinkClicked(url) } to listOf(InternalBrowserActivity::class.java, AppCoordinatorImpl.INTERNAL_BROWSER_KEY,
                """{"type":"gwp_link","url":"$url"}""", null),
            { coordinator.onCodePromoClicked("bk1", listOf(CouponItem("SPRING", "applied", true))) } to listOf(
                BasketPromoCodeActivity::class.java, BasketCoordinatorImpl.BASKET_CODEPROMOS,
                """{"promoCodeActivityData":{"localBasketId":"bk1","couponItems":[{"code":"SPRING","status_code":"applied","valid":true}]}}""", null),
            { coordinator.onProductSelected("P100", false, "basket") } to listOf(RNScreenActivity::class.java,
                AppCoordinatorImpl.RN_PRODUCT_DETAILS_KEY, """{"productId":"P100","isProductSet":false,"origin":"basket"}""", null),
            { coordinator.onUserLoginRequested() } to listOf(RNScreenActivity::class.java, AppCoordinatorImpl.RN_LOGIN_KEY, null, null)
        )
        // The mapped list keeps one intent per entry in the same order: index 0 is the
        // terms-of-sale browser intent and index 4 is the promo code intent.
        val intents = screens.map { (open, expected) ->
            open()
            started().also {
                assertEquals((expected[0] as Class<*>).name, it.component!!.className)
                assertEquals(expected[1], it.getStringExtra(AppCoordinatorImpl.EXTRA_KEY))
                assertEquals(json(expected[2] as String?), json(it.getStringExtra(AppCoordinatorImpl.EXTRA_PARAMS)))
                assertEquals(json(expected[3] as String?), json(it.getStringExtra(AppCoordinatorImpl.EXTRA_TRACKING)))
            }
        }

        // The dial method takes an activity, which is why a BasketPromoCodeActivity was built as
        // host. The expected result is ACTION_DIAL with the number as a tel: URI.
        coordinator.callPhoneNumber(host, "+40211234567")
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:+40211234567", it.dataString)
        }

        // the screens read what they were pushed with
        val browser = Robolectric.buildActivity(InternalBrowserActivity::class.java, intents[0]).setup().get()
        // The WebView shadow records the last URL it was asked to load, and that URL must equal
        // the url carried in the params JSON.
        assertEquals(url, shadowOf(browser.findViewById<WebView>(R.id.wv_internal_browser)).lastLoadedUrl)
        val promo = Robolectric.buildActivity(BasketPromoCodeActivity::class.java, intents[4]).setup().get()
        val codes = promo.findViewById<LinearLayout>(R.id.ll_promo_codes)
        // Each child of ll_promo_codes is cast to a TextView holding one code, so the single
        // SPRING coupon yields exactly one row.
        assertEquals(listOf("SPRING"), (0 until codes.childCount).map { (codes.getChildAt(it) as TextView).text.toString() })
    }
}
