/*
 * Checks MarketConfig's static market state. It covers how construction restores a saved
 * environment and market, and what setData saves to preferences and derives: the sub-market, the
 * flags and the locale. AppTestBase resets the market to RO and the sub-market to null after each
 * test, so these static values do not carry over between tests.
 */
package fr.valnodor.aoc2.servicecalls

import dev.b3nedikt.restring.Restring
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MarketConfigTest : AppTestBase() {

    private val prefs get() = koin.get<Aoc2SharedPreferences>()

    @Test
    fun savedEnvironmentRestoresTheSavedMarket() {
        prefs.networkConfigName = "preprod"
        prefs.market = "DE"

        // Construction alone, with no setData call, loads the saved market into the static flags.
        val config = MarketConfig(prefs)

        assertEquals("preprod", config.rNEnvironmentName)
        assertTrue(MarketConfig.isDEMarket)
        assertTrue(MarketConfig.isProductLegalMentionEnable)
        assertFalse(MarketConfig.isRelayPointsEnable)
    }

    @Test
    fun aeMarketUsesTheApplicationCountryAsSubMarketUntilAnotherMarketIsSet() {
        prefs.applicationCountry = "QA"

        MarketConfig(prefs).setData(mapOf("environment" to "uat", "market" to "AE", "date" to "2026-03-01", "hour" to "09:45"))

        // For AE, the saved application country QA becomes the active market, and the AE, QA and
        // Middle East flags all hold.
        assertEquals("QA", MarketConfig.activeMarket)
        assertTrue(MarketConfig.isAEMarket && MarketConfig.isQAMarket && MarketConfig.isMiddleEastMarket)
        assertTrue(MarketConfig.isRelayPointsEnable)
        assertEquals("uat", prefs.networkConfigName)
        assertEquals("AE", prefs.market)
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-03-01 09:45"), prefs.configDate)
        // The string locale pairs the wording language with the market, not with the sub-market.
        assertEquals(Locale(LocaleUtils.getWordingConfigLocale(), "AE"), Restring.getLocale())

        MarketConfig(prefs).setData(mapOf("market" to "FR"))

        assertEquals("FR", MarketConfig.activeMarket)
        assertFalse(MarketConfig.isQAMarket)
    }

    @Test
    fun missingDateKeepsTheSavedDateAndDefaultsTheEnvironment() {
        val savedDate = prefs.configDate
        val savedStamp = prefs.configDateTimeStamp

        // With no date, hour or environment key, the saved date stays, the timestamp is no older
        // than before, and the environment falls back to prod.
        MarketConfig(prefs).setData(mapOf("market" to "PL"))

        assertEquals(savedDate, prefs.configDate)
        assertTrue(prefs.configDateTimeStamp >= savedStamp)
        assertEquals("prod", prefs.networkConfigName)
        assertTrue(MarketConfig.isPLMarket)
    }
}
