/*
 * Routes an AnalyticsEvents object to AppsFlyer or Firebase Analytics based on its from type,
 * logging it only when the matching consent flag in Aoc2SharedPreferences is on. For Firebase, the
 * event map may be enriched with user info and is tagged with the app config country, then
 * flattened into a Bundle. The Firebase user id comes from getFbaUserID. Other event types are
 * ignored.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.LocaleUtils
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.koin.java.KoinJavaComponent

/**
 * Common Tracking class
 */
object TrackingEventsUtils {
    @JvmStatic
    fun sendAnalyticsEvents(application: Application?, analyticsEvents: AnalyticsEvents, userInfo: Boolean = true) {
        // Preferences are looked up through Koin on every call and supply both consent flags and
        // user data.
        val aoc2SharedPreferences = KoinJavaComponent.inject<Aoc2SharedPreferences>(Aoc2SharedPreferences::class.java).value
        when (analyticsEvents.from) {
            AnalyticsTypes.APPSFLYER -> {
                // A null application skips AppsFlyer logging silently.
                if ((application != null) && (aoc2SharedPreferences.appsFlyerAnalyticsCookies)) {
                    AppsFlyerLib.getInstance().logEvent(application, analyticsEvents.mainEventName, analyticsEvents.analyticsEventsMap)
                }
            }
            AnalyticsTypes.FIREBASE -> {
                val fbaUserID = getFbaUserID(aoc2SharedPreferences)
                if (userInfo) {
                    // The enriched copy replaces the event's map, so the caller's AnalyticsEvents
                    // object is changed too.
                    analyticsEvents.analyticsEventsMap = AnalyticsUserInfoUtils.fillUserInfo(analyticsEvents.analyticsEventsMap
                            .toMutableMap(), aoc2SharedPreferences)
                }
                val analyticsEventsMap: MutableMap<String, Any?> = analyticsEvents.analyticsEventsMap as MutableMap<String, Any?>
                // This write lands in the event's own map, so env_country is visible to the caller
                // even when Firebase consent is off.
                analyticsEventsMap["env_country"] = LocaleUtils.getAppConfigCountry().lowercase(Locale.ROOT)
                val bundle = Bundle()
                val array = ArrayList<Bundle>()
                // String and Int values become bundle entries and Bundle values go into the items
                // list; other types and nulls are dropped, so {page_name="home", qty=2, x=null}
                // yields two entries.
                for ((key, value) in analyticsEvents.analyticsEventsMap) {
                    when (value) {
                        is String -> bundle.putString(key, value)
                        is Int -> bundle.putInt(key, value)
                        is Bundle -> array.add(value)
                    }
                }
                // Nested bundles reach Firebase only for these two event names and are discarded
                // otherwise.
                if (analyticsEvents.mainEventName == "purchase" || analyticsEvents.mainEventName == "add_to_cart") {
                    bundle.putParcelableArrayList("items", array)
                }
                if (aoc2SharedPreferences.firebaseAnalyticsCookies) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(application!!)
                    firebaseAnalytics.setUserProperty(fbaUserID, null)
                    firebaseAnalytics.setUserProperty("user_logged",
                            AnalyticsUserInfoUtils.getUserLogged(aoc2SharedPreferences.isUserLoggedIn))
                    firebaseAnalytics.setUserId(fbaUserID)
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                    firebaseAnalytics.logEvent(analyticsEvents.mainEventName, bundle)
                }
            }
            else -> {}
        }
    }

    /**
     * Returns the authenticated user's encrypted card number, or "-1" when no user is stored or
     * the number is null.
     */
    @JvmStatic
    fun getFbaUserID(aoc2SharedPreferences: Aoc2SharedPreferences): String {
        val authenticatedUser = aoc2SharedPreferences.authenticatedUser
        var encryptedValnodorCardNumber: String? = null
        if (authenticatedUser != null) {
            encryptedValnodorCardNumber = authenticatedUser.encryptedValnodorCardNumber
        }
        if (encryptedValnodorCardNumber == null) {
            encryptedValnodorCardNumber = "-1"
        }
        return encryptedValnodorCardNumber
    }
}
