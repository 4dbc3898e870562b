/*
 * Holds the selected market and network environment for the app. The constructor restores them
 * from shared preferences, setData overwrites them from a config map and saves them back, and the
 * companion's static flags answer market checks everywhere else. market and subMarket are global
 * mutable fields shared by every instance, so one setData call changes what all readers see.
 */
package fr.valnodor.aoc2.servicecalls

import android.util.Log
import dev.b3nedikt.restring.Restring
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.DateUtils
import fr.valnodor.aoc2.utils.LocaleUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Configure the current market
 */
class MarketConfig(private val preferences: Aoc2SharedPreferences) {

    var rNEnvironmentName: String

    /**
     * Starts from the default environment, and restores the saved market only when a saved
     * environment name exists; otherwise the companion's market keeps its current value.
     */
    init {
        rNEnvironmentName = RemoteConfigSingleton.DEFAULT_ENV
        val rnenvironmentNameFromShared =
            preferences.networkConfigName
        if (rnenvironmentNameFromShared != null) {
            rNEnvironmentName = rnenvironmentNameFromShared
            market = preferences.market
        }
    }

    fun setData(map: Map<String, Any?>) {
        // Missing or null entries fall back to the default environment and to FR; a non-String
        // value makes the cast throw ClassCastException.
        rNEnvironmentName = map["environment"] as String? ?: RemoteConfigSingleton.DEFAULT_ENV
        market = map["market"] as String? ?: "FR"
        // Only AE gets a sub-market: the saved application country if there is one, else AE
        // itself. For example, a saved country of QA makes activeMarket QA while market stays AE.
        if ("AE" == market) {
            subMarket = getSubMarket(market)
        } else {
            subMarket = null
        }
        preferences.networkConfigName = rNEnvironmentName
        preferences.market = market
        Restring.setLocale(Locale(LocaleUtils.getWordingConfigLocale(), market))
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            // Joins the date and hour entries with a space to fit the pattern; a missing entry
            // becomes the text null, parsing throws, and the saved config date is left unchanged.
            val date: Date = dateFormat.parse("${map["date"]} ${map["hour"]}")
            preferences.configDate = date
        } catch (e: ParseException) {
            Log.e(TAG, "Problem in date format")
        }
        // Written whether or not the date parsed.
        preferences.configDateTimeStamp = DateUtils.getTimeStampDate()
    }

    private fun getSubMarket(marketToSet: String): String {
        val userCountry = preferences.applicationCountry
        return userCountry ?: marketToSet
    }

    companion object {
        private const val TAG = "MarketConfig"

        @JvmField
        var market = "RO"
        @JvmField
        var subMarket: String? = null
        private val isSubMarket: Boolean
            get() = MarketConfig.subMarket != null

        /**
         * Returns subMarket when it is set, else market. The flags that test market ignore the
         * sub-market, and the flags that test activeMarket follow it.
         */
        @JvmStatic
        val activeMarket: String
            get() = if (isSubMarket) {
                MarketConfig.subMarket!!
            } else {
                MarketConfig.market
            }

        @JvmStatic
        val isMiddleEastMarket: Boolean
            get() = MarketConfig.market == "AE" || MarketConfig.market == "SA"

        @JvmStatic
        val isAEMarket: Boolean
            get() = MarketConfig.market == "AE"

        @JvmStatic
        val isDEMarket: Boolean
            get() = MarketConfig.market == "DE"

        @JvmStatic
        val isFRMarket: Boolean
            get() = MarketConfig.market == "FR"

        @JvmStatic
        val isQAMarket: Boolean
            get() = activeMarket == "QA"

        @JvmStatic
        val isROMarket: Boolean
            get() = activeMarket == "RO"

        @JvmStatic
        val isGRMarket: Boolean
            get() = activeMarket == "GR"

        @JvmStatic
        val isTRMarket: Boolean
            get() = activeMarket == "TR"

        @JvmStatic
        val isESMarket: Boolean
            get() = activeMarket == "ES"

        @JvmStatic
        val isPTMarket: Boolean
            get() = activeMarket == "PT"

        @JvmStatic
        val isITMarket: Boolean
            get() = activeMarket == "IT"

        @JvmStatic
        val isPLMarket: Boolean
            get() = activeMarket == "PL"

        /**
         * True for the FR, PT, AE and SA markets.
         */
        @JvmStatic
        val isRelayPointsEnable: Boolean
            get() = isFRMarket || isPTMarket || isMiddleEastMarket

        @JvmStatic
        val isProductLegalMentionEnable: Boolean
            get() = isDEMarket
    }
}
