/*
 * Builds Firebase analytics events for the unlimited loyalty offers and hands them to
 * sendAnalyticsEvents. Each public method fills a fresh HashMap with the lowercased app country
 * and its own event-specific keys. It then calls addUnlimitedLoyaltyProperties to append the
 * shared points and progression keys. Last, it wraps the map in an AnalyticsEvents of type
 * FIREBASE under a fixed event name.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.data.basket.remote.CLoyaltyInfo
import fr.valnodor.aoc2.utils.LocaleUtils
import fr.valnodor.aoc2.utils.letIfAllNotNull
import fr.valnodor.aoc2.utils.tracking.analytics.TrackingEventsUtils.sendAnalyticsEvents
import java.util.HashMap
import java.util.Locale

class AnalyticsOffersInfoUtils {

    companion object {

        @JvmStatic
        fun sendUnlimitedGiftFbaEvent(application: Application, cLoyaltyInfo: CLoyaltyInfo?) {
            val fbaEventsMap: MutableMap<String, Any?> = HashMap()
            // Locale.ROOT keeps the lowercasing independent of the device locale, so a country
            // code never picks up language-specific case rules.
            fbaEventsMap["app_country"] = LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
            addUnlimitedLoyaltyProperties(fbaEventsMap, cLoyaltyInfo)
            sendAnalyticsEvents(application, AnalyticsEvents(AnalyticsTypes.FIREBASE, "unlimited_gift", fbaEventsMap))
        }

        @JvmStatic
        fun sendUnlimitedErrorFbaEvent(application: Application, error: String?, cLoyaltyInfo: CLoyaltyInfo?) {
            val fbaEventsMap: MutableMap<String, Any?> = HashMap()
            fbaEventsMap["app_country"] = LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
            // A null error is still stored under the "error" key, because HashMap accepts null
            // values.
            fbaEventsMap["error"] = error
            addUnlimitedLoyaltyProperties(fbaEventsMap, cLoyaltyInfo)
            sendAnalyticsEvents(application, AnalyticsEvents(AnalyticsTypes.FIREBASE, "unlimited_error", fbaEventsMap))
        }

        @JvmStatic
        fun sendUnlimitedMissionFbaEvent(application: Application, missionType: String?, cLoyaltyInfo: CLoyaltyInfo?) {
            val fbaEventsMap: MutableMap<String, Any?> = HashMap()
            fbaEventsMap["app_country"] = LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
            fbaEventsMap["type"] = missionType
            addUnlimitedLoyaltyProperties(fbaEventsMap, cLoyaltyInfo)
            sendAnalyticsEvents(application, AnalyticsEvents(AnalyticsTypes.FIREBASE, "unlimited_mission", fbaEventsMap))
        }

        @JvmStatic
        fun sendUnlimitedOffersAccessFbaEvent(application: Application, origin: String, cLoyaltyInfo: CLoyaltyInfo?) {
            val fbaEventsMap: MutableMap<String, Any?> = HashMap()
            fbaEventsMap["origin"] = origin
            fbaEventsMap["app_country"] = LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
            addUnlimitedLoyaltyProperties(fbaEventsMap, cLoyaltyInfo)
            sendAnalyticsEvents(application, AnalyticsEvents(AnalyticsTypes.FIREBASE, "unlimited_my_offers_access", fbaEventsMap))
        }

        /**
         * Writes its keys into the caller's map. Whenever cLoyaltyInfo or one of its point fields
         * is null, the matching key holds null rather than being omitted.
         */
        private fun addUnlimitedLoyaltyProperties(fbaEventsMap: MutableMap<String, Any?>, cLoyaltyInfo: CLoyaltyInfo?) {
            fbaEventsMap["user_current_phoenix_points"] = cLoyaltyInfo?.cLoyaltyPointToGain?.toInt()
            fbaEventsMap["user_remaining_phoenix_points"] = cLoyaltyInfo?.cNextLevelRemainingPoints?.toInt()
            // Share of the points already gained towards the next grade, "-1" when the points are unknown
            val progression: String? = cLoyaltyInfo?.let {
                // A null cLoyaltyInfo skips this whole block and leaves progression null. "-1" is
                // used only when the info exists but either point value is missing.
                letIfAllNotNull(it.cLoyaltyPointToGain, it.cNextLevelRemainingPoints) { (currentPoints, remainingPoints) ->
                    "${currentPoints / (currentPoints + remainingPoints) * 100}%"
                } ?: "-1"
            }
            fbaEventsMap["user_phoenix_next_grade_progression"] = progression
        }
    }
}
