/*
 * Follows a locale change from the selector screen through a simulated restart of the app. The
 * selector is launched from the package's launch intent, and RNBridgeModule.performAction is
 * called as the JS side would call it. Only setLocale may start a PhoenixActivity. The app is then
 * stopped and its onCreate run again, to check that the chosen language, the country and the data
 * handed to the React screen come back.
 */
package fr.valnodor.aoc2.ui.onboarding.localeselector

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Callback
import com.jakewharton.processphoenix.PhoenixActivity
import dev.b3nedikt.restring.Restring
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.app.ValnodorApp
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import fr.valnodor.aoc2.ui.base.activity.RNBridgeModule
import fr.valnodor.aoc2.utils.LocaleUtils
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RNLocaleSelectorActivityTest : AppTestBase() {

    @Test
    fun chosenCountryAndLanguageSurviveTheRestartOfTheApp() {
        val app = ApplicationProvider.getApplicationContext<ValnodorApp>()
        val tagCommander = app.getSharedPreferences(RNBaseActivity.TAG_COMMANDER_PREFERENCES, Context.MODE_PRIVATE)
        // A consent value is written before launch, and opening the selector must empty the whole
        // preferences file it was written to.
        tagCommander.edit().putString("consent", "old").commit()
        val activity = launch()
        assertEquals("Country and language", activity.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        assertTrue(tagCommander.all.isEmpty())

        // What the JS screen calls: another action changes nothing, the locale restarts.
        val module = RNBridgeModule(BridgeReactContext(app))
        // An action other than setLocale must start nothing. The main looper is idled first so
        // that any posted start would already be recorded.
        module.performAction("close", "{}", Callback { })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        module.performAction("setLocale", """{"country":"MD","language":"ro"}""", Callback { })
        // Peeking waits without consuming, so the restart intent is still there to be popped on
        // the next line.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(PhoenixActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // the new process: the app starts again from its own onCreate
        stopApp()
        app.onCreate()
        assertEquals(Locale("ro", "RO"), Restring.getLocale())
        assertEquals("MD", LocaleUtils.getAppConfigCountry())
        // The selector's view model hands the saved choice to the React view as the data string,
        // equal to the JSON that was sent to setLocale.
        val rnData = (launch().viewModel as RNLocaleSelectorActivityViewModelImpl).rnViewBundle.value!!.getString("data")
        assertEquals("""{"country":"MD","language":"ro"}""", rnData)
    }

    private fun launch(): RNLocaleSelectorActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The activity gets the same launch intent a start from the launcher would use, instead of
        // an empty one.
        return Robolectric.buildActivity(RNLocaleSelectorActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    }
}
