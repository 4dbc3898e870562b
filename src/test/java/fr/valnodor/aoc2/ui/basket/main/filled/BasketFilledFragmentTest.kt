/*
 * Renders BasketFilledFragment over real backend baskets and checks its rows, totals, quantity and
 * delete panels, wishlist toggling, promo codes and loyalty gauge. openBasket is shared with the
 * other basket tests: it adds each product as a user would, waits for the local basket to change
 * after each add, then opens BasketDetailActivity. Each test stores the fragment's root view, and
 * the helpers read TextViews and visibility from it. backendItems asks the basket service
 * directly, so the tests can compare what the view shows with what the backend holds.
 */
package fr.valnodor.aoc2.ui.basket.main.filled

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasketItem
import fr.valnodor.aoc2.data.basket.remote.BasketServiceCall
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.productsdetails.local.EngravingDetails
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivity
import fr.valnodor.aoc2.ui.basket.main.BasketDetailActivity
import fr.valnodor.aoc2.ui.basket.promocode.BasketPromoCodeActivity
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketEngravingView
import fr.valnodor.aoc2.ui.custom.basket.SlidingBasketItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Adds products as a user would, then opens the basket screen. */
fun AppTestBase.openBasket(vararg products: Pair<String, EngravingDetails?>): BasketDetailActivity {
    // Products are added one at a time. Each add is awaited before the next so that two adds of
    // the same product, as with two engraved P200, don't overlap.
    val basket = koin.get<BasketViewModelImpl>()
    products.forEach { (id, engraving) ->
        val before = basket.localBasket
        basket.addProductToBasket(id, engraving, null, "test")
        // Identity comparison is used, so the wait ends when a new basket object replaces the
        // previous one, even if the two are equal in content. The first add waits for the basket
        // to stop being null.
        idleUntil { basket.localBasket !== before }
    }
    val activity = Robolectric.buildActivity(BasketDetailActivity::class.java).setup().get()
    // Whichever fragment, empty or filled, counts as ready once its view exists.
    idleUntil { activity.supportFragmentManager.fragments.any { it.view != null } }
    return activity
}

class BasketFilledFragmentTest : AppTestBase() {

    private lateinit var root: View
    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * A getter, so every read lists the container's current children, and a later read reflects
     * rows added or removed since.
     */
    private val rows get() = root.findViewById<ViewGroup>(R.id.basket_products_container).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
    /**
     * single fails if no item row, or more than one, has that product id. Engraving rows are
     * skipped by the type filter.
     */
    private fun row(productId: String) = rows.filterIsInstance<SlidingBasketItemView>().single { it.getProductId() == productId }
    /**
     * Reads the basket from the service by the id the view model holds, blocking on the first
     * emission, so it reports the backend state rather than the view.
     */
    private fun backendItems() = koin.get<BasketServiceCall>().getBasket(koin.get<BasketViewModelImpl>().basketId!!).blockingFirst().product_items!!

    private fun open(vararg products: Pair<String, EngravingDetails?>) {
        // single fails when the empty-basket fragment is shown instead, so every caller must add
        // at least one product.
        root = openBasket(*products).supportFragmentManager.fragments.single { it is BasketFilledFragment }.requireView()
    }

    @Test
    fun basketWithSampleBonusAndEngravingShowsItsRowsAndTotals() {
        startBackend()
        // Four products are added: a regular product, a sample, a bonus product and an engraved
        // product. The sample gets no row and the engraving gets its own row after its item.
        open("P100" to null, "S100" to null, "R100" to null, "P200" to EngravingDetails("serif", listOf("For Ana")))

        // no sample row; the engraving row right after its item
        assertEquals(listOf("P100", "R100", "P200", "engraving P200"),
            rows.map { if (it is SlidingBasketEngravingView) "engraving ${it.tag}" else (it as SlidingBasketItemView).getProductId() })
        assertEquals("Engraving: For Ana", (rows[3].findViewById<TextView>(R.id.hsv_front)).text)
        // the bonus row has no buttons behind it, the others delete and wishlist
        assertFalse(rows[1].findViewById<View>(R.id.tv_item_delete).visibility == View.VISIBLE)
        assertTrue(rows[0].findViewById<View>(R.id.tv_item_wishlist).visibility == View.VISIBLE)
        assertEquals("3 items", text(R.id.tv_basket_items_quantities_total))
        // The figures fit together as 123.50 minus the 12.35 Spring adjustment, which is 10% of
        // 123.50, giving the total of 111.15.
        assertEquals("123.50 €", text(R.id.tv_basket_subtotal_price))
        assertEquals("Free", text(R.id.tv_basket_shipping_mode))
        assertEquals("2.50 €", text(R.id.tv_basket_unlimited_reward_taxes_price))
        assertEquals("111.15 €", text(R.id.tv_basket_total_price))
        assertEquals("You save 6.00 €", text(R.id.tv_basket_economy))
        val discounts = root.findViewById<RecyclerView>(R.id.rv_basket_order_discount)
        assertEquals(1, discounts.childCount)
        assertEquals("Spring offer -10% from 120 EUR", discounts.getChildAt(0).findViewById<TextView>(R.id.tv_price_adjustment_label).text)
        assertEquals("-12.35 €", discounts.getChildAt(0).findViewById<TextView>(R.id.tv_price_adjustment_value).text)
        assertEquals("You may also like", text(R.id.text_basket_wish))
        assertFalse(shown(R.id.tv_basket_vat))
        // not a member: the loyalty card block with the enrolment link
        assertTrue(root.findViewById<View>(R.id.iv_loyalty_program_logo).isShown && root.findViewById<View>(R.id.basket_offer_enrollment).isShown)
    }

