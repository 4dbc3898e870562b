/*
 * Runs the app's one-time startup when the process starts. It sets up the attribution, push,
 * monitoring and crash-reporting SDKs, makes a lib-main data folder owner-readable and
 * owner-writable, and initialises SoLoader. It then starts Koin dependency injection, installs
 * runtime string replacement and seeds the MarketConfig. It also receives AppsFlyer attribution
 * callbacks, which it only logs. The static instance is assigned inside onCreate, so reading it
 * earlier throws lateinit's uninitialized-property error.
 */
package fr.valnodor.aoc2.app

import android.app.Application
import android.os.Build
import android.util.Log
import com.akamai.botman.CYFMonitor
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.batch.android.Batch
import com.batch.android.Config
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.callback.Callback
import com.facebook.soloader.SoLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.tagcommander.lib.core.TCDebug
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.restring.repository.MemoryStringsRepository
import dev.b3nedikt.reword.RewordInterceptor
import dev.b3nedikt.viewpump.ViewPump
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.network.remoteconfig.RemoteConfigSingleton
import fr.valnodor.aoc2.di.diModules
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.AppLocaleLocaleProvider
import fr.valnodor.aoc2.utils.DateUtils
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level
import org.koin.java.KoinJavaComponent

open class ValnodorApp : Application(), AppsFlyerConversionListener {

    companion object {
        val TAG = "ValnodorApp"
        @JvmStatic
        lateinit var instance: ValnodorApp
    }

    override fun onCreate() {
        // The Dynatrace callback is called before the restart-process check, so it runs in every
        // process, including the ProcessPhoenix one.
        Callback.onCreate(this)

        // In the ProcessPhoenix restart process, onCreate returns before super.onCreate(). None of
        // the SDKs or Koin are set up there, and instance stays unassigned.
        if (ProcessPhoenix.isPhoenixProcess(applicationContext)) {
            return;
        }
        super.onCreate()

        // Assigned before any SDK setup, so code reached from the later init calls can already use
        // instance.
        instance = this

        Aoc2Log.d(TAG, "Valnodor app onCreate")

        initAppsFlyer()
        initBatch()
        initDynatrace()

        TCDebug.setDebugLevel(Log.VERBOSE)
        initFirebaseCrashlytics()

        // This block only runs on API 24 and above. Passing true as the second argument limits the
        // read and write flags to the owner. A failure is logged and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val dataDir = applicationContext.applicationInfo.dataDir
                File(dataDir + "/lib-main").setWritable(true, true)
                File(dataDir + "/lib-main").setReadable(true, true)
            } catch (e: Exception) {
                Log.d(TAG, "Exception trying to apply permissions: ${e.localizedMessage}")
            }

        }
        SoLoader.init(this, false)
        initFirebaseCrashlytics()

        // Setup Koin
        GlobalContext.startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@ValnodorApp)
            modules(diModules)
        }

        // Restring is initialised before ViewPump gets the Reword interceptor; the locale provider
        // and repository are then set on it.
        Restring.init(this)
        ViewPump.init(RewordInterceptor)
        // tell restring the Locale to which we want to translate
        Restring.setLocaleProvider(AppLocaleLocaleProvider)

        // the StringRepository holds the locale-specific strings
        Restring.setStringRepository(MemoryStringsRepository())

        // This needs Koin to be running, so it must stay after startKoin. inject is lazy, and
        // reading .value resolves MarketConfig from diModules right away. The map passes the
        // current date and time as strings.
        KoinJavaComponent.inject<MarketConfig>(MarketConfig::class.java).value.setData(mapOf(
            "environment" to "prod",
            "market" to "RO",
            "date" to DateUtils.getCurrentDateAsString(),
            "hour" to DateUtils.getCurrentTimeAsString()))
    }

    /**
     * This is not called from onCreate. The caller decides when it runs, and RemoteConfigSingleton
     * must already hold a baseUrl.
     */
    fun initAkamaiSdk() {
        CYFMonitor.initializeSDK(applicationContext as Application, RemoteConfigSingleton.instance.baseUrl)
    }

    private fun initFirebaseCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initBatch() {
        Batch.setConfig(Config(resources.getString(R.string.batch_api_key)))
        Batch.Push.setSmallIconResourceId(R.drawable.valnodor)
    }

    private fun initAppsFlyer() {
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", this, this)
        AppsFlyerLib.getInstance().setDebugLog(true)
    }


    private fun initDynatrace() {
        val dclOptions = UserPrivacyOptions.builder()
                .withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
                .withCrashReportingOptedIn(true)
                .build()
        Dynatrace.applyUserPrivacyOptions(dclOptions)
    }

    /**
     * A null map is ignored. Otherwise each key and value pair is logged, and nothing is stored.
     */
    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
        conversionData?.let { data ->
            data.forEach { (key, value) ->
                Aoc2Log.i(TAG, "onConversionAttribute:  $key = $value")
            }
        }
    }

    override fun onConversionDataFail(errorMessage: String) {
        Aoc2Log.e(TAG, "error onConversionDataFail :  $errorMessage")
    }

    override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
        attributionData?.let { data ->
            data.forEach { (key, value) ->
                Aoc2Log.d(TAG, "onAppOpenAttribute: $key = $value")
            }
        }
    }

    override fun onAttributionFailure(errorMessage: String) {
        Aoc2Log.e(TAG, "error onAttributionFailure :  $errorMessage")
    }

    /**
     * Returns false here. Because it is open, a subclass can override it.
     */
    open fun isInTest() : Boolean {
        return false
    }
}
