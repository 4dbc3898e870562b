package fr.valnodor.aoc2

import android.os.Looper
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.soloader.SoLoader
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.servicecalls.MarketConfig
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** The app started from the manifest, as on a device; optionally the backend stand-in on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    companion object {
        /** What a device does itself: native libraries, and React Native's feature flags. */
        @JvmStatic
        @BeforeClass
        fun devicePart() {
            SoLoader.setInTestMode()
            ReactNativeFeatureFlagsForTests.setUp()
        }
    }

    private var backend: BackendServer? = null

    val koin: Koin get() = GlobalContext.get()

    /** Starts the backend stand-in and points the app at it (before Koin first builds Retrofit). */
    fun startBackend(): BackendServer = BackendServer.start(0).also {
        backend = it
        RemoteConfigSingleton.instance.baseUrl = "http://localhost:${it.port}/"
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads), 10 s at most. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    /** Ends the app as its process would end: its static market state goes with it. */
    @After
    fun stopApp() {
        backend?.stop()
        stopKoin()
        MarketConfig.market = "RO"
        MarketConfig.subMarket = null
    }
}
