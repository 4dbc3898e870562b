/*
 * Holds one lazily built ReactInstanceManager and the native bridge that JS reaches it through.
 * The first getReactInstanceManager call builds the manager from the bundled JS asset with the
 * main package and RNBridgePackage. Later calls return that same object, so the Application passed
 * then is not used. RNBridgePackage registers RNBridgeModule, whose performAction moves to the UI
 * thread and hands the action to the view model of the activity holding RNBaseFragment's current
 * fragment reference.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.app.Activity
import android.app.Application
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.common.LifecycleState
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.uimanager.ViewManager
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragment

/** The app's one ReactInstanceManager, shared by every RN screen, hosted by the RN screen in front. */
class ReactNativeInstanceManagerSingleton private constructor() {

    /**
     * Null until the first getReactInstanceManager call, then kept by the companion-held instance.
     */
    private var reactInstanceManager: ReactInstanceManager? = null

    fun getReactInstanceManager(application: Application): ReactInstanceManager? {
        if (reactInstanceManager == null) {
            // Developer support is off, so the JS comes from the packaged asset; starting in
            // BEFORE_CREATE leaves the first onHostResume to move the instance forward.
            reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(MainReactPackage())
                .addPackage(RNBridgePackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .build()
        }
        return reactInstanceManager
    }

    /**
     * A null activity, or a manager not built yet, makes this do nothing, so
     * getReactInstanceManager has to run first.
     */
    fun setReactInstanceManagerNewHostActivity(activity: Activity?) {
        activity?.let { reactInstanceManager?.onHostResume(it) }
    }

    companion object {
        /**
         * Created with the companion, so every getInstance caller shares this one manager.
         */
        private val instance = ReactNativeInstanceManagerSingleton()

        @JvmStatic
        fun getInstance() = instance
    }
}

/**
 * Adds RNBridgeModule to the React instance and supplies no view managers.
 */
class RNBridgePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNBridgeModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<in Nothing, in Nothing>> =
        emptyList()
}

/** What JS calls: each action goes, on the UI thread, to the view model of the RN screen in front. */
class RNBridgeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JS finds this module under this name.
     */
    override fun getName() = "RNBridge"

    @ReactMethod
    fun performAction(actionName: String, params: String, callback: Callback) {
        // The fragment lookup and the view model call run on the UI thread. If no fragment is
        // held, its activity is not an RNBaseActivity, or the view model is not an
        // RNBaseActivityViewModelImpl, the action is dropped and the callback is not called here.
        UiThreadUtil.runOnUiThread {
            ((RNBaseFragment.fragmentRef?.get()?.activity as? RNBaseActivity<*>)?.viewModel as? RNBaseActivityViewModelImpl<*>)
                ?.performAction(actionName, params, callback)
        }
    }
}
