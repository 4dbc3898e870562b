/*
 * Tests that capture what the analytics helpers hand to Firebase Analytics, through the
 * measurement SDK's event interceptor. FirebaseEvents installs that interceptor once per process
 * and clears its log on each watch call. It then lets a test wait for a named event and read its
 * Bundle. Each test calls watch first and sets the preferences for consent, country and login. It
 * then sends events, awaits them and checks their keys and values.
 */
package fr.valnodor.aoc2.utils.tracking.analytics

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.measurement.api.AppMeasurementSdk
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.data.basket.remote.CLoyaltyInfo
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** What reaches Firebase Analytics: its event interceptor (one a process) sees every event the app logs. */
object FirebaseEvents {
    /**
     * Concurrent list, because the interceptor appends while names() and awaitEvent read it, and
     * these need not run on the same thread.
     */
    private val logged = CopyOnWriteArrayList<Pair<String, Bundle>>()
    /**
     * The object lives for the whole process, so this flag keeps a second watch call from
     * installing the interceptor again.
     */
    private var watching = false

    fun watch(app: Application) {
        // Only the event name and its params Bundle are kept; the interceptor's first and last
        // arguments are ignored.
        if (!watching) AppMeasurementSdk.getInstance(app).setEventInterceptor { _, name, params, _ -> logged.add(name to params) }
        watching = true
        // Clearing on every watch call means an event left over from an earlier test can neither
        // satisfy awaitEvent nor show up in names().
        logged.clear()
    }

    fun names() = logged.map { it.first }

    fun AppTestBase.awaitEvent(name: String): Bundle {
        idleUntil { name in names() }
        // If the name was logged more than once, the earliest Bundle is returned.
        return logged.first { it.first == name }.second
    }
}

class TrackingEventsUtilsTest : AppTestBase() {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the preferences are looked up through koin on every access rather than once
     * when the test is built.
     */
    private val prefs get() = koin.get<Aoc2SharedPreferences>()

    private fun send(name: String, map: Map<String, Any?>) =
        TrackingEventsUtils.sendAnalyticsEvents(app, AnalyticsEvents(AnalyticsTypes.FIREBASE, name, map))

    @Test
    fun eventReachesFirebaseWithItsStringAndIntParamsOnlyWithConsent() = with(FirebaseEvents) {
        watch(app)
        prefs.applicationCountry = "RO"
        val item = Bundle().apply { putString("item_id", "P100") }
        // Sent before firebaseAnalyticsCookies is set, so the assertion below expects view_item
        // never to reach Firebase.
        send("view_item", mapOf("origin" to "pdp"))

        prefs.firebaseAnalyticsCookies = true
        prefs.isUserLoggedIn = true
        prefs.authenticatedUser = User("C001", null, "enc42", false)
        // The assertions below expect the String and Int values to be kept, the Double and the
        // null to be dropped, and the Bundle under "item" to move into a one-element "items" list.
        send("add_to_cart", mapOf("origin" to "plp", "quantity" to 2, "price" to 12.5, "coupon" to null, "item" to item))
        send("select_item", mapOf("item" to item))
        val added = awaitEvent("add_to_cart")
        val selected = awaitEvent("select_item")

        assertFalse("view_item" in names())
        assertEquals(listOf("plp", 2, "ro", "logged", "enc42"),
            listOf("origin", "quantity", "env_country", "user_logged", "user_id").map { added.get(it) })
        assertFalse(added.containsKey("price") || added.containsKey("coupon") || added.containsKey("item"))
        assertEquals("P100", added.getParcelableArrayList<Bundle>("items")!!.single().getString("item_id"))
        // Although select_item also gets a Bundle, no "items" list is expected on it.
        assertFalse(selected.containsKey("items"))
    }

    @Test
    fun unlimitedEventsCarryTheProgressionOrMinusOne() = with(FirebaseEvents) {
        watch(app)
        prefs.firebaseAnalyticsCookies = true
        prefs.applicationCountry = "RO"

        // The test expects these points (100 current, 300 remaining) to come back as the Ints 100
        // and 300, with "25.0%" as the progression.
        AnalyticsOffersInfoUtils.sendUnlimitedGiftFbaEvent(app, CLoyaltyInfo(100.0, 300.0))
        AnalyticsOffersInfoUtils.sendUnlimitedErrorFbaEvent(app, "timeout", CLoyaltyInfo(100.0, null))
        val gift = awaitEvent("unlimited_gift")
        val error = awaitEvent("unlimited_error")

        assertEquals(listOf("25.0%", 100, 300, "ro", "-1"), listOf("user_phoenix_next_grade_progression",
            "user_current_phoenix_points", "user_remaining_phoenix_points", "app_country", "user_id").map { gift.get(it) })
        // Bundle.get gives null whether the key is missing or holds null, so the null here accepts
        // either when there are no remaining points.
        assertEquals(listOf("-1", "timeout", null),
            listOf("user_phoenix_next_grade_progression", "error", "user_remaining_phoenix_points").map { error.get(it) })
    }
}
