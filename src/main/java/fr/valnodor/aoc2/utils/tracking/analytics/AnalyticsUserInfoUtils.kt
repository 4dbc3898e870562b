package fr.valnodor.aoc2.utils.tracking.analytics

import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

object AnalyticsUserInfoUtils {
    /** Adds the user's login state and analytics id to [map] and gives it back. */
    fun fillUserInfo(map: MutableMap<String, Any?>, aoc2SharedPreferences: Aoc2SharedPreferences): MutableMap<String, Any?> {
        map["user_logged"] = getUserLogged(aoc2SharedPreferences.isUserLoggedIn)
        map["user_id"] = TrackingEventsUtils.getFbaUserID(aoc2SharedPreferences)
        return map
    }

    fun getUserLogged(isLoggedIn: Boolean): String = if (isLoggedIn) "logged" else "not_logged"
}
