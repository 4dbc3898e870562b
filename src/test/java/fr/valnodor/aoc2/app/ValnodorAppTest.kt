package fr.valnodor.aoc2.app

import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.SoLoader
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.basket.basketofferconditions.BasketOfferConditionsActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.BasketDetailActivityViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.empty.BasketEmptyFragmentViewModelImpl
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivityViewModelImpl
import fr.valnodor.aoc2.ui.productdetails.engravingoptions.RNProductEngravingOptionsActivityViewModelImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValnodorAppTest {

    companion object {
        /** A device loads the native libraries itself; here SoLoader is told it runs in a test. */
        @JvmStatic
        @BeforeClass
        fun nativeLoaderInTestMode() = SoLoader.setInTestMode()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun manifestApplicationStartsKoinAndSavesTheMarket() {
        val app = ApplicationProvider.getApplicationContext<ValnodorApp>()
        assertSame(app, ValnodorApp.instance)
        assertFalse(app.isInTest())

        val koin = GlobalContext.get()
        listOf(
            BasketViewModelImpl::class, MarketConfig::class,
            BasketDetailActivityViewModelImpl::class, BasketOfferConditionsActivityViewModelImpl::class,
            BasketFilledFragmentViewModelImpl::class, BasketEmptyFragmentViewModelImpl::class,
            RNLocaleSelectorActivityViewModelImpl::class, RNProductEngravingOptionsActivityViewModelImpl::class
        ).forEach { assertNotNull(koin.get<Any>(it)) }

        val prefs = koin.get<Aoc2SharedPreferences>()
        assertEquals("RO", prefs.market)
        assertEquals("prod", prefs.networkConfigName)
        assertNotNull(prefs.configDate)
        assertEquals("RO", MarketConfig.activeMarket)
    }
}
