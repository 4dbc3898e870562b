/*
 * Starts the locale selector activity and checks its fragment's root view, which must carry the
 * module name and a JSON data bundle holding the market. It also checks that the React instance
 * manager's lifecycle follows the activity.
 */
package fr.valnodor.aoc2.ui.base.fragment

import androidx.test.core.app.ApplicationProvider
import com.facebook.react.common.LifecycleState
import com.google.gson.JsonParser
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.ui.onboarding.localeselector.RNLocaleSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric

class RNBaseFragmentTest : AppTestBase() {

    @Test
    fun rootViewStartsTheScreenWithItsBundleAndTheClosingScreenTakesDownTheHost() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val controller = Robolectric.buildActivity(RNLocaleSelectorActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller.get()
        // The fragment is read from the fl_rn_content container that hosts it in the activity.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_rn_content) as RNBaseFragment<*>

        val root = fragment.reactRootView
        assertSame(root, fragment.view)
        assertSame(fragment, RNBaseFragment.fragmentRef?.get())
        assertEquals("onboarding.localeselector", root.jsModuleName)
        // The data entry is a JSON string inside the bundle, parsed here to read the country.
        val data = JsonParser.parseString(root.appProperties!!.getString("data")).asJsonObject
        assertEquals("RO", data["country"].asString)
        val manager = root.reactInstanceManager!!
        assertEquals(LifecycleState.RESUMED, manager.lifecycleState)

        // Pausing alone leaves the manager RESUMED; only finishing and destroying the activity
        // brings it back to BEFORE_CREATE.
        controller.pause()
        assertEquals(LifecycleState.RESUMED, manager.lifecycleState)
        controller.resume()
        activity.finish()
        controller.pause().stop().destroy()
        assertEquals(LifecycleState.BEFORE_CREATE, manager.lifecycleState)
    }
}
