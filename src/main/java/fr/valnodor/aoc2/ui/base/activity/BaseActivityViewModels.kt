package fr.valnodor.aoc2.ui.base.activity

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import fr.valnodor.aoc2.data.AnalyticsEvents
import fr.valnodor.aoc2.data.AnalyticsTypes
import fr.valnodor.aoc2.data.basket.BasketViewModelImpl
import fr.valnodor.aoc2.data.basket.local.LocalBasket
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.user.User
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams
import org.koin.java.KoinJavaComponent

interface BaseActivityViewModel

/** What every screen's view model shares: analytics events, the black wait overlay, toasts, basket and user. */
open class BaseActivityViewModelImpl(application: Application) : AndroidViewModel(application), BaseActivityViewModel {
    val analyticsEvents = MutableLiveData<AnalyticsEvents>()
    var analyticsEventsMap: MutableMap<String, Any?> = HashMap()
    val waitBlack = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()
    val aoc2SharedPreferences: Aoc2SharedPreferences by lazy { KoinJavaComponent.get(Aoc2SharedPreferences::class.java) }
    val basketViewModel: BasketViewModelImpl? by lazy { KoinJavaComponent.get(BasketViewModelImpl::class.java) }
    private var observedUser: LiveData<User?>? = null
    private val userObserver = Observer<User?> { onUserChanged(it) }

    /** From here on each user change (login, logout) reaches onUserChanged. */
    open fun onViewReady() {
        observedUser = KoinJavaComponent.get<UserViewModelImpl>(UserViewModelImpl::class.java).observableUser
            .also { it.observeForever(userObserver) }
    }

    open fun onUserChanged(user: User?) {}

    fun showWaitBlack(show: Boolean) { waitBlack.value = show }

    fun showToast(message: String) { toastMessage.value = message }

    /** A screen view, named as in the coordinators' tracking JSON. */
    fun trackRealtimeNavigationEvent(trackingParams: TrackingParams) {
        analyticsEvents.value = AnalyticsEvents(AnalyticsTypes.FIREBASE, "screen_view",
            hashMapOf("screen_name" to trackingParams.pageID, "page_template" to trackingParams.template))
    }

    override fun onCleared() { observedUser?.removeObserver(userObserver) }
}

open class BaseWithToolbarActivityViewModelImpl(application: Application) : BaseActivityViewModelImpl(application)

abstract class BaseBottomButtonActivityViewModelImpl<C>(application: Application, coordinator: C) :
    BaseWithToolbarActivityViewModelImpl(application) {
    val coordinator: C? = coordinator
}

/**
 * View model of a React Native screen: its name, its data (sent as JSON under "data" in [rnViewBundle]),
 * the actions JS asks for (performAction) and the callback that answers them.
 */
abstract class RNBaseActivityViewModelImpl<C>(
    application: Application,
    coordinator: C,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : BaseWithToolbarActivityViewModelImpl(application) {
    val coordinator: C? = coordinator
    var bridgeHandler: Callback? = null
    val rnViewBundle = MutableLiveData<Bundle?>()
    private var observedBasket: LiveData<LocalBasket>? = null
    private val basketObserver = Observer<LocalBasket> { onEngravingProductAddedToBasket(it) }

    abstract fun performAction(actionName: String, params: String, handler: Callback)
    abstract fun getRNData(): Any
    abstract fun getRNScreenName(): String

    /** [dataJson]: the params the screen was pushed with. */
    open fun onViewReady(dataJson: String) {
        onViewReady()
        setRNViewBundle()
    }

    /** Also routes each basket (the current one, then each result) to onEngravingProductAddedToBasket. */
    override fun onViewReady() {
        super.onViewReady()
        observedBasket = basketViewModel?.basket?.also { it.observeForever(basketObserver) }
    }

    open fun onEngravingProductAddedToBasket(basket: LocalBasket) {}

    fun setRNViewBundle() {
        rnViewBundle.value = Bundle().apply { putString("data", Gson().toJson(getRNData())) }
    }

    override fun onCleared() {
        super.onCleared()
        observedBasket?.removeObserver(basketObserver)
    }
}
