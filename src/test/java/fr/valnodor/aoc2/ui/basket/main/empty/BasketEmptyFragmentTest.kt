/*
 * Exercises the empty basket fragment that BasketDetailActivity shows when nothing was added. The
 * tests cover the list of services and their click actions, the recommendation pager's wishlist
 * and add-to-basket buttons, and string overrides through Restring. openBasket is called with no
 * products, views are clicked directly, and started intents are read from the activity shadow.
 */
package fr.valnodor.aoc2.ui.basket.main.empty

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.restring.repository.MemoryStringsRepository
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.base.activity.InternalBrowserActivity
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragment
import fr.valnodor.aoc2.ui.basket.main.filled.openBasket
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BasketEmptyFragmentTest : AppTestBase() {

    @Test
    fun shippedServicesShowAndTheirClickCallsCustomerServiceForItsPhoneNumberElseOpensTheTermsOfSale() {
        startBackend()
        val activity = openBasket()
        assertTrue(activity.supportFragmentManager.fragments.single() is BasketEmptyFragment)
        val services = activity.findViewById<ViewGroup>(R.id.ll_basket_empty_services)
        // The first row holds the customer service phone number and the other rows are service
        // texts, in this order. Every row is expected to be a plain TextView.
        assertEquals(listOf("0213001234", "Free delivery from 50 €", "Secure payment by card"),
            (0 until services.childCount).map { (services.getChildAt(it) as TextView).text.toString() })

        // The phone row starts a dial intent. A row without a phone number opens the terms of sale
        // in the internal browser, with the URL inside the params JSON.
        services.getChildAt(0).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:0213001234", call.dataString)
        services.getChildAt(1).performClick()
        val cgv = shadowOf(activity).nextStartedActivity
        assertEquals(InternalBrowserActivity::class.java.name, cgv.component!!.className)
        assertTrue(cgv.getStringExtra(AppCoordinatorImpl.EXTRA_PARAMS)!!.contains("https://www.valnodor.ro/terms-of-sale"))
    }

    @Test
    fun recommendedProductGoesToTheWishlistAfterLoginAndToTheBasket() {
        startBackend()
        val activity = openBasket()
        val pager = activity.findViewById<ViewPager>(R.id.vp_basket_empty_recommendations)
        // Recommendations arrive after the screen is built, so the pager has no children until
        // they load. single fails if P100 is missing from the tiles or appears twice.
        idleUntil { pager.childCount > 0 }
        val tile = (0 until pager.childCount).map { pager.getChildAt(it) as BasketThumbnailView }.single { it.product.variantId == "P100" }
        val wishList = koin.get<WishListViewModelImpl>()

        // While logged out, the wish button only starts the login screen and leaves the wishlist
        // unchanged. Setting a user afterwards completes the pending add, and the tile's icon
        // switches to ic_wish_on.
        tile.findViewById<View>(R.id.iv_thumbnail_wish).performClick()
        assertEquals(AppCoordinatorImpl.RN_LOGIN_KEY, shadowOf(activity).nextStartedActivity.getStringExtra(AppCoordinatorImpl.EXTRA_KEY))
        assertFalse(wishList.isInWishList("P100"))
        koin.get<UserViewModelImpl>().setUser(User("C001", "enc", null, false))
        idleUntil { wishList.isInWishList("P100") }
        assertEquals(R.drawable.ic_wish_on, shadowOf(tile.findViewById<ImageView>(R.id.iv_thumbnail_wish).drawable).createdFromResId)

        // Adding the product replaces the empty fragment with BasketFilledFragment. The wait
        // requires that fragment to have a view, because the swap goes through the fragment
        // manager.
        tile.findViewById<View>(R.id.bt_thumbnail_add).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is BasketFilledFragment && it.view != null } }
        assertEquals(listOf("P100"), koin.get<BasketViewModelImpl>().localBasket!!.productIdsList)
        assertTrue(activity.supportFragmentManager.fragments.single() is BasketFilledFragment)
    }

    @Test
    fun aRestringStringReplacesTheResourceTextThroughViewPump() {
        startBackend()
        // The in-memory repository is set before openBasket inflates any views, so the override
        // for the basket_empty_title key is in place when the title is inflated.
        Restring.setStringRepository(MemoryStringsRepository().apply { setString(Restring.getLocale(), "basket_empty_title", "Nimic în coș") })
        val content = openBasket().supportFragmentManager.fragments.single().requireView() as ViewGroup
        // The title is expected to be the first child of the first child of the fragment's root
        // view.
        assertEquals("Nimic în coș", ((content.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())
    }
}
