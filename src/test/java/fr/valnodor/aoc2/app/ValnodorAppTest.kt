/*
 * Checks that starting the application from the manifest sets up what the app needs: the
 * ValnodorApp singleton, the Koin bindings for the basket, the market and several screen view
 * models, and the market settings saved on first start.
 */
package fr.valnodor.aoc2.app

import androidx.test.core.app.ApplicationProvider
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.empty.BasketEmptyFragmentViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.engravingoptions.RNProductEngravingOptionsActivityViewModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test

class ValnodorAppTest : AppTestBase() {

    @Test
    fun manifestApplicationStartsKoinAndSavesTheMarket() {
        val app = ApplicationProvider.getApplicationContext<ValnodorApp>()
        // The context Robolectric hands back must be the instance the app keeps, and the app must
        // not see itself as running in a test.
        assertSame(app, ValnodorApp.instance)
        assertFalse(app.isInTest())

        // Each class must resolve from Koin; a missing binding throws and fails the test.
        listOf(
            BasketViewModelImpl::class, MarketConfig::class,
            BasketDetailActivityViewModelImpl::class, BasketOfferConditionsActivityViewModelImpl::class,
            BasketFilledFragmentViewModelImpl::class, BasketEmptyFragmentViewModelImpl::class,
            RNLocaleSelectorActivityViewModelImpl::class, RNProductEngravingOptionsActivityViewModelImpl::class
        ).forEach { assertNotNull(koin.get<Any>(it)) }

        val prefs = koin.get<Aoc2SharedPreferences>()
        // With nothing saved before, the defaults are market RO on the prod configuration, with a
        // config date set.
        assertEquals("RO", prefs.market)
        assertEquals("prod", prefs.networkConfigName)
        assertNotNull(prefs.configDate)
        assertEquals("RO", MarketConfig.activeMarket)
    }
}
