package fr.valnodor.aoc2.ui.onboarding.localeselector

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Callback
import com.jakewharton.processphoenix.PhoenixActivity
import fr.valnodor.aoc2.AppTestBase
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity
import fr.valnodor.aoc2.ui.base.activity.RNBridgeModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RNLocaleSelectorActivityTest : AppTestBase() {

    @Test
    fun chosenLocaleIsSavedAndRestartsTheApp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val tagCommander = app.getSharedPreferences(RNBaseActivity.TAG_COMMANDER_PREFERENCES, Context.MODE_PRIVATE)
        tagCommander.edit().putString("consent", "old").commit()
        val activity = Robolectric.buildActivity(RNLocaleSelectorActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        assertEquals("Country and language", activity.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        assertTrue(tagCommander.all.isEmpty())

        // What the JS screen calls: another action changes nothing, the locale restarts.
        val module = RNBridgeModule(BridgeReactContext(app))
        module.performAction("close", "{}", Callback { })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        module.performAction("setLocale", """{"market":"AE","environment":"preprod"}""", Callback { })
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(PhoenixActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val prefs = koin.get<Aoc2SharedPreferences>()
        assertEquals("AE", prefs.market)
        assertEquals("preprod", prefs.networkConfigName)
    }
}
