package fr.valnodor.aoc2.ui.base.activity

import android.app.Application
import android.os.Bundle
import com.facebook.react.bridge.Callback
import com.google.gson.JsonParser
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl
import org.koin.android.compat.ViewModelCompat

/** Shows the RN screen named by the key it was pushed with; its params are the screen's data. */
open class RNScreenActivity : RNBaseActivity<RNScreenActivityViewModelImpl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The JS screen tracks itself: only a tracking JSON from the coordinator is sent.
        shouldTrackWithTitle = false
        viewModel = ViewModelCompat.getViewModel(this, RNScreenActivityViewModelImpl::class.java)
            .also { it.screenName = intent.getStringExtra(AppCoordinatorImpl.EXTRA_KEY).orEmpty() }
        bindCoordinator(viewModel)
        setObservers()
        toolbarShowEndIcon(false)
        viewReady()
    }
}

class RNScreenActivityViewModelImpl(
    application: Application,
    coordinator: RNBaseCoordinatorImpl,
    settingsConfigurationRepository: SettingsConfigurationRepository,
    siteConfigurationRepository: SiteConfigurationRepository
) : RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>(
    application, coordinator, settingsConfigurationRepository, siteConfigurationRepository
) {
    var screenName = ""
    private var data = ""

    override fun onViewReady(dataJson: String) {
        data = dataJson
        super.onViewReady(dataJson)
    }

    override fun getRNData(): Any = JsonParser.parseString(data)

    override fun getRNScreenName() = screenName

    /** CLOSE ends the screen as done (RESULT_OK), e.g. the loyalty GDPR sign-up. */
    override fun performAction(actionName: String, params: String, handler: Callback) {
        if (actionName == RNActionNames.CLOSE.actionName) coordinator?.finishCurrentActivity(this)
    }
}