    @Test
    fun smallBasketShowsShippingFreeDeliveryHintAndMiddleEastVat() {
        startBackend()
        // The SA market setting switches on the VAT line checked at the end of this test.
        koin.get<MarketConfig>().setData(mapOf("market" to "SA"))
        open("P300" to null, "P400" to null)

        // Without free delivery, 4.99 shipping is part of the 44.39 total, so the subtotal is
        // 39.40.
        assertEquals("4.99 €", text(R.id.tv_basket_shipping_mode))
        assertEquals("44.39 €", text(R.id.tv_basket_total_price))
        assertEquals("You save 5.00 €", text(R.id.tv_basket_economy))
        assertFalse(shown(R.id.tv_basket_unlimited_reward_taxes_price))
        assertEquals(0, root.findViewById<RecyclerView>(R.id.rv_basket_order_discount).childCount)
        assertEquals("Only 5.61 € left for free delivery", text(R.id.text_basket_wish))
        assertEquals("VAT 5%", text(R.id.tv_basket_vat))
        assertEquals("2.11 €", text(R.id.tv_basket_vat_value))
    }

    @Test
    fun choosingAQuantityAndDeletingAnEngravingOrAnItemChangeTheBasketOnTheBackend() {
        startBackend()
        // The two P200 adds become one backend item carrying both engravings, and each engraving
        // gets its own row. That gives four rows: P100, P200 and two engraving rows.
        open("P100" to null, "P200" to EngravingDetails("serif", listOf("For Ana")), "P200" to EngravingDetails("serif", listOf("For Ion")))
        val engravings = { rows.filterIsInstance<SlidingBasketEngravingView>().map { it.findViewById<TextView>(R.id.hsv_front).text.toString() } }

        row("P100").findViewById<View>(R.id.tv_item_quantity).performClick()
        idleUntil { true }
        assertTrue(shown(R.id.csv_sliding_basket_quantity))
        val quantities = root.findViewById<RecyclerView>(R.id.rv_quantity_list)
        // The RecyclerView is measured and laid out by hand so that it creates its item views and
        // getChildAt returns them.
        quantities.measure(0, 0); quantities.layout(0, 0, 400, 2000)
        // Position 0 is quantity 1, the current quantity of P100, so its check mark is visible.
        assertTrue(quantities.getChildAt(0).findViewById<View>(R.id.iv_current_quantity_check).visibility == View.VISIBLE)
        // Position 2 is quantity 3. Three P100 plus the two engraved P200 make the expected 5
        // items.
        quantities.getChildAt(2).performClick()
        idleUntil { text(R.id.tv_basket_items_quantities_total) == "5 items" }
        assertFalse(shown(R.id.csv_sliding_basket_quantity))
        assertEquals("3", row("P100").findViewById<TextView>(R.id.tv_item_quantity).text)
        assertEquals(3, backendItems().single { it.product_id == "P100" }.quantity)
        assertEquals(4, rows.size)
        assertEquals(listOf("Engraving: For Ana", "Engraving: For Ion"), engravings())

        // rows[2] is the first engraving row, the For Ana one. Deleting it leaves three rows and
        // only For Ion on the backend item.
        rows[2].findViewById<View>(R.id.tv_engraving_delete).performClick()
        idleUntil { rows.size == 3 }
        assertEquals(listOf("Engraving: For Ion"), engravings())
        assertEquals(listOf("For Ion"), backendItems().single { it.product_id == "P200" }.c_engravings!!.map { it.text })

        // the engraved item: its delete button opens the options panel, whose delete removes it and its engraving
        row("P200").findViewById<View>(R.id.tv_item_delete).performClick()
        idleUntil { true }
        assertTrue(shown(R.id.csv_sliding_basket_delete_or_favorite))
        // Removing P200 also drops its remaining engraving row, so only P100's row is left, and
        // the backend basket holds only P100.
        root.findViewById<View>(R.id.ll_delete_product).performClick()
        idleUntil { rows.size == 1 }
        assertFalse(shown(R.id.csv_sliding_basket_delete_or_favorite))
        assertEquals("P100", row("P100").getProductId())
        assertEquals(listOf("P100"), backendItems().map { it.product_id })
    }

