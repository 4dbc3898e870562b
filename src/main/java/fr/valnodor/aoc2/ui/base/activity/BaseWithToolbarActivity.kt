/*
 * Base for toolbar screens. setContentView wraps any layout into activity_base_toolbar, putting it
 * first in fl_base_content, and the start icon finishes the screen. Subclasses must set viewModel
 * before calling setObservers() and viewReady(), which read it, as InternalBrowserActivity does.
 * The activity registers itself as AppCoordinatorImpl's current activity on create and on resume.
 * It turns view-model LiveData for analytics, the wait overlay and toasts into UI actions. Basket
 * and wishlist singles come from Koin and feed the onBasketChanged and onWishListChanged hooks.
 */
package fr.valnodor.aoc2.ui.base.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import fr.valnodor.aoc2.utils.tracking.analytics.TrackingEventsUtils
import fr.valnodor.aoc2.utils.visibleOrGone
import java.lang.ref.WeakReference
import org.koin.java.KoinJavaComponent

/**
 * Screen with the app toolbar above its content and a black wait overlay over it. Its views are
 * inflated through ViewPump (the interceptors that the app registers).
 */
abstract class BaseWithToolbarActivity<VM : ViewModel> : AppCompatActivity() {

    /**
     * Read by setObservers, viewReady and trackScreen; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
    /** Without a tracking JSON from the coordinator, viewReady() tracks the screen by its title. */
    var shouldTrackWithTitle = true
    /** The JSON params the screen was pushed with. */
    val params: String? get() = intent.getStringExtra(AppCoordinatorImpl.EXTRA_PARAMS)
    val wishListViewModel: WishListViewModelImpl by lazy { KoinJavaComponent.get(WishListViewModelImpl::class.java) }
    protected val basketViewModel: BasketViewModelImpl by lazy { KoinJavaComponent.get(BasketViewModelImpl::class.java) }
    /**
     * Caches the wrapping delegate so getDelegate returns the same one on every call.
     */
    private var viewPumpDelegate: AppCompatDelegate? = null

    /**
     * On the first call, wraps the default delegate in a ViewPump delegate; later calls reuse it.
     */
    override fun getDelegate(): AppCompatDelegate =
        viewPumpDelegate ?: ViewPumpAppCompatDelegate(super.getDelegate(), this).also { viewPumpDelegate = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A WeakReference, so the coordinator's static handle does not keep a destroyed activity
        // in memory.
        AppCoordinatorImpl.currentActivity = WeakReference(this)
    }

    override fun onResume() {
        super.onResume()
        // Set again on resume, so coming back to this screen from another makes it current again.
        AppCoordinatorImpl.currentActivity = WeakReference(this)
    }

    /**
     * Inflating with a null parent drops the root's layout_ attributes; the view then goes through
     * the overload below.
     */
    override fun setContentView(layoutResID: Int) = setContentView(layoutInflater.inflate(layoutResID, null))

    override fun setContentView(view: View?) {
        // Calling super with the base layout replaces the whole content. The screen's view is then
        // added at index 0, so later children of fl_base_content draw above it.
        super.setContentView(R.layout.activity_base_toolbar)
        findViewById<ViewGroup>(R.id.fl_base_content).addView(view, 0)
        // The start icon always finishes the screen; setToolbarStartIcon changes only its image.
        findViewById<View>(R.id.iv_toolbar_start).setOnClickListener { finish() }
    }

    fun setToolbarTitleKey(@StringRes titleKey: Int) = findViewById<TextView>(R.id.tv_toolbar_title).setText(titleKey)

    fun setToolbarStartIcon(@DrawableRes icon: Int) = findViewById<ImageView>(R.id.iv_toolbar_start).setImageResource(icon)

    fun toolbarShowStartIcon(show: Boolean) = findViewById<View>(R.id.iv_toolbar_start).visibleOrGone(show)

    fun toolbarShowEndIcon(show: Boolean) = findViewById<View>(R.id.iv_toolbar_end).visibleOrGone(show)

    fun showWaitBlack(show: Boolean) = findViewById<View>(R.id.fl_wait_black).visibleOrGone(show)

    /** Lets the coordinator act on this screen for [viewModel] (e.g. finish it). */
    fun bindCoordinator(viewModel: BaseActivityViewModel) = AppCoordinatorImpl.bind(viewModel, this)

    open fun setObservers() {
        // Observed with this activity as owner, so delivery pauses while it is stopped and the
        // observer is removed on destroy.
        basketViewModel.basket.observe(this) { onBasketChanged(it) }
        wishListViewModel.wishListChange.observe(this) { onWishListChanged(it) }
        (viewModel as? BaseActivityViewModelImpl)?.let { vm ->
            vm.analyticsEvents.observe(this) { TrackingEventsUtils.sendAnalyticsEvents(application, it) }
            // showWaitBlack(true) in the view model makes fl_wait_black visible here; false sets
            // it to GONE.
            vm.waitBlack.observe(this) { showWaitBlack(it) }
            vm.toastMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * The cast to BaseActivityViewModelImpl throws for any other view model. The screen is tracked
     * first, then the view model starts observing the user.
     */
    open fun viewReady() {
        trackScreen()
        (viewModel as BaseActivityViewModelImpl).onViewReady()
    }

    protected fun trackScreen() {
        // The coordinator's tracking JSON takes priority. Without it, TrackingParams is built from
        // the toolbar title and an empty string, unless shouldTrackWithTitle is false, in which
        // case nothing is tracked.
        val tracking = intent.getStringExtra(AppCoordinatorImpl.EXTRA_TRACKING)?.let { Gson().fromJson(it, TrackingParams::class.java) }
            ?: TrackingParams(findViewById<TextView>(R.id.tv_toolbar_title).text.toString(), "").takeIf { shouldTrackWithTitle }
        tracking?.let { (viewModel as BaseActivityViewModelImpl).trackRealtimeNavigationEvent(it) }
    }

    open fun onBasketChanged(basket: LocalBasket) {}

    open fun onWishListChanged(wishListVariantChangeData: WishListVariantChangeData) {}
}
