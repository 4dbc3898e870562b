/*
 * A test that turns on consent and sets the country to "PL". It then sends one ScreenData and
 * expects a tree_structure event. Its whole key set must match the map, so any extra key fails the
 * test, and the null ScreenData field must leave no key.
 */
package fr.valnodor.aoc2.utils.tracking.treestructure

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.utils.tracking.analytics.FirebaseEvents
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsTreeStructureInfoUtilsTest : AppTestBase() {

    @Test
    fun screenDataReachesFirebaseAsTheTreeStructureEvent() = with(FirebaseEvents) {
        val app: Application = ApplicationProvider.getApplicationContext()
        watch(app)
        koin.get<Aoc2SharedPreferences>().apply { firebaseAnalyticsCookies = true; applicationCountry = "PL" }

        AnalyticsTreeStructureInfoUtils.sendFbaTreeStructureInfoEventMap(app, ScreenData("makeup", "lips", null, "plp", "lipsticks"))
        val event = awaitEvent("tree_structure")

        assertEquals(mapOf("page_top_cat" to "makeup", "page_cat" to "lips", "env_template" to "plp", "page_name" to "lipsticks",
            "user_logged" to "not_logged", "user_id" to "-1", "env_country" to "pl"),
            event.keySet().associateWith { event.get(it) })
    }
}