    @Test
    fun optionsPanelTagsTheItemAndTogglesItsWishlistAfterLogin() {
        startBackend()
        open("P100" to null)
        val wishList = koin.get<WishListViewModelImpl>()
        val add = root.findViewById<View>(R.id.ll_add_to_wish_list)
        val remove = root.findViewById<View>(R.id.ll_remove_from_wish_list)
        val icon = row("P100").findViewById<ImageView>(R.id.iv_item_wish)

        // Opening the options panel tags its buttons with the item: add carries a
        // WishListItemToUpdate and delete carries the LocalBasketItem, with both pointing at P100.
        row("P100").findViewById<View>(R.id.tv_item_wishlist).performClick()
        idleUntil { true }
        assertTrue(add.visibility == View.VISIBLE && remove.visibility == View.GONE)
        assertEquals("P100", (add.tag as WishListItemToUpdate).variantId)
        assertEquals("P100", (root.findViewById<View>(R.id.ll_delete_product).tag as LocalBasketItem).productId)
        // logged out: login first, the item goes to the wishlist once logged in
        add.performClick()
        idleUntil { true }
        assertEquals(AppCoordinatorImpl.RN_LOGIN_KEY, shadowOf(root.context as BasketDetailActivity).nextStartedActivity.getStringExtra(AppCoordinatorImpl.EXTRA_KEY))
        assertFalse(wishList.isInWishList("P100"))
        koin.get<UserViewModelImpl>().setUser(User("C001", "enc", null, false))
        idleUntil { wishList.isInWishList("P100") }
        assertEquals(R.drawable.ic_wish_on, shadowOf(icon.drawable).createdFromResId)

        // Reopened once P100 is in the wishlist, the panel shows remove instead of add. Removing
        // turns the icon to ic_wish_off and closes the panel.
        row("P100").findViewById<View>(R.id.tv_item_wishlist).performClick()
        idleUntil { true }
        assertTrue(add.visibility == View.GONE && remove.visibility == View.VISIBLE)
        remove.performClick()
        idleUntil { !wishList.isInWishList("P100") }
        assertEquals(R.drawable.ic_wish_off, shadowOf(icon.drawable).createdFromResId)
        assertFalse(shown(R.id.csv_sliding_basket_delete_or_favorite))
    }

    @Test
    fun promoCodeAppliedFromThePromoCodesScreenShowsInTheFilledBasket() {
        startBackend()
        open("P300" to null, "P400" to null)
        root.findViewById<View>(R.id.ll_code_promos).performClick()
        // The promo screen is built from the intent that the code-promos row started, so it
        // receives this basket's data.
        val promo = Robolectric.buildActivity(BasketPromoCodeActivity::class.java, shadowOf(root.context as BasketDetailActivity).nextStartedActivity).setup().get()
        val code = promo.findViewById<EditText>(R.id.et_promo_code)
        val error = promo.findViewById<TextView>(R.id.tv_promo_code_error)
        val apply = { typed: String -> code.setText(typed); promo.findViewById<View>(R.id.bt_promo_code_apply).performClick() }

        // A blank code fails locally with a message. NOPE needs a backend answer before its error
        // appears.
        apply(" ")
        assertEquals("Enter a promo code", error.text.toString())
        apply("NOPE")
        idleUntil { error.text.toString() == "Unknown promo code" }
        val codes = promo.findViewById<ViewGroup>(R.id.ll_promo_codes)
        apply("WINTER10")
        // Each accepted code adds one row to ll_promo_codes, and a successful apply clears the
        // error text.
        idleUntil { codes.childCount == 1 }
        apply("WELCOME15")
        idleUntil { codes.childCount == 2 }
        assertEquals("", error.text.toString())

        promo.finish()
        // After the promo screen finishes, the basket counts one active code even though two codes
        // were accepted, and the info bubble names WELCOME15.
        assertEquals("1 active promo code(s)", text(R.id.tv_n_promocode_actif))
        assertTrue(shown(R.id.promo_code_count_layout))
        assertEquals("Promo code applied: WELCOME15", (root.findViewById<ViewGroup>(R.id.ib_basket_info_bubble).getChildAt(0) as TextView).text)
        // 39.40 - 15 % (5.91) + 4.99 shipping
        assertEquals("38.48 €", text(R.id.tv_basket_total_price))
    }

    @Test
    fun aMembersFilledBasketShowsTheLoyaltyGaugeThatOpensTheOfferConditions() {
        startBackend()
        // Marking the user as unlimited hides the card block and shows the gauge instead.
        koin.get<Aoc2SharedPreferences>().setIsUnlimited(true)
        open("P200" to null)

        assertFalse(shown(R.id.ll_my_valnodor_card))
        assertTrue(root.findViewById<View>(R.id.pb_loyalty_gauge).isShown)
        // The gauge at 17 and the 89 points are the values expected for a basket holding only
        // P200. Tapping the gauge tile opens the offer conditions screen.
        assertEquals(17, root.findViewById<ProgressBar>(R.id.pb_loyalty_gauge).progress)
        assertEquals("89 points to gain with this order", text(R.id.tv_loyalty_message))
        root.findViewById<View>(R.id.loyalty_gauge_tile_view).performClick()
        assertEquals(BasketOfferConditionsActivity::class.java.name, shadowOf(root.context as BasketDetailActivity).nextStartedActivity.component!!.className)
    }
}
