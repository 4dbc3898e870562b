package fr.valnodor.aoc2.ui.base.coordinator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import fr.valnodor.aoc2.data.profile.NextScreenData
import fr.valnodor.aoc2.ui.base.activity.BaseActivityViewModel
import fr.valnodor.aoc2.ui.base.activity.InternalBrowserActivity
import fr.valnodor.aoc2.ui.base.activity.RNScreenActivity
import fr.valnodor.aoc2.ui.productdetails.engravingoptions.RNProductEngravingOptionsActivity
import java.lang.ref.WeakReference
import java.util.WeakHashMap

interface AppCoordinator

/** The screen a key opens, and its tracking JSON ({"pageID": …, "template": …}) when the push gives none. */
class ActivityParams(val activityClass: Class<out Activity>, val pageJson: String? = null)

/** A screen view, as in the tracking JSON. */
class TrackingParams(val pageID: String, val template: String)

/**
 * Opens screens by key on the activity in front. The screen gets its key, params JSON and tracking JSON
 * as the extras EXTRA_KEY, EXTRA_PARAMS, EXTRA_TRACKING.
 */
open class AppCoordinatorImpl : AppCoordinator {

    var state: String? = null
    protected val gson = Gson()
    private val screens = HashMap<String, ActivityParams>()
    private var nextScreenData: NextScreenData? = null

    init {
        register(RN_ACCOUNT_GDPR_KEY_FOR_REQUEST, ActivityParams(RNScreenActivity::class.java))
        register(RN_LOGIN_KEY, ActivityParams(RNScreenActivity::class.java))
        register(RN_PRODUCT_DETAILS_KEY, ActivityParams(RNScreenActivity::class.java))
        register(PRODUCT_ENGRAVING_KEY, ActivityParams(RNProductEngravingOptionsActivity::class.java))
        register(INTERNAL_BROWSER_KEY, ActivityParams(InternalBrowserActivity::class.java))
    }

    fun register(key: String, params: ActivityParams) {
        screens[key] = params
    }

    fun pushNewActivity(key: String, paramsJson: String? = null, trackingJson: String? = null) {
        val activity = currentActivity?.get() ?: return
        val screen = screens.getValue(key)
        val intent = Intent(activity, screen.activityClass).putExtra(EXTRA_KEY, key)
            .putExtra(EXTRA_PARAMS, paramsJson).putExtra(EXTRA_TRACKING, trackingJson ?: screen.pageJson)
        if (key == RN_ACCOUNT_GDPR_KEY_FOR_REQUEST) {
            activity.startActivityForResult(intent, GDPR_REQUEST_CODE)
        } else {
            activity.startActivity(intent)
        }
    }

    /** Back to shopping: there is no shop screen here, so the screen closes. */
    fun gotoShop(viewModel: BaseActivityViewModel, activity: Activity, origin: String) = activity.finish()

    fun callPhoneNumber(context: Context, phone: String) =
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

    fun onProductSelected(productId: String?, isProductSet: Boolean, origin: String) = pushNewActivity(
        RN_PRODUCT_DETAILS_KEY,
        gson.toJson(mapOf("productId" to productId, "isProductSet" to isProductSet, "origin" to origin))
    )

    fun onUserLoginRequested() = pushNewActivity(RN_LOGIN_KEY)

    /** Logged in: opens [screenKey]. Else opens login and keeps the screen for consumeNextScreenData. */
    fun requestLoginAndRedirectToNextScreen(isUserLoggedIn: Boolean, screenKey: String, extra: Any?) {
        if (isUserLoggedIn) {
            pushNewActivity(screenKey, extra?.let { gson.toJson(it) })
        } else {
            nextScreenData = NextScreenData(screenKey, extra)
            onUserLoginRequested()
        }
    }

    fun consumeNextScreenData(): NextScreenData? = nextScreenData.also { nextScreenData = null }

    companion object {
        const val RN_ACCOUNT_GDPR_KEY_FOR_REQUEST = "account.loyalty.gdpr"
        const val RN_LOGIN_KEY = "account.login"
        const val RN_PRODUCT_DETAILS_KEY = "product.details"
        const val PRODUCT_ENGRAVING_KEY = "product.engraving.options"
        const val INTERNAL_BROWSER_KEY = "internal.browser"
        const val GDPR_REQUEST_CODE = 987
        const val EXTRA_KEY = "screenKey"
        const val EXTRA_PARAMS = "params"
        const val EXTRA_TRACKING = "tracking"

        /** The activity in front, set by the base activities. */
        var currentActivity: WeakReference<Activity>? = null
        private val boundActivities = WeakHashMap<BaseActivityViewModel, WeakReference<Activity>>()

        fun bind(viewModel: BaseActivityViewModel, activity: Activity) {
            boundActivities[viewModel] = WeakReference(activity)
        }

        fun boundActivity(viewModel: BaseActivityViewModel): Activity? = boundActivities[viewModel]?.get()
    }
}

/** Coordinator of the React Native screens. */
open class RNBaseCoordinatorImpl : AppCoordinatorImpl() {

    /** Closes the screen bound to [viewModel], as done (RESULT_OK). */
    fun finishCurrentActivity(viewModel: BaseActivityViewModel) {
        boundActivity(viewModel)?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
